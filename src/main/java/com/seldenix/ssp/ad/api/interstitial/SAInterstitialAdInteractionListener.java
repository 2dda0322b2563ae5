/*
 * Interstitial events: closing is reported as onAdDismiss, and display errors as onAdError with a
 * code and message.
 */
package com.seldenix.ssp.ad.api.interstitial;

/** 插屏广告交互回调 */
public interface SAInterstitialAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onAdError(int code, String message);
}
