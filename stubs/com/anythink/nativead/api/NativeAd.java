// Stand-in for the TopOn SDK (com.anythink): a native ad; rendered, it shows the renderer's view with a close button.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

/**
 * Rendering wraps the renderer's view in a placeholder whose taps give impression, click and
 * close; destory here does nothing, unlike TopOn's release.
 */
public class NativeAd {
    private ATNativeEventExListener mListener;
    private ATNativeDislikeListener mDislikeListener;

    NativeAd() {
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        mListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        Context context = adView.getContext();
        ATAdInfo info = new ATAdInfo();
        View content = renderer.createView(context);
        adView.removeAllViews();
        adView.addView(StandIn.view(context, content, () -> mListener.onAdImpressed(adView, info),
                () -> mListener.onAdClicked(adView, info), () -> mDislikeListener.onAdCloseButtonClick(adView, info)));
    }

    public void destory() {
    }
}
