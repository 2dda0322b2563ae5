// Stand-in for the GroMore SDK (com.bytedance.msdk): a splash ad; shown in a container, it shows and then runs out (dismissed).
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.StandIn;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.Collections;
import java.util.List;

public class GMSplashAd {
    private final Activity mActivity;
    private final String mAdUnitId;
    private GMSplashAdListener mListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        mListener = listener;
    }

    /** networkConfig: a fallback network's settings, which the stand-in never needs. */
    public void loadAd(GMAdSlotSplash slot, Object networkConfig, GMSplashAdLoadCallback callback) {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mAdUnitId);
            if (error != null) {
                callback.onSplashAdLoadFail(error);
            } else {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    /** The network that filled the ad: the stand-in is none of the real ones. */
    public int getAdNetworkPlatformId() {
        return 0;
    }

    /** What each network answered: the stand-in asks none. */
    public List<Object> getAdLoadInfoList() {
        return Collections.emptyList();
    }

    public void showAd(ViewGroup container) {
        container.addView(StandIn.view(mActivity, () -> {
            mListener.onAdShow();
            StandIn.post(mListener::onAdDismiss);
        }, mListener::onAdClicked, null));
    }
}
