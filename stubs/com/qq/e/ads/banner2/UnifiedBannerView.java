// Stand-in for the GDT SDK (com.qq.e): a banner view that fills itself with a placeholder ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String mPosId;
    private final UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Refresh is ignored; the banner loads only when loadAD is called, unlike the real view.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPosId);
            if (error != null) {
                mListener.onNoAD(error);
                return;
            }
            removeAllViews();
            addView(StandIn.view(getContext(), mListener::onADExposure, mListener::onADClicked, mListener::onADClosed));
            mListener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
