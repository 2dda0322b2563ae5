/*
 * Reward video events; onVideoError carries no code or message, unlike the error callbacks of the
 * other formats.
 */
package com.seldenix.ssp.ad.api.reward;

/** 激励视频交互回调 */
public interface SARewardVideoAdInteractionListener {
    /** 达到发奖条件 */
    void onRewardVerify();

    void onAdShow();

    void onVideoError();

    void onVideoComplete();

    void onAdClose();

    void onAdClick();
}
