// Stand-in for the Kuaishou SDK (com.kwad.sdk): a full-screen video; shown, it plays to its end and closes.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;

    KsFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayStart();
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        // No video shows: start, end and dismiss fire at once; activity and config are ignored.
        StandIn.post(() -> {
            mListener.onVideoPlayStart();
            mListener.onVideoPlayEnd();
            mListener.onPageDismiss();
        });
    }
}
