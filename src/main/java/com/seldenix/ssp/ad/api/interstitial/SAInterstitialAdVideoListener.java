/*
 * Interstitial video lifecycle; unlike the feed video listeners it has no onVideoResume callback.
 */
package com.seldenix.ssp.ad.api.interstitial;

/** 插屏视频回调 */
public interface SAInterstitialAdVideoListener {
    void onVideoLoad();

    void onVideoStartPlay();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(int code, String message);
}
