/*
 * Stream ad view for the NM implementation. It reports the direct-ad platform type, and destroy
 * adds nothing beyond the base cleanup.
 */
package com.seldenix.ssp.ad.impl.stream;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class NMStreamAdView extends BaseStreamAdView {
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
