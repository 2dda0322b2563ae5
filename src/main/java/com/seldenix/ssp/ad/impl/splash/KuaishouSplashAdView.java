/*
 * Splash ad view whose only customization is reporting the Kuaishou platform type constant.
 */
package com.seldenix.ssp.ad.impl.splash;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class KuaishouSplashAdView extends BaseSplashAdView {

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD;
    }
}
