// Stand-in for the GDT SDK (com.qq.e): one feed ad (a picture ad with no image); bound views report exposure and clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    /** Ad pattern of a picture ad (2 is a video). */
    private static final int PATTERN_PICTURE = 1;

    private NativeADEventListener mListener;

    NativeUnifiedADData() {
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Stand-in ad";
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAdPatternType() {
        return PATTERN_PICTURE;
    }

    /**
     * Empty URLs here, so there is no image to load.
     */
    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        // No ad logo is added, so logoParams is ignored, unlike the real SDK.
        for (View view : clickViews) {
            view.setOnClickListener(v -> mListener.onADClicked());
        }
        StandIn.onScreen(container, () -> mListener.onADExposed());
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
