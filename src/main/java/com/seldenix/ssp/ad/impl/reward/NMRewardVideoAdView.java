/*
 * Tags the rewarded video view for self-served ads with the direct-ad platform type; destroy only
 * delegates to the base class.
 */
package com.seldenix.ssp.ad.impl.reward;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class NMRewardVideoAdView extends BaseRewardVideoAdView {

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
