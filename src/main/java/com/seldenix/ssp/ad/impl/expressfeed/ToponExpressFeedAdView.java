/*
 * Wraps the native ad container that ToponExpressFeedAdImpl renders into, tagged with the matching
 * platform type. destroy runs the base cleanup, then calls the container's destory and clears the
 * field, so a later destroy leaves the container alone.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.anythink.nativead.api.ATNativeAdView;

public class ToponExpressFeedAdView extends BaseExpressFeedAdView {

    private ATNativeAdView mTTNativeExpressAd = null;

    public ToponExpressFeedAdView(ATNativeAdView ttNativeExpressAd) {
        mTTNativeExpressAd = ttNativeExpressAd;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "tt express feed ad view destroy, tt native express ad: " + mTTNativeExpressAd);
        super.destroy();
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destory();
            mTTNativeExpressAd = null;
        }
    }
}
