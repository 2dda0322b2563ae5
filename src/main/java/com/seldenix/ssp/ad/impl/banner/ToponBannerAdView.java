/*
 * Wrapper passed to onLoad for a TopOn banner; it reports the TopOn platform type and frees any
 * Pangle ad it holds on destroy.
 */
package com.seldenix.ssp.ad.impl.banner;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ToponBannerAdView extends BaseBannerAdView {

    private TTNativeExpressAd mTTNativeExpressAd = null;

    public ToponBannerAdView(TTNativeExpressAd ttNativeExpressAd) {
        this.mTTNativeExpressAd = ttNativeExpressAd;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "tt banner ad view destroy, tt native express ad: " + mTTNativeExpressAd);
        super.destroy();
        // Base cleanup runs first; any held ad is destroyed once and then cleared.
        if (null != mTTNativeExpressAd) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }
}
