/*
 * Holds the inflated banner view for the base ad view class and reports the direct-ad platform
 * type. destroy drops the view reference after the base cleanup.
 */
package com.seldenix.ssp.ad.impl.banner;

import android.view.View;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class NMBannerAdView extends BaseBannerAdView {
    private View mView = null;

    protected NMBannerAdView(View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD;
    }
}
