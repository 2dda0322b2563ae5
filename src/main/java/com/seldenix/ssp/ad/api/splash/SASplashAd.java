/*
 * Splash ad handle; the only thing it adds to the base type is the interaction listener setter.
 */
package com.seldenix.ssp.ad.api.splash;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

/** 开屏广告 */
public interface SASplashAd extends BaseAllianceAd {
    void setSplashAdInteractionListener(SASplashAdInteractionListener listener);
}
