/*
 * Base splash view that stores the app's splash interaction listener. Implementations fetch it
 * through the getter and null-check it before each event, because the app may never set one.
 */
package com.seldenix.ssp.ad.impl.splash;

import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.seldenix.ssp.ad.impl.BaseAllianceAdView;

/**
 * 开屏广告BaseSplashAdView
 */

public abstract class BaseSplashAdView extends BaseAllianceAdView implements SASplashAd {
    /**
     * 开屏广告交互Listener
     */
    private SASplashAdInteractionListener mSplashAdInteractionListener = null;

    @Override
    public void setSplashAdInteractionListener(SASplashAdInteractionListener adListener) {
        mSplashAdInteractionListener = adListener;
    }

    public SASplashAdInteractionListener getSplashAdInteractionListener() {
        return mSplashAdInteractionListener;
    }
}
