// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): a splash ad whose view, once on screen, shows and then runs out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    /** Interaction type of an ad that opens a landing page. */
    private static final int INTERACTION_BROWSER = 3;

    private final View mView;
    private AdInteractionListener mListener;

    TTSplashAd(Context context) {
        mView = StandIn.view(context, () -> {
            mListener.onAdShow(getSplashView(), INTERACTION_BROWSER);
            StandIn.post(mListener::onAdTimeOver);
        }, () -> mListener.onAdClicked(getSplashView(), INTERACTION_BROWSER), null);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
