// Stand-in for the GroMore SDK (com.bytedance.msdk): the "not interested" dialog of an ad; shown, its first reason is chosen.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.StandIn;

public class GMAdDislike {
    private GMDislikeCallback mCallback;

    public void setDislikeCallback(GMDislikeCallback callback) {
        mCallback = callback;
    }

    public void showDislikeDialog() {
        StandIn.post(() -> {
            mCallback.onShow();
            mCallback.onSelected(0, "close");
        });
    }
}
