// Stand-in for the TopOn SDK (com.anythink): a splash ad; shown in a container, it shows and then runs out (dismissed).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATSplashAd {
    private final String mPlacementId;
    private final ATSplashExListenerWithConfirmInfo mListener;
    private boolean mReady;

    /**
     * Context, request info and timeout are ignored in this stub, so no load ever times out.
     */
    public ATSplashAd(Context context, String placementId, ATRequestInfo requestInfo,
                      ATSplashExListenerWithConfirmInfo listener, int timeout) {
        mPlacementId = placementId;
        mListener = listener;
    }

    /**
     * Empty in this stub: no default config is checked.
     */
    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> extra) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void loadAd() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPlacementId);
            if (error != null) {
                mListener.onNoAdError(error);
                return;
            }
            mReady = true;
            mListener.onAdLoaded();
        });
    }

    public void show(Activity activity, ViewGroup container) {
        mReady = false;
        ATAdInfo info = new ATAdInfo();
        container.addView(StandIn.view(activity, () -> {
            mListener.onAdShow(info);
            StandIn.post(() -> mListener.onAdDismiss(info, null));
        }, () -> mListener.onAdClick(info), null));
    }
}
