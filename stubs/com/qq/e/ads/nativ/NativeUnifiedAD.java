// Stand-in for the GDT SDK (com.qq.e): loads feed ads the media lays out itself.
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;

public class NativeUnifiedAD {
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Activity activity, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadData(int count) {
        // The count is ignored: a load gives one ad or an error.
        StandIn.post(() -> {
            AdError error = StandIn.noAd(mPosId);
            if (error != null) {
                mListener.onNoAD(error);
            } else {
                mListener.onADLoaded(Collections.singletonList(new NativeUnifiedADData()));
            }
        });
    }
}
