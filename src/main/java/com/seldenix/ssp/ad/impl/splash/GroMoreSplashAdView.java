/*
 * Splash ad view for the GroMore loader; it reports the Pangle type as its platform.
 */
package com.seldenix.ssp.ad.impl.splash;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

/**
 * GroMore开屏广告
 */
public class GroMoreSplashAdView extends BaseSplashAdView {

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD;
    }
}
