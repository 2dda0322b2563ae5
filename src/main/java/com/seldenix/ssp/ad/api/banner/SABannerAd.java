/*
 * Banner ad handle: it adds only an interaction listener setter to the shared platform-type and
 * destroy methods.
 */
package com.seldenix.ssp.ad.api.banner;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

/** 横幅广告 */
public interface SABannerAd extends BaseAllianceAd {
    void setBannerAdInteractionListener(SABannerAdInteractionListener listener);
}
