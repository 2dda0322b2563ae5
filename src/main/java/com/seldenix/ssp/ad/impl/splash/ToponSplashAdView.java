/*
 * Splash ad view handed to onLoad by ToponSplashAdImpl; it only overrides currentAdPlatformType.
 */
package com.seldenix.ssp.ad.impl.splash;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class ToponSplashAdView extends BaseSplashAdView {

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD;
    }
}
