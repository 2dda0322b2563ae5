/*
 * Banner events after display; onAdError is separate from the load-time onError of
 * BaseAdLoadListener.
 */
package com.seldenix.ssp.ad.api.banner;

/** 横幅广告交互回调 */
public interface SABannerAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdError(int code, String message);
}
