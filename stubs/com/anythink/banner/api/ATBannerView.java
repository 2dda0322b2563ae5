// Stand-in for the TopOn SDK (com.anythink): a banner view that fills itself with a placeholder ad.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

/**
 * Shows a placeholder ad and fails only blank placement ids, while TopOn's real banner requests
 * its ads over the network.
 */
public class ATBannerView extends FrameLayout {
    private String mPlacementId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPlacementId);
            if (error != null) {
                mListener.onBannerFailed(error);
                return;
            }
            ATAdInfo info = new ATAdInfo();
            removeAllViews();
            addView(StandIn.view(getContext(), () -> mListener.onBannerShow(info), () -> mListener.onBannerClicked(info),
                    () -> mListener.onBannerClose(info)));
            mListener.onBannerLoaded();
        });
    }
}
