// Stand-in for the GroMore SDK (com.bytedance.msdk): "not interested" choice callbacks.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onShow();

    void onCancel();

    void onRefuse();
}
