/*
 * Video lifecycle of a self-rendered feed ad, registered through setUnifiedFeedAdVideoListener;
 * errors carry a code and message.
 */
package com.seldenix.ssp.ad.api.unifiedfeed;

/** 自渲染信息流视频回调 */
public interface SAUnifiedFeedAdVideoListener {
    void onVideoLoad();

    void onVideoStartPlay();

    void onVideoPause();

    void onVideoResume();

    void onVideoComplete();

    void onVideoError(int code, String message);
}
