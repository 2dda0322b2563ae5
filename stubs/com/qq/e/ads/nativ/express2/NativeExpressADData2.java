// Stand-in for the GDT SDK (com.qq.e): one express ad; render() makes its placeholder view.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.StandIn;

public class NativeExpressADData2 {
    private final Context mContext;
    private AdEventListener mListener;
    private View mAdView;

    NativeExpressADData2(Context context) {
        mContext = context;
    }

    public boolean isVideoAd() {
        // Fixed false in this stub; the GDT SDK reports whether the ad holds video.
        return false;
    }

    public void setAdEventListener(AdEventListener listener) {
        mListener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
    }

    public void render() {
        StandIn.post(() -> {
            mAdView = StandIn.view(mContext, () -> mListener.onExposed(), () -> mListener.onClick(), () -> mListener.onAdClosed());
            mListener.onRenderSuccess();
        });
    }

    public View getAdView() {
        return mAdView;
    }

    public void destroy() {
        mAdView = null;
    }
}
