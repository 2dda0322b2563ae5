/*
 * Reward video handle; every reward, playback and click event goes through its one interaction
 * listener.
 */
package com.seldenix.ssp.ad.api.reward;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

/** 激励视频广告 */
public interface SARewardVideoAd extends BaseAllianceAd {
    void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener listener);
}
