/*
 * Wraps a native express ad from a third-party SDK as an express feed ad view tagged with that
 * SDK's platform type. destroy logs, runs the base cleanup first, then destroys the wrapped ad and
 * drops the reference, so a repeated destroy skips the SDK call.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TTExpressFeedAdView extends BaseExpressFeedAdView {

    private TTNativeExpressAd mTTNativeExpressAd = null;

    public TTExpressFeedAdView(TTNativeExpressAd ttNativeExpressAd) {
        mTTNativeExpressAd = ttNativeExpressAd;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "tt express feed ad view destroy, tt native express ad: " + mTTNativeExpressAd);
        super.destroy();
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
    }
}
