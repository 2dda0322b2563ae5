/*
 * Supplies the Kuaishou platform type constant for the rewarded video view; destroy adds nothing
 * beyond the base class's destroy.
 */
package com.seldenix.ssp.ad.impl.reward;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class KuaishouRewardVideoAdView extends BaseRewardVideoAdView {

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD;
    }

    @Override
    public void destroy() {
        super.destroy();

    }
}
