/*
 * Reports the ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD platform type. On destroy it runs the base
 * destroy and then destroys the held TTNativeExpressAd if there is one, clearing the field so it
 * is destroyed at most once. KuaishouBannerAdImpl passes null, so for its views destroy only logs.
 */
package com.seldenix.ssp.ad.impl.banner;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * TT SDK Banner表现层
 */
public class KuaishouBannerAdView extends BaseBannerAdView {
    private TTNativeExpressAd mTTNativeExpressAd = null;

    public KuaishouBannerAdView(TTNativeExpressAd nativeExpressAd) {
        mTTNativeExpressAd = nativeExpressAd;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "tt banner ad view destroy, tt native express ad: " + mTTNativeExpressAd);
        super.destroy();
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }
}
