/*
 * Marks this feed ad view as belonging to the direct ad platform type by overriding the base
 * class's platform hook.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

/**
 * 信息流实现类View
 *
 */

public class NMUnifiedFeedAdView extends BaseUnifiedFeedAdView {
    
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD;
    }
}
