// Stand-in for the GroMore SDK (com.bytedance.msdk): a native ad, express-rendered (a placeholder view whose "×" is the dislike choice).
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.StandIn;
import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GMNativeAd {
    /** Image mode of one large picture. */
    private static final int IMAGE_MODE_LARGE = 3;
    /** Interaction type of an ad that opens a landing page. */
    private static final int INTERACTION_BROWSER = 3;

    private final Context mContext;
    private GMNativeAdListener mListener;
    private GMDislikeCallback mDislikeCallback;
    private View mExpressView;

    GMNativeAd(Context context) {
        mContext = context;
    }

    /**
     * Fixed to true in this stub, so every ad is express-rendered.
     */
    public boolean isExpressAd() {
        return true;
    }

    public void render() {
        StandIn.post(() -> {
            mExpressView = StandIn.view(mContext, () -> mListener.onAdShow(), () -> mListener.onAdClick(), () -> {
                if (mDislikeCallback != null) {
                    mDislikeCallback.onSelected(0, "close");
                }
            });
            if (mListener instanceof GMNativeExpressAdListener) {
                ((GMNativeExpressAdListener) mListener).onRenderSuccess(-1, -2);
            }
        });
    }

    public View getExpressView() {
        return mExpressView;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        mListener = listener;
    }

    /**
     * Empty in this stub: the listener is dropped and no video callback ever comes.
     */
    public void setVideoListener(GMVideoListener listener) {
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        mDislikeCallback = callback;
    }

    public GMAdDislike getDislikeDialog(Activity activity) {
        return new GMAdDislike();
    }

    /** Views of a media-drawn ad: clicks on them and the container on screen are reported. */
    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder binder) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> mListener.onAdClick());
        }
        StandIn.onScreen(container, () -> mListener.onAdShow());
    }

    public int getAdImageMode() {
        return IMAGE_MODE_LARGE;
    }

    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    /**
     * The title, description and the other getters below return fixed values in this stub, not the
     * served ad's content.
     */
    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Stand-in ad";
    }

    public String getSource() {
        return "";
    }

    public String getActionText() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageList() {
        return Collections.emptyList();
    }

    /** The app a download ad offers: none. */
    public TTNativeAdAppInfo getNativeAdAppInfo() {
        return null;
    }
}
