/*
 * Splash view that tags itself with the Tencent platform type and adds no other behavior.
 */
package com.seldenix.ssp.ad.impl.splash;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

/**
 * 优量汇开屏广告View
 */

public class GDTSplashAdView extends BaseSplashAdView {
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD;
    }
}
