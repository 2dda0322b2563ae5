// Stand-in for the GroMore SDK (com.bytedance.msdk): loads native ads of one ad unit.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.StandIn;

import java.util.ArrayList;
import java.util.List;

public class GMNativeAdLoader {
    private final Context mContext;
    private final String mAdUnitId;

    public GMNativeAdLoader(Context context, String adUnitId) {
        mContext = context;
        mAdUnitId = adUnitId;
    }

    /**
     * No request is made; a blank id fails, and a count below 1 still gives one ad.
     */
    public void loadAd(int count, GMNativeAdLoadCallback callback) {
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mAdUnitId);
            if (error != null) {
                callback.onAdLoadedFail(error);
                return;
            }
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(new GMNativeAd(mContext));
            }
            callback.onAdLoaded(ads);
        });
    }
}
