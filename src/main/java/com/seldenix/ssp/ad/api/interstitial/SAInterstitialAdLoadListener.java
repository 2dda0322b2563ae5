/*
 * Unlike the banner and feed listeners, an interstitial load yields a single ad, not a list.
 */
package com.seldenix.ssp.ad.api.interstitial;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;

/** 插屏广告加载回调 */
public interface SAInterstitialAdLoadListener extends BaseAdLoadListener {
    void onInterstitialAdLoad(SAInterstitialAd ad);
}
