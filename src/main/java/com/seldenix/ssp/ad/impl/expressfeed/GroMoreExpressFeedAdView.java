/*
 * Express feed ad view for the Pangle platform type that may hold a TTNativeExpressAd. Destroy
 * runs the base cleanup, then destroys the held ad and clears the field, so a second destroy finds
 * null and skips it.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class GroMoreExpressFeedAdView extends BaseExpressFeedAdView {

    private TTNativeExpressAd mTTNativeExpressAd = null;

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
