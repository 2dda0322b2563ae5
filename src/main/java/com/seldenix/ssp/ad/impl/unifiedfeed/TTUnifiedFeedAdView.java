/*
 * Feed ad view that holds the library TTFeedAd it was built from and reports the PANGLE platform
 * type; destroy runs the base cleanup, then drops the ad reference.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * 穿山甲信息流 view
 */
public class TTUnifiedFeedAdView extends BaseUnifiedFeedAdView {

    // 穿山甲信息流广告
    private TTFeedAd mTTFeedAd = null;

    public TTUnifiedFeedAdView(TTFeedAd ttFeedAd) {
        super();
        mTTFeedAd = ttFeedAd;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD;
    }

    /**
     * Base cleanup runs first, while the ad is still referenced.
     */
    @Override
    public void destroy() {
        LogX.d(this, "tt unified feed ad view destroy, tt feed ad: " + mTTFeedAd);
        super.destroy();
        if (null != mTTFeedAd) {
            mTTFeedAd = null;
        }
    }
}
