// Stand-in for the GDT SDK (com.qq.e): a splash ad; shown, it presents itself and then runs out (dismissed).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class SplashAD {
    private final Activity mActivity;
    private final String mPosId;
    private final SplashADListener mListener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int timeout) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAdOnly() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPosId);
            if (error != null) {
                mListener.onNoAD(error);
            } else {
                // The stub's ad never expires; the GDT SDK passes the ad's actual expiry
                // timestamp.
                mListener.onADLoaded(Long.MAX_VALUE);
            }
        });
    }

    public void showAd(ViewGroup container) {
        container.addView(StandIn.view(mActivity, () -> {
            mListener.onADPresent();
            mListener.onADExposure();
            StandIn.post(mListener::onADDismissed);
        }, mListener::onADClicked, null));
    }
}
