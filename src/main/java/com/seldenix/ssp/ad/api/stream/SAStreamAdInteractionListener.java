/*
 * Stream ad events: show, click and skip, plus errors with a code and message.
 */
package com.seldenix.ssp.ad.api.stream;

/** 贴片广告交互回调 */
public interface SAStreamAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdError(int code, String message);
}
