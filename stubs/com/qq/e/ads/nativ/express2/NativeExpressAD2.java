// Stand-in for the GDT SDK (com.qq.e): loads express ads.
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD2 {
    private final Context mContext;
    private final String mPosId;
    private final AdLoadListener mListener;

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    public void setVideoOption2(VideoOption2 option) {
    }

    public void loadAd(int count) {
        // Size, video option and count are ignored: a load gives one ad or an error.
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPosId);
            if (error != null) {
                mListener.onNoAD(error);
            } else {
                mListener.onLoadSuccess(Collections.singletonList(new NativeExpressADData2(mContext)));
            }
        });
    }
}
