/*
 * Holds the inflated interstitial layout for the direct-ad implementation, reports the direct-ad
 * platform type to the base view, and drops its layout reference after the base destroy runs.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import android.view.View;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

/**
 * 插屏广告：NM直投广告 视图
 */
public class NMInterstitialAdView extends BaseInterstitialAdView {

    private View mView = null;

    public NMInterstitialAdView(View view) {
        this.mView = view;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != mView) {
            mView = null;
        }
    }
}
