/*
 * Splash events: a skip and a finished countdown come through separate callbacks, onAdSkip and
 * onAdTimeOver.
 */
package com.seldenix.ssp.ad.api.splash;

/** 开屏广告交互回调 */
public interface SASplashAdInteractionListener {
    void onAdClick();

    void onAdShow();

    /** 点击跳过 */
    void onAdSkip();

    /** 倒计时结束 */
    void onAdTimeOver();
}
