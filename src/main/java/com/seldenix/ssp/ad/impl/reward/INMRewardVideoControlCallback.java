/*
 * Interface only: the reward video playback page calls these as playback events happen, and the
 * click, close, completion and error callbacks also receive that page's Activity.
 */
package com.seldenix.ssp.ad.impl.reward;

import android.app.Activity;

/**
 * NMRewardVideoActivity 播放直投激励视频时，把播放过程回报给广告实现。
 * 带 Activity 的回调由实现决定何时关闭播放页。
 */
public interface INMRewardVideoControlCallback {
    void onNMRewardVideoAdShow();

    void onNMRewardVideoAdClick(Activity activity);

    /** 播放完成前关闭 */
    void onNMRewardVideoAdClose(Activity activity);

    void onNMRewardVideoComplete(Activity activity);

    void onNMRewardVideoError(Activity activity);

    /** 播放完成，达到发奖条件 */
    void onNMRewardVideoVerify();

    void onNMRewardVideoAdRenderSuccess();

    void onNMRewardVideoAdRenderFail();
}
