/*
 * Builds the mediation SDK configuration and initializes that SDK once per process. init forwards
 * to doInit, which takes its config from buildV2Config and calls GMMediationAdSdk.initialize only
 * while the static sInit flag is false. buildV2Config assembles the app id and name, a device id
 * from getAndroidId, network options and a privacy callback. init is meant to run before any ad
 * loading, and initUnitySdkBanner is a separate entry point that hands an Activity to the SDK's
 * banner setup.
 */
package com.seldenix.ssp.ad.config;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

/**
 * 负责聚合广告SDK的初始化，只初始化一次
 */
public class GMAdManagerHolder {

    /**
     * Becomes true after the first initialize call and stays true for the life of the process, so
     * later init calls with another appId or appName are ignored.
     */
    private static boolean sInit;

    //first to call: init sdk
    public static void init(Context context, String appId, String appName) {
        doInit(context, appId, appName);


    }

    public static void initUnitySdkBanner(Activity activity) {
        GMMediationAdSdk.initUnityForBanner(activity);
    }

    private static void doInit(Context context, String appId, String appName) {
        // Only the first call's arguments take effect. The flag is set after initialize returns,
        // so if initialize throws, the flag stays false and a later call tries again.
        if (!sInit) {
            //配置传递进来的参数
            GMAdConfig config = buildV2Config(context, appId, appName);
            GMMediationAdSdk.initialize(context, config);

            sInit = true;
        }
    }

    /**
     * Returns a new config on each call and leaves sInit alone. The publisher device id passed in
     * may be null when getAndroidId fails.
     */
    public static GMAdConfig buildV2Config(Context context, String appId, String appName) {
        return new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(true)
                .setPublisherDid(getAndroidId(context))
                //如果当前appid测试广告，可以调用设置，这样到平台后台可以过滤掉测试广告，不会影响线上数据报表
                .setOpenAdnTest(false)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false) //true:付费  false：非付费
                        .setTitleBarTheme(1)//落地页主题  白色主题与黑色主题
                        .setAllowShowNotify(true) //设置允许弹出通知
                        .setAllowShowPageWhenScreenLock(true) //设置是否允许锁屏下在落地页
                        .setDirectDownloadNetworkType(4, 3) //设置download的允许条件
                        .setIsUseTextureView(true) //视频播放使用TextureView
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        // 是否允许穿山甲SDK获取手机Imei
                        return true;
                    }

                    // An empty string gives the SDK no MAC address.
                    @Override
                    public String getMacAddress() {
                        // 穿山甲SDK获取Mac地址
                        // 开发者可以自行决定是否上传Mac地址
                        return "";
                    }

                })
                .build();
    }

    /**
     * Returns null when the lookup throws. The exception is printed and swallowed, so callers must
     * accept a null id.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }
}
