// Stand-in for the GroMore SDK (com.bytedance.msdk): reward video load callbacks.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoCached();

    void onRewardVideoLoadFail(AdError error);

    void onRewardVideoAdLoad();
}
