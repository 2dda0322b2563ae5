/*
 * Shared base for splash ad implementations. It passes the common ad arguments to
 * BaseAllianceAdImpl and keeps the container the splash is drawn into and the fetch timeout.
 * Subclasses such as GDTSplashAdImpl read both fields when they request and show their ad.
 */
package com.seldenix.ssp.ad.impl.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.impl.BaseAllianceAdImpl;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;

import java.lang.ref.WeakReference;

/**
 * 开屏广告BaseSplashAdImpl
 */
public class BaseSplashAdImpl extends BaseAllianceAdImpl<SASplashAdLoadListener> {
    /**
     * 开屏广告ViewGroup
     */
    protected ViewGroup mContainer = null;
    /**
     * 开屏广告超时
     */
    protected int mTimeOut = 3 * 1000;

    public BaseSplashAdImpl(WeakReference<Activity> activity, String thirdPosId, String adPlatformType, ViewGroup container, int timeOut, SAAllianceAdParams adParams, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, SASplashAdLoadListener adLoadListener, AdSerialRequestCallback serialRequestCallback) {
        super(activity, thirdPosId, adPlatformType, adParams, adData, adDataInfo, adLoadListener, serialRequestCallback);
        mContainer = container;
        // Always replaces the 3000 default, so the caller's value, even 0 or a negative number, is
        // what subclasses pass on.
        mTimeOut = timeOut;
    }
}
