/*
 * Interstitial view for Kuaishou ads that reports the Kuaishou platform type to its base. On
 * destroy it logs and runs the base cleanup, then destroys any held native express ad and clears
 * the field so a repeated destroy skips it.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class KuaishouInterstitialAdView extends BaseInterstitialAdView {

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD;
    }

    private TTNativeExpressAd mTTNativeExpressAd = null;

    @Override
    public void destroy() {
        LogX.d(this, "tt interstitial ad view destroy, tt native express ad: " + mTTNativeExpressAd);
        super.destroy();
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }
}
