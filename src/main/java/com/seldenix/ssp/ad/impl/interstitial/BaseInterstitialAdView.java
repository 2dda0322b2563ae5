/*
 * Holds the two caller-supplied listeners for an interstitial ad, one for interaction events and
 * one for video playback, so that a platform-specific adapter can read them back when its SDK
 * callbacks fire and forward the events. Both start null and stay null until set.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdVideoListener;
import com.seldenix.ssp.ad.impl.BaseAllianceAdView;

/**
 * 各个广告平台 的插屏广告VIEW 的基类。
 *
 */
public abstract class BaseInterstitialAdView extends BaseAllianceAdView implements SAInterstitialAd {
    // 插屏 广告动作 监听
    private SAInterstitialAdInteractionListener mInterstitialAdInteractionListener = null;

    // 插屏 视频播放 监听
    private SAInterstitialAdVideoListener mInterstitialAdVideoListener = null;

    // set 方法 赋值
    @Override
    public void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener adInteractionListener) {
        // Replaces any earlier listener; passing null stops forwarding, because every reader
        // checks for null before calling.
        mInterstitialAdInteractionListener = adInteractionListener;
    }

    // set 方法 赋值
    @Override
    public void setInterstitialAdVideoListener(SAInterstitialAdVideoListener adVideoListener) {
        mInterstitialAdVideoListener = adVideoListener;
    }

    // get 方法
    public SAInterstitialAdInteractionListener getInterstitialAdInteractionListener() {
        return mInterstitialAdInteractionListener;
    }

    // get 方法
    public SAInterstitialAdVideoListener getInterstitialAdVideoListener() {
        return mInterstitialAdVideoListener;
    }

}
