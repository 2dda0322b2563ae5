/*
 * Splash ad view for the direct ad platform type; it holds a View reference and drops it on
 * destroy after the base cleanup runs.
 */
package com.seldenix.ssp.ad.impl.splash;

import android.view.View;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class NMSplashAdView extends BaseSplashAdView {

    private View mView = null;

    public NMSplashAdView(View view) {
        mView = view;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mView != null) {
            mView = null;
        }
    }
}
