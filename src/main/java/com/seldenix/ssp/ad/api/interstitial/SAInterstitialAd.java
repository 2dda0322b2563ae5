/*
 * Interstitial ad handle; interaction and video events are registered separately, so a caller who
 * wants both sets both listeners.
 */
package com.seldenix.ssp.ad.api.interstitial;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

/** 插屏广告 */
public interface SAInterstitialAd extends BaseAllianceAd {
    void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener listener);

    void setInterstitialAdVideoListener(SAInterstitialAdVideoListener listener);
}
