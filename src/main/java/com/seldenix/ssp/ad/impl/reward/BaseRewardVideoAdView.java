/*
 * Abstract reward-video view that keeps the one interaction listener set through SARewardVideoAd,
 * so subclasses can read it back and forward playback events. A later set replaces the earlier
 * listener, and the getter returns null until one is set.
 */
package com.seldenix.ssp.ad.impl.reward;

import com.seldenix.ssp.ad.api.reward.SARewardVideoAd;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdInteractionListener;
import com.seldenix.ssp.ad.impl.BaseAllianceAdView;

public abstract class BaseRewardVideoAdView extends BaseAllianceAdView implements SARewardVideoAd {

    private SARewardVideoAdInteractionListener mRewardVideoAdInteractionListener = null;

    @Override
    public void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener rewardVideoAdInteractionListener) {
        this.mRewardVideoAdInteractionListener = rewardVideoAdInteractionListener;
    }

    protected SARewardVideoAdInteractionListener getRewardVideoAdInteractionListener() {
        return mRewardVideoAdInteractionListener;
    }

}
