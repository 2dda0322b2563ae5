// Stand-in for the GroMore SDK (com.bytedance.msdk): splash callbacks.
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdListener {
    void onAdShowFail(AdError error);

    void onAdClicked();

    void onAdShow();

    void onAdSkip();

    void onAdDismiss();
}
