// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): an express ad; render() makes its placeholder view, whose "×" is the dislike choice.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    /** Image mode of one large picture. */
    private static final int IMAGE_MODE_LARGE = 3;
    /** Interaction type of an ad that opens a landing page. */
    private static final int INTERACTION_BROWSER = 3;

    private final Context mContext;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private View mView;

    TTNativeExpressAd(Context context) {
        mContext = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    public void render() {
        // The placeholder view is built on the main looper and reported as rendered at once, with
        // no real layout.
        StandIn.post(() -> {
            mView = StandIn.view(mContext, () -> mListener.onAdShow(mView, INTERACTION_BROWSER),
                    () -> mListener.onAdClicked(mView, INTERACTION_BROWSER), this::dislike);
            mListener.onRenderSuccess(mView, -1, -2);
        });
    }

    private void dislike() {
        if (mDislikeCallback != null) {
            // Picks the first choice directly, whereas the real SDK lets the user choose in a
            // dialog.
            mDislikeCallback.onSelected(0, "close", false);
        }
    }

    /** Shows the rendered ad as an interstitial: shown, then dismissed. */
    public void showInteractionExpressAd(Activity activity) {
        // Nothing is shown here.
        StandIn.post(() -> {
            mListener.onAdShow(mView, INTERACTION_BROWSER);
            if (mListener instanceof AdInteractionListener) {
                ((AdInteractionListener) mListener).onAdDismiss();
            }
        });
    }

    public void destroy() {
        mView = null;
    }
}
