// Stand-in for the TopOn SDK (com.anythink): a reward video; shown, it plays to its end, rewards and closes.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

import java.util.Map;

/**
 * Unlike TopOn, nothing plays: show ignores its activity and posts start, end, reward and close at
 * once; setLocalExtra is ignored.
 */
public class ATRewardVideoAd {
    private final String mPlacementId;
    private ATRewardVideoExListener mListener;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        mListener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPlacementId);
            if (error != null) {
                mListener.onRewardedVideoAdFailed(error);
            } else {
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo();
        StandIn.post(() -> {
            mListener.onRewardedVideoAdPlayStart(info);
            mListener.onRewardedVideoAdPlayEnd(info);
            mListener.onReward(info);
            mListener.onRewardedVideoAdClosed(info);
        });
    }
}
