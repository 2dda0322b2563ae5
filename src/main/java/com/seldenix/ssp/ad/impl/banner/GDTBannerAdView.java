/*
 * Wraps the UnifiedBannerView that GDTBannerAdImpl creates and reports the platform type. On
 * destroy it runs the base destroy and then destroys the banner view, clearing the field so that a
 * repeated destroy does nothing more.
 */
package com.seldenix.ssp.ad.impl.banner;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * GDT Banner表现层
 */
public class GDTBannerAdView extends BaseBannerAdView {
    private UnifiedBannerView mUnifiedBannerView = null;

    public GDTBannerAdView(UnifiedBannerView bannerView) {
        mUnifiedBannerView = bannerView;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "gdt banner view destroy, unified banner view: " + mUnifiedBannerView);
        super.destroy();
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.destroy();
            mUnifiedBannerView = null;
        }
    }

}
