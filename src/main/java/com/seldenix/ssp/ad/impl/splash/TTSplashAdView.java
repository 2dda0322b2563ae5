/*
 * Splash ad view subclass that fixes its platform type to the pangle constant from
 * SAAllianceAdConstant.
 */
package com.seldenix.ssp.ad.impl.splash;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class TTSplashAdView extends BaseSplashAdView {

    /**
     *  描述 pangle开屏重写方法
     *  方法 currentAdPlatformType <br>
     */
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD;
    }
}
