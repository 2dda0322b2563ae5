// Stand-in for the GroMore SDK (com.bytedance.msdk): a full-screen video; shown, it plays to its end and closes.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.StandIn;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd {
    private final String mAdUnitId;
    private GMFullVideoAdListener mListener;
    private boolean mReady;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The slot is ignored in this stub; no request is made, and only a blank ad unit id fails.
     */
    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mAdUnitId);
            if (error != null) {
                callback.onFullVideoLoadFail(error);
                return;
            }
            mReady = true;
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        mListener = listener;
    }

    public void showFullAd(Activity activity) {
        mReady = false;
        StandIn.post(() -> {
            mListener.onFullVideoAdShow();
            mListener.onVideoComplete();
            mListener.onFullVideoAdClosed();
        });
    }
}
