/*
 * Interstitial view bound to the ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD type; its destroy logs the
 * express ad it holds before the base class cleanup runs.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TTInterstitialAdView extends BaseInterstitialAdView {
    private TTNativeExpressAd mTTNativeExpressAd = null;

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "tt interstitial ad view destroy, tt native express ad: " + mTTNativeExpressAd);
        super.destroy();
    }
}
