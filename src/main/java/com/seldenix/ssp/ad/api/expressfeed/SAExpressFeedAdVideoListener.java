/*
 * Video lifecycle of a template feed ad: load, start, pause, resume and completion, with errors as
 * a code and message.
 */
package com.seldenix.ssp.ad.api.expressfeed;

/** 模板信息流视频回调 */
public interface SAExpressFeedAdVideoListener {
    void onVideoLoad();

    void onVideoStartPlay();

    void onVideoPause();

    void onVideoResume();

    void onVideoComplete();

    void onVideoError(int code, String message);
}
