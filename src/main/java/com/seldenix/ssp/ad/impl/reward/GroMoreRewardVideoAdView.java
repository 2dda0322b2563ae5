/*
 * Reward video view for the GroMore path; it reports the same platform type constant that the impl
 * passes to its base class.
 */
package com.seldenix.ssp.ad.impl.reward;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class GroMoreRewardVideoAdView extends BaseRewardVideoAdView {
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
