/*
 * Requests one feed ad from the TTAdSdk library for a placement, copies its title, description,
 * logo, image mode and image URLs into a TTUnifiedFeedAdView, and hands that view to the base
 * class through onLoad. Loading starts from the constructor, so creating the object is the
 * request. The single FeedAdListener passes each outcome on three ways: to the serial request
 * callback (success or fail), to the base class (onLoad or onAllAdError), and to
 * SAAllianceAdConsoleMessageManager reports whose durations are measured from mRequestTime. After
 * a successful load it forwards the library ad's video, show and click events to the listeners
 * held on the view.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲信息流广告实现类
 *
 * @ClassName: TTUnifiedFeedAdImpl
 */
public class TTUnifiedFeedAdImpl extends BaseUnifiedFeedAdImpl {

    /**
     * Created in loadTTUnifiedFeedAd just before the request; it stays null when params is null
     * and the load exits early.
     */
    private TTAdNative mTTAdNative = null;

    /**
     * Passes the PANGLE platform type constant to the base class along with the other arguments,
     * records the library version, then starts the load at once; callers get the result through
     * listener and serialRequestCallback, not from the constructor.
     */
    public TTUnifiedFeedAdImpl(WeakReference<Activity> weakActivity,
                               String adPosId,
                               SAAllianceAdParams params,
                               SAAllianceAdData adData,
                               SAAllianceAdDataInfo adDataInfo,
                               SAUnifiedFeedAdLoadListener listener,
                               AdSerialRequestCallback serialRequestCallback) {
        super(weakActivity, adPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, params, adData, adDataInfo, listener, serialRequestCallback);
        // Must be set before loadTTUnifiedFeedAd runs, because the first request report already
        // sends mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        // 加载穿山甲信息流广告
        loadTTUnifiedFeedAd(params);
    }

    /**
     * Builds a one-ad AdSlot from params and issues the asynchronous feed request; every outcome
     * arrives in the FeedAdListener below, so this method returns before any result exists.
     */
    private void loadTTUnifiedFeedAd(SAAllianceAdParams params) {
        LogX.d(this, "load tt unified feed ad, params: " + params + "; third pos id: " + mThirdPosId);
        // With no params nothing is requested: the serial chain is told to fail, the base error
        // path gets code -1, and no console request report is sent.
        if (null == params) {
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            onAllAdError(-1, "tt unified feed ad params is null");
            return;
        }
        // Start of the request window; each later requestDuration is callback time minus this
        // value, so a start at 5000 ms and a reply at 5320 ms reports "320".
        mRequestTime = System.currentTimeMillis();
        // 上报中台：穿山甲SDK第三方广告请求
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);
        // step1:配置广告参数
        boolean supportDeepLink = true;
        boolean isAutoPlay = true;
        // Policy 2 turns autoplay off; any other value, including 0, leaves it on.
        if (params.getVideoPlayPolicy() == 2) {
            isAutoPlay = false;
        }
        // Asks for exactly one ad, which is why onFeedAdLoad only reads index 0; image and express
        // sizes are passed through from params unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPosId)
                .setAdCount(1)
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                .setExpressViewAcceptedSize(params.getExpressViewAcceptedWidth(), params.getExpressViewAcceptedHeight())
                .setIsAutoPlay(isAutoPlay)
                .setSupportDeepLink(supportDeepLink)
                .build();
        //step2:创建TTAdNative对象
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mWeakActivity.get());
        //step3:请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            // Request failure: fails the serial chain, passes the library's code and message to
            // the base error path, then sends a console report carrying the duration and the code
            // as a string.
            @Override
            public void onError(int i, String s) {
                LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad load error, error code: " + i + "; error message: " + s);
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                onAllAdError(i, s);
                long currentTime = System.currentTimeMillis();
                long requestDuration = currentTime - mRequestTime;
                // 上报中台：穿山甲SDK第三方广告请求
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(currentTime), String.valueOf(requestDuration), String.valueOf(i), mAdData, mAdDataInfo, 2);
            }

            // Success path; a null list, an empty list or a null first entry is handled as a
            // failure with code -1 in the else branch.
            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad load, list: " + list);
                if (null != list && !list.isEmpty() && null != list.get(0)) {
                    // Only the first ad is used; any extra entries are ignored.
                    TTFeedAd ttFeedAd = list.get(0);
                    // The view keeps the library ad so its destroy can drop it; the fields set
                    // below are copied from the ad once and not refreshed later.
                    TTUnifiedFeedAdView unifiedFeedAdView = new TTUnifiedFeedAdView(ttFeedAd);
                    unifiedFeedAdView.setTitle(ttFeedAd.getTitle());
                    unifiedFeedAdView.setDescription(ttFeedAd.getDescription());
                    // ad logo
                    unifiedFeedAdView.setAdLogo(ttFeedAd.getAdLogo());
                    // 穿山甲广告图片模式
                    int imageMode = ttFeedAd.getImageMode();
                    LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad load, tt ad img mode: " + imageMode);
                    // ad mode
                    int feedAdMode = -1;
                    // Maps the library image mode to this code's feed mode: 2 to 10, 3 to 20, 4 to
                    // 30, 5 to 40, and any other mode leaves -1. For example, an image mode of 5
                    // leads to setFeedAdMode(40).
                    switch (imageMode) {
                        case 2: {
                            feedAdMode = 10;
                        }
                        break;
                        case 3: {
                            feedAdMode = 20;
                        }
                        break;
                        case 4: {
                            feedAdMode = 30;
                        }
                        break;
                        case 5: {
                            feedAdMode = 40;
                        }
                        break;
                        default: {
                        }
                        break;
                    }
                    LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad load, ad mode: " + feedAdMode);
                    unifiedFeedAdView.setFeedAdMode(feedAdMode);
                    // image list
                    List<String> imageUrlList = new ArrayList<>();
                    // Collects only non-empty URLs, skipping null images and null or empty URLs,
                    // so the list passed to the view may be empty but is never null.
                    List<TTImage> ttImages = ttFeedAd.getImageList();
                    if (null != ttImages) {
                        for (TTImage ttImage : ttImages) {
                            if (null == ttImage) {
                                continue;
                            }
                            String imageUrl = ttImage.getImageUrl();
                            if (null != imageUrl && !imageUrl.isEmpty()) {
                                imageUrlList.add(imageUrl);
                            }
                        }
                    }
                    unifiedFeedAdView.setImageList(imageUrlList);
                    // 创作广告成功
                    onLoad(unifiedFeedAdView);
                    // The success report uses an empty error code and the same duration rule as
                    // the error paths.
                    long currentTime = System.currentTimeMillis();
                    long requestDuration = currentTime - mRequestTime;
                    // 上报中台：穿山甲SDK第三方广告请求
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(currentTime), String.valueOf(requestDuration), "", mAdData, mAdDataInfo, 0);
                    // 上报中台：渲染成功
                    String requestId = mAdData.getCrequestid();
                    long renderTime = System.currentTimeMillis();
                    // 计算渲染时间
                    long renderDuration = renderTime - SAAllianceAdConsoleConstant.getRequestTime(requestId);
                    // When mAdDataInfo is null the render flag is neither read nor set, and the
                    // code carries on as a first render.
                    if (null != mAdDataInfo) {
                        // The render flag is shared through mAdDataInfo: if this ad data was
                        // already marked rendered, only a render report is sent and the method
                        // returns before the serial success, the video listener and the click
                        // registration.
                        if (mAdDataInfo.getAdRenderResult()) {
                            LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad render success, unified feed ad HAD render ...");
                            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(renderTime), String.valueOf(renderDuration), "", mAdData);
                            return;
                        } else {
                            LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad render success, unified feed ad NOT render ...");
                            // Marks the render so a later success on the same mAdDataInfo takes
                            // the early-return branch above.
                            mAdDataInfo.setAdRenderResult(true);
                        }
                    }
                    // Serial success is signalled only on the first render, after onLoad and the
                    // reports.
                    if (null != mSerialRequestCallback) {
                        mSerialRequestCallback.onAdSerialRequestSuccess();
                    }
                    // Each video callback looks up the view's listener at call time, so a listener
                    // set after load still receives later events; with no listener the event is
                    // only logged.
                    ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad video load, ad view: " + unifiedFeedAdView + "; video listener: " + (null != unifiedFeedAdView ? unifiedFeedAdView.getUnifiedFeedAdVideoListener() : null));
                            if (null != unifiedFeedAdView && null != unifiedFeedAdView.getUnifiedFeedAdVideoListener()) {
                                unifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int i, int i1) {
                            LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad video error, i: " + i + "; i1: " + i1 + "; ad view: " + unifiedFeedAdView + "; video listener: " + (null != unifiedFeedAdView ? unifiedFeedAdView.getUnifiedFeedAdVideoListener() : null));
                            if (null != unifiedFeedAdView && null != unifiedFeedAdView.getUnifiedFeedAdVideoListener()) {
                                // The second error code is passed on as a string.
                                unifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoError(i, String.valueOf(i1));
                            }
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad video start play, ad view: " + unifiedFeedAdView + "; video listener: " + (null != unifiedFeedAdView ? unifiedFeedAdView.getUnifiedFeedAdVideoListener() : null));
                            if (null != unifiedFeedAdView && null != unifiedFeedAdView.getUnifiedFeedAdVideoListener()) {
                                unifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad video pause, ad view: " + unifiedFeedAdView + "; video listener: " + (null != unifiedFeedAdView ? unifiedFeedAdView.getUnifiedFeedAdVideoListener() : null));
                            if (null != unifiedFeedAdView && null != unifiedFeedAdView.getUnifiedFeedAdVideoListener()) {
                                unifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoPause();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad video continue play, ad view: " + unifiedFeedAdView + "; video listener: " + (null != unifiedFeedAdView ? unifiedFeedAdView.getUnifiedFeedAdVideoListener() : null));
                            if (null != unifiedFeedAdView && null != unifiedFeedAdView.getUnifiedFeedAdVideoListener()) {
                                unifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoResume();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long l, long l1) {

                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad video complete, ad view: " + unifiedFeedAdView + "; video listener: " + (null != unifiedFeedAdView ? unifiedFeedAdView.getUnifiedFeedAdVideoListener() : null));
                            if (null != unifiedFeedAdView && null != unifiedFeedAdView.getUnifiedFeedAdVideoListener()) {
                                unifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoComplete();
                            }
                        }
                    });
                    // 注册原生广告的点击事件
                    final ViewGroup container = unifiedFeedAdView.getContainer();
                    // Container and click views are read from the view right after onLoad; if
                    // either is still null here, no show or click callbacks are wired up for this
                    // ad.
                    List<View> clickViews = unifiedFeedAdView.getClickViews();
                    if (null != container && null != clickViews) {
                        ttFeedAd.registerViewForInteraction(container, clickViews, null, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                            }

                            // Click handling: reports the CA monitor, notifies the view's
                            // interaction listener if one is set, then sends the console click
                            // report stamped with the current time.
                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad click, ad view: " + unifiedFeedAdView + "; listener: " + (null != unifiedFeedAdView ? unifiedFeedAdView.getUnifiedFeedAdInteractionListener() : null));
                                // 上报CA监测
                                TTUnifiedFeedAdImpl.this.reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                                if (null != unifiedFeedAdView && null != unifiedFeedAdView.getUnifiedFeedAdInteractionListener()) {
                                    unifiedFeedAdView.getUnifiedFeedAdInteractionListener().onAdClick();
                                }
                                // 上报中台：穿山甲广告点击
                                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                            }

                            // Show handling mirrors the click path: PA monitor, the view's
                            // onAdShow if a listener is set, then the console exposure report
                            // stamped with the current time.
                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad show, ad view: " + unifiedFeedAdView + "; listener: " + (null != unifiedFeedAdView ? unifiedFeedAdView.getUnifiedFeedAdInteractionListener() : null));
                                // 上报PA监测
                                TTUnifiedFeedAdImpl.this.reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                                if (null != unifiedFeedAdView && null != unifiedFeedAdView.getUnifiedFeedAdInteractionListener()) {
                                    unifiedFeedAdView.getUnifiedFeedAdInteractionListener().onAdShow();
                                }
                                // 上报中台：穿山甲广告曝光
                                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                            }
                        });
                    }
                } else {
                    LogX.d(TTUnifiedFeedAdImpl.this, "tt unified feed ad load, ad data is null or empty");
                    if (mSerialRequestCallback != null) {
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }
                    // An empty result uses -1 both for the base error and for the reported code,
                    // matching the null-params path.
                    onAllAdError(-1, "tt unified feed ad data is empty");
                    long currentTime = System.currentTimeMillis();
                    long requestDuration = currentTime - mRequestTime;
                    // 上报中台：穿山甲SDK第三方广告请求
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(currentTime), String.valueOf(requestDuration), String.valueOf(-1), mAdData, mAdDataInfo, 2);
                }
            }
        });
    }

}
