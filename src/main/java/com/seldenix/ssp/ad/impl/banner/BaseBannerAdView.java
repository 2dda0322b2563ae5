/*
 * Holds the single interaction listener that receives a banner's show, click and close events. The
 * banner implementations read it through getBannerAdInteractionListener and skip the call when it
 * is null.
 */
package com.seldenix.ssp.ad.impl.banner;

import com.seldenix.ssp.ad.api.banner.SABannerAd;
import com.seldenix.ssp.ad.api.banner.SABannerAdInteractionListener;
import com.seldenix.ssp.ad.impl.BaseAllianceAdView;

/**
 * Banner表现层
 */
public abstract class BaseBannerAdView extends BaseAllianceAdView implements SABannerAd {

    private SABannerAdInteractionListener mBannerAdInteractionListener = null;

    @Override
    public void setBannerAdInteractionListener(SABannerAdInteractionListener listener) {
        mBannerAdInteractionListener = listener;
    }

    public SABannerAdInteractionListener getBannerAdInteractionListener() {
        return mBannerAdInteractionListener;
    }
}
