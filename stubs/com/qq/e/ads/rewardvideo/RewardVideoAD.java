// Stand-in for the GDT SDK (com.qq.e): a reward video; shown, it plays to its end, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;

public class RewardVideoAD {
    private final String mPosId;
    private final RewardVideoADListener mListener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPosId);
            if (error != null) {
                mListener.onError(error);
                return;
            }
            mListener.onADLoad();
            mListener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        // Fires these callbacks at once without playing anything; the GDT SDK plays the video
        // first.
        StandIn.post(() -> {
            mListener.onADShow();
            mListener.onADExpose();
            mListener.onVideoComplete();
            mListener.onReward(Collections.emptyMap());
            mListener.onADClose();
        });
    }
}
