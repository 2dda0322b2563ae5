// Stand-in for the Kuaishou SDK (com.kwad.sdk): a feed ad whose view is a placeholder ("×" is the dislike choice).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private AdInteractionListener mListener;
    private View mView;

    KsFeedAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public View getFeedView(Context context) {
        if (mView == null) {
            mView = StandIn.view(context, () -> mListener.onAdShow(), () -> mListener.onAdClicked(), () -> mListener.onDislikeClicked());
        }
        return mView;
    }
}
