// Stand-in for the GroMore SDK (com.bytedance.msdk): native ad show and click callbacks.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdShow();

    void onAdClick();
}
