/*
 * A reward video load yields one ad, passed to onRewardVideoAdLoad; failures use the inherited
 * onError.
 */
package com.seldenix.ssp.ad.api.reward;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;

/** 激励视频加载回调 */
public interface SARewardVideoAdLoadListener extends BaseAdLoadListener {
    void onRewardVideoAdLoad(SARewardVideoAd ad);
}
