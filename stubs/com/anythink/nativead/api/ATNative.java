// Stand-in for the TopOn SDK (com.anythink): loads a native ad; getNativeAd() hands it over once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

import java.util.Map;

/**
 * makeAdRequest fetches nothing, unlike TopOn: a blank id fails, otherwise one ad awaits
 * getNativeAd; setLocalExtra is ignored.
 */
public class ATNative {
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPlacementId);
            if (error != null) {
                mListener.onNativeAdLoadFail(error);
                return;
            }
            mNativeAd = new NativeAd();
            mListener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = mNativeAd;
        mNativeAd = null;
        return ad;
    }
}
