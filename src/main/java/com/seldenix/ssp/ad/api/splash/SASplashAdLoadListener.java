/*
 * Splash load results: one ad on success, onTimeOut on a timeout, and the inherited onError on
 * failure.
 */
package com.seldenix.ssp.ad.api.splash;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;

/** 开屏广告加载回调 */
public interface SASplashAdLoadListener extends BaseAdLoadListener {
    void onSplashAdLoad(SASplashAd ad);

    /** 所有来源都在超时时间内未能展示 */
    void onTimeOut();
}
