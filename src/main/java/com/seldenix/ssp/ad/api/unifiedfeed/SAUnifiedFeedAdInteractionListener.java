/*
 * Events reported after bindAdToView: show, click, and errors with a code and message.
 */
package com.seldenix.ssp.ad.api.unifiedfeed;

/** 自渲染信息流交互回调 */
public interface SAUnifiedFeedAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdError(int code, String message);
}
