// Stand-in for the TopOn SDK (com.anythink): an interstitial (a picture ad: shown, then closed).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

/**
 * Unlike TopOn, no ad is fetched or drawn: show ignores its activity and posts show then close at
 * once, clearing isAdReady.
 */
public class ATInterstitial {
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void load() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPlacementId);
            if (error != null) {
                mListener.onInterstitialAdLoadFail(error);
                return;
            }
            mReady = true;
            mListener.onInterstitialAdLoaded();
        });
    }

    public void show(Activity activity) {
        mReady = false;
        ATAdInfo info = new ATAdInfo();
        StandIn.post(() -> {
            mListener.onInterstitialAdShow(info);
            mListener.onInterstitialAdClose(info);
        });
    }
}
