/*
 * Reward video view that tags itself with the TopOn platform type; destroy only runs the base
 * cleanup.
 */
package com.seldenix.ssp.ad.impl.reward;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class ToponRewardVideoAdView extends BaseRewardVideoAdView {
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD;
    }

    @Override
    public void destroy() {
        super.destroy();

    }
}
