// Stand-in for the GroMore SDK (com.bytedance.msdk): a reward video; shown, it plays to its end, rewards and closes.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.StandIn;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final String mAdUnitId;
    private GMRewardedAdListener mListener;
    private boolean mReady;

    public GMRewardAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mAdUnitId);
            if (error != null) {
                callback.onRewardVideoLoadFail(error);
                return;
            }
            mReady = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    /** Listens to a second play of the same ad, which the stand-in never offers. */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
        mReady = false;
        StandIn.post(() -> {
            mListener.onRewardedAdShow();
            mListener.onVideoComplete();
            mListener.onRewardVerify(new RewardItem());
            mListener.onRewardedAdClosed();
        });
    }
}
