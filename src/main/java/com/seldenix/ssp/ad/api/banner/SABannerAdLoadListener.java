/*
 * Banner results arrive as a list, so one request may yield several SABannerAd handles.
 */
package com.seldenix.ssp.ad.api.banner;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;

import java.util.List;

/** 横幅广告加载回调 */
public interface SABannerAdLoadListener extends BaseAdLoadListener {
    void onBannerAdLoad(List<SABannerAd> ads);
}
