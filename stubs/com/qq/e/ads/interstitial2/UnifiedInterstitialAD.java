// Stand-in for the GDT SDK (com.qq.e): a full-screen interstitial (a picture ad: opened, exposed, closed).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class UnifiedInterstitialAD {
    /** Ad pattern of a picture ad (2 is a video). */
    private static final int PATTERN_PICTURE = 1;

    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public int getAdPatternType() {
        return PATTERN_PICTURE;
    }

    public void loadFullScreenAD() {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPosId);
            if (error != null) {
                mListener.onNoAD(error);
            } else {
                mListener.onADReceive();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        // Nothing is shown: opened, exposure and closed fire at once; the ad is always a picture,
        // and media and video settings are ignored.
        StandIn.post(() -> {
            mListener.onADOpened();
            mListener.onADExposure();
            mListener.onADClosed();
        });
    }

    public void destroy() {
    }
}
