/*
 * Wraps a given view as an express feed ad view that reports the direct-ad platform type. destroy
 * only defers to the base class and leaves the held view untouched.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.view.View;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

public class NMExpressFeedAdView extends BaseExpressFeedAdView {

    private View mView = null;

    protected NMExpressFeedAdView(View view) {
        mView = view;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
