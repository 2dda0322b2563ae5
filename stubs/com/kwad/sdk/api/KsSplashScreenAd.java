// Stand-in for the Kuaishou SDK (com.kwad.sdk): a splash ad whose view, once on screen, shows and then ends.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public class KsSplashScreenAd {
    KsSplashScreenAd() {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }

    public View getView(Activity activity, SplashScreenAdInteractionListener listener) {
        return StandIn.view(activity, () -> {
            listener.onAdShowStart();
            StandIn.post(listener::onAdShowEnd);
        }, listener::onAdClicked, null);
    }
}
