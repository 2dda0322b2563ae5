// Stand-in for the Kuaishou SDK (com.kwad.sdk): a reward video; shown, it plays to its end, rewards and closes.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    private RewardAdInteractionListener mListener;

    KsRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();

        void onVideoSkipToEnd(long playDuration);
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        // No video shows: start, end, reward and dismiss fire at once; activity and config are
        // ignored.
        StandIn.post(() -> {
            mListener.onVideoPlayStart();
            mListener.onVideoPlayEnd();
            mListener.onRewardVerify();
            mListener.onPageDismiss();
        });
    }
}
