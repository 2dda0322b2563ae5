/*
 * Interstitial view for the TopOn platform: it reports the TopOn platform type, and on destroy it
 * runs the base cleanup first and then releases an optional TTNativeExpressAd if one is held.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ToponInterstitialAdView extends BaseInterstitialAdView {

    private TTNativeExpressAd mTTNativeExpressAd = null;

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "tt interstitial ad view destroy, tt native express ad: " + mTTNativeExpressAd);
        super.destroy();
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
            // Clearing the field makes a repeated destroy() skip the inner destroy call.
            mTTNativeExpressAd = null;
        }
    }
}
