/*
 * Declares the ad entry point the caller uses: one method per ad format. Each method takes
 * SAAllianceAdParams for the slot and reports through a listener for that format. Every listener
 * extends BaseAdLoadListener, so failures for every format arrive through onError(int, String).
 * Splash, banner and the strategy call also take a container ViewGroup, and the other formats hand
 * their view back through the ad object or its listeners.
 */
package com.seldenix.ssp.ad.api;

import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;

/**
 * 聚合广告入口：每种广告类型一个加载方法，结果经各自的加载回调返回（主线程）。
 * 实例由 SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity) 创建。
 */
public interface SAAllianceAd {
    /** 下载各广告位的聚合策略；成功时没有回调，失败时回调 onError */
    void loadAllianceAdStartegy(SAAllianceAdParams params, ViewGroup container, int timeOut, SASplashAdLoadListener listener);

    /** 开屏：广告由sdk放入container，timeOut毫秒内未渲染则回调 onTimeOut */
    void loadSASplashAd(SAAllianceAdParams params, ViewGroup container, int timeOut, SASplashAdLoadListener listener);

    /**
     * Takes the same arguments and the same listener type as loadSASplashAd, including the
     * container and the timeout in milliseconds.
     */
    void preloadSASplashAd(SAAllianceAdParams params, ViewGroup container, int timeOut, SASplashAdLoadListener listener);

    /** 横幅：广告由sdk放入container */
    void loadSABannerAd(SAAllianceAdParams params, ViewGroup container, SABannerAdLoadListener listener);

    /** 模板信息流：视图经交互回调 onRenderSuccess(View) 返回 */
    void loadSAExpressFeedAd(SAAllianceAdParams params, SAExpressFeedAdLoadListener listener);

    /** 插屏：加载后自动展示 */
    void loadSAInterstitialAd(SAAllianceAdParams params, SAInterstitialAdLoadListener listener);

    /** 激励视频：加载后自动播放 */
    void loadSARewardAd(SAAllianceAdParams params, SARewardVideoAdLoadListener listener);

    /** 贴片（流式）视频：视图经 SAStreamAd.getStreamView() 取得 */
    void loadSAStreamAd(SAAllianceAdParams params, SAStreamAdLoadListener listener);

    /** 自渲染信息流：须在加载回调内调用 bindAdToView */
    void loadSAUnifiedFeedAd(SAAllianceAdParams params, SAUnifiedFeedAdLoadListener listener);
}
