/*
 * Static helpers for device and app identifiers, the local IPv4 address, the SDK version and an
 * APK install launcher. The app version, ANDROID_ID and IP lookups catch exceptions and return an
 * empty string, while installApk lets failures propagate.
 */
package com.seldenix.ssp.ad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.seldenix.ssp.ad.BuildConfig;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用信息，以及安装下载好的 apk。
 */
public class DeviceUtil {
    /**
     * Held statically and empty until setOAID is called.
     */
    private static String sOAID = "";

    public static void setOAID(String oaid) {
        sOAID = oaid;
    }

    public static String getOAID() {
        return sOAID;
    }

    /** 宿主应用的版本名 */
    public static String getAppVersion(Context context) {
        try {
            // Any exception here, such as the package not being found, yields an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 本 SDK 的版本 */
    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getSSPAppId() {
        return SAAllianceAdImpl.SSP_APP_ID;
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID is mapped to an empty string, so callers receive a non-null value.
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent() {
        // Falls back to an empty string when the http.agent system property is unset.
        return System.getProperty("http.agent", "");
    }

    /** 第一个非回环的 IPv4 地址，取不到时为空串 */
    public static String getHostIp4() {
        try {
            // Interfaces and addresses are walked in enumeration order, and the first non-loopback
            // IPv4 address wins; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogX.d(DeviceUtil.class, "get host ip failed: " + e);
        }
        return "";
    }

    /**
     * 打开系统安装界面安装 dir/fileName，文件经 FileProvider(authority: 包名.sspad.fileprovider)交出。
     */
    public static void installApk(Activity activity, String dir, String fileName) {
        if (activity == null) {
            return;
        }
        File apk = new File(dir, fileName);
        // The authority must match a FileProvider declared by the host app, and getUriForFile
        // throws if the file lies outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sspad.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting the installer as a new task, and the read grant lets it open
        // the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
