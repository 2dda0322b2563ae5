/*
 * Stream video handle; the caller pulls its View through getStreamView instead of receiving it in
 * a callback.
 */
package com.seldenix.ssp.ad.api.stream;

import android.view.View;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

/** 贴片(流式)视频广告 */
public interface SAStreamAd extends BaseAllianceAd {
    /** 由调用方放进页面，放入后开始播放 */
    View getStreamView();

    void setStreamAdInteractionListener(SAStreamAdInteractionListener listener);
}
