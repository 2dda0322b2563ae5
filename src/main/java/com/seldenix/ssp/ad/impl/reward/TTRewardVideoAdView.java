/*
 * A reward video view that reports the Pangle platform type; destroy just defers to the base
 * class.
 */
package com.seldenix.ssp.ad.impl.reward;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class TTRewardVideoAdView extends BaseRewardVideoAdView {
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
