/*
 * Process-wide singleton. init records the application context and fills static device values that
 * ad macros and console reports read, and the object then serves as a factory for ad objects. init
 * is expected to run first: until it does, getApplicationContext returns null and the static
 * screen, ID, UA and IP values stay unset.
 */
package com.seldenix.ssp.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.utils.DensityUtil;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;

/**
 * 聚合广告管理：持有初始化时的 Application，并创建广告对象。
 */
public class AdAllianceManager {

    /**
     * 黑匣子(console)消息的上报概率，百分比：0 不上报，100 全部上报。
     */
    public static int uploadFileChance = 100;

    /**
     * volatile is needed for the double-checked lock, so other threads see a fully constructed
     * instance.
     */
    private static volatile AdAllianceManager sInstance = null;

    private Context mApplicationContext = null;

    private AdAllianceManager() {
    }

    public static AdAllianceManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // from creating it twice.
        if (sInstance == null) {
            synchronized (AdAllianceManager.class) {
                if (sInstance == null) {
                    sInstance = new AdAllianceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 记下 Application，打开调试日志，并填好监测宏里与设备相关的值(屏幕尺寸、ANDROID_ID、UA、IP)。
     */
    public void init(Application application, SAAllianceAdInitParams params) {
        // application must be non-null; keeping only its application context avoids holding any
        // Activity.
        mApplicationContext = application.getApplicationContext();
        // Null params turns debug logging off.
        LogX.setDebug(params != null && params.isDebug());

        SAAllianceAdParams.Screen_Width = DensityUtil.getScreenWidth(mApplicationContext);
        SAAllianceAdParams.Screen_Height = DensityUtil.getScreenHeight(mApplicationContext);
        SAAllianceAdParams.__LEMON__ANDROIDID__VALUE = DeviceUtil.getAndroidId(mApplicationContext);
        SAAllianceAdParams.__LEMON__UA__VALUE = DeviceUtil.getUserAgent();
        // Stored on the console manager, which reads it as the host IP.
        SAAllianceAdConsoleMessageManager.hostIp4 = DeviceUtil.getHostIp4();
        LogX.d(this, "init, screen: " + SAAllianceAdParams.Screen_Width + "x" + SAAllianceAdParams.Screen_Height
                + "; ip: " + SAAllianceAdConsoleMessageManager.hostIp4);
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * 每次调用创建一个新的广告对象；activity 用于展示，只被弱引用。
     */
    public SAAllianceAd createSAAllianceAd(Activity activity) {
        return new SAAllianceAdImpl(activity);
    }
}
