/*
 * Requests one Pangle banner express ad through TTAdNative, wraps it in a TTBannerAdView for the
 * caller, then renders it and places the rendered view into the container. Loading starts from the
 * constructor, so building the object issues the request. Control runs from the load callback to
 * listener binding to render(), and the render callbacks decide success. The serial request
 * callback hears success only after the view is attached. It hears failure on null params, a load
 * error, an empty result or a render failure. Each stage also sends timing and outcome reports to
 * the console message manager.
 */
package com.seldenix.ssp.ad.impl.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

public class TTBannerAdImpl extends BaseBannerAdImpl {

    private TTAdNative mTTAdNative = null;

    public TTBannerAdImpl(WeakReference<Activity> weakReference, String adPosId, ViewGroup container,
                          SAAllianceAdParams adPlatformAdParams, SAAllianceAdData sdkAdData,
                          SAAllianceAdDataInfo sdkAdDataInfo,
                          SABannerAdLoadListener libBannerAdLoadListener,
                          AdSerialRequestCallback adSerialRequestCallback) {
        super(weakReference, adPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, container,
                adPlatformAdParams, sdkAdData, sdkAdDataInfo, libBannerAdLoadListener, adSerialRequestCallback);
        // Set before loading because every report sent during the load passes mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        // Runs last so that the fields filled by super and the version above are ready when the
        // request and its reports go out.
        loadTTBannerAd(adPlatformAdParams);
    }

    private void loadTTBannerAd(SAAllianceAdParams adParams) {
        LogX.d(this, "load tt banner ad, params: " + adParams + "; third pos id: " + mThirdPosId);
        // With no params nothing is requested: the serial callback is told of failure first, then
        // the ad error is raised with code -1. Otherwise a slot for a single ad is built, where a
        // video play policy of 2 turns autoplay off and any other value, such as 0 or 1, turns it
        // on.
        if (null == adParams) {
            if (null != mSerialRequestCallback) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            onAllAdError(-1, "tt banner ad params is null");
        } else {
            // mRequestTime is the base for the intervals reported from onError and
            // onNativeExpressAdLoad; a callback at 5,000 ms after a start at 4,200 ms reports an
            // interval of 800.
            mRequestTime = System.currentTimeMillis();
            // Reports the interface call with only its start time; the interval and error code
            // stay empty until a callback reports again.
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                    0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime),
                    "", "", mAdData, mAdDataInfo, 0);
            //创建TTAdNative对象,用于调用广告请求接口
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mWeakActivity.get());
            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mThirdPosId) //广告位id
                    .setAdCount(1)
                    .setImageAcceptedSize(adParams.getImageAcceptedWidth(), adParams.getImageAcceptedHeight())
                    .setExpressViewAcceptedSize(adParams.getExpressViewAcceptedWidth(),
                            adParams.getExpressViewAcceptedHeight())
                    .setIsAutoPlay(adParams.getVideoPlayPolicy() != 2)
                    .setSupportDeepLink(true)
                    .build();

            //请求广告
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                // Fails the serial chain before raising the error, then sends a result report
                // carrying the SDK error code and the time elapsed since mRequestTime.
                @Override
                public void onError(int code, String message) {
                    LogX.d(TTBannerAdImpl.this, "tt banner ad error, error code: " + code + "; error message: " +
                            message);
                    if (null != mSerialRequestCallback) {
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }
                    onAllAdError(code, message);
                    // 上报错误码
                    long requestStart = System.currentTimeMillis();
                    long requestInterval = requestStart - mRequestTime;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                            1, mThirdPosId, mSdkId, mThirdSdkVersion,
                            String.valueOf(requestStart), String.valueOf(requestInterval), String.valueOf(code),
                            mAdData, mAdDataInfo, 1);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    LogX.d(TTBannerAdImpl.this, "tt banner ad load, list: " + ads);
                    // Only the first ad is used, matching the count of 1 set on the slot; a null
                    // list, an empty list or a null first entry all fall to the failure branch
                    // with code -1.
                    if (null != ads && !ads.isEmpty() && null != ads.get(0)) {
                        //获取广告bean
                        TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                        // The wrapper is handed to onLoad before rendering, so the caller holds it
                        // while the render is still pending.
                        TTBannerAdView bannerAdView = new TTBannerAdView(ttNativeExpressAd);
                        onLoad(bannerAdView);
                        // 上报
                        long requestStart = System.currentTimeMillis();
                        long requestInterval = requestStart - mRequestTime;
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface
                                (1, mThirdPosId, mSdkId, mThirdSdkVersion,
                                        String.valueOf(requestStart), String.valueOf(requestInterval), "",
                                        mAdData, mAdDataInfo, 0);

                        //设置监听接口
                        bindAdListener(ttNativeExpressAd, bannerAdView);

                        // sdk广告渲染
                        long renderStart = System.currentTimeMillis();
                        // Render start report; its matching end is sent from the render callbacks
                        // bound just above, which is why binding must come before render().
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                                0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(renderStart), "",
                                "", mAdData);

                        // The result arrives in onRenderSuccess or onRenderFail; the serial
                        // callback gets its outcome there, not on load.
                        ttNativeExpressAd.render();
                    } else {
                        if (null != mSerialRequestCallback) {
                            mSerialRequestCallback.onAdSerialRequestFail();
                        }
                        onAllAdError(-1, "tt banner data is empty");
                    }
                }
            });
        }
    }

    /**
     * Wires the interaction and dislike callbacks of a loaded ad to the wrapper's interaction
     * listener; if either argument is null nothing is bound. The listener is read from the view at
     * each event, so one set after onLoad still receives later events.
     */
    private void bindAdListener(TTNativeExpressAd ttNativeExpressAd, TTBannerAdView bannerAdView) {
        LogX.d(this, "tt banner ad bind listener, tt native express ad: " + ttNativeExpressAd + "; banner ad view: " +
                bannerAdView);
        if (null != ttNativeExpressAd && null != bannerAdView) {
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                // Order for each click: monitor report, then the caller's onAdClick if a listener
                // is set, then a console click report stamped with the current time.
                @Override
                public void onAdClicked(View view, int i) {
                    LogX.d(TTBannerAdImpl.this, "tt banner ad click, view: " + view + "; i: " + i + "; listener: " +
                            (null != bannerAdView ? bannerAdView.getBannerAdInteractionListener() : null));
                    // 上报
                    reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);

                    if (null != bannerAdView && null != bannerAdView.getBannerAdInteractionListener()) {
                        bannerAdView.getBannerAdInteractionListener().onAdClick();
                    }
                    // 上报点击
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                            8, 1, 0, mThirdPosId, mSdkId,
                            String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                }

                @Override
                public void onAdShow(View view, int i) {
                    LogX.d(TTBannerAdImpl.this, "tt banner ad show, view: " + view + "; i: " + i + "; listener: " +
                            (null != bannerAdView ? bannerAdView.getBannerAdInteractionListener() : null));
                    // 上报
                    reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);

                    if (null != bannerAdView && null != bannerAdView.getBannerAdInteractionListener()) {
                        bannerAdView.getBannerAdInteractionListener().onAdShow();
                    }
                    // 上报曝光
                    SAAllianceAdImpl.sdkType__ = 1;
                    // The static SAAllianceAdImpl.sdkType__ is set to 1 just before this report,
                    // so every show changes that shared field.
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                            7, 1, 0, mThirdPosId, mSdkId,
                            String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                }

                // Passes the render code and message to the caller's onAdError and fails the
                // serial chain; unlike the load failures, this path does not call onAllAdError.
                @Override
                public void onRenderFail(View view, String s, int i) {
                    LogX.d(TTBannerAdImpl.this, "tt banner ad render fail, view: " + view + "; s: " + s + "; i: " +
                            i + "; listener: " +
                            (null != bannerAdView ? bannerAdView.getBannerAdInteractionListener() : null));
                    if (null != bannerAdView && null != bannerAdView.getBannerAdInteractionListener()) {
                        bannerAdView.getBannerAdInteractionListener().onAdError(i, s);
                    }
                    if (null != mSerialRequestCallback) {
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }
                    // 上报
                    reportAdRenderResultConsoleMessage(2, String.valueOf(i));
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    LogX.d(TTBannerAdImpl.this, "tt banner ad render success, container: " + mContainer + "; view: " +
                            view + "; v: " + v + "; v1: " + v1);
                    String renderTraceId = mAdData.getCrequestid();
                    long renderEnd = System.currentTimeMillis();
                    // The render interval is measured from the time stored for this ad's request
                    // id, not from mRequestTime; a stored 10,000 ms and a render end of 10,450 ms
                    // give 450.
                    long renderInterval = renderEnd - SAAllianceAdConsoleConstant.getRequestTime(renderTraceId);
                    if (null != mAdDataInfo) {
                        // The render flag lives on the data info, so only the first success
                        // attaches the view and signals the serial chain; any later success only
                        // sends a report and returns. With no data info, every success goes on to
                        // attach the view.
                        if (mAdDataInfo.getAdRenderResult()) {
                            LogX.d(TTBannerAdImpl.this, "tt banner ad render success, banner ad HAD render ...");
                            // 上报
                            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                                    3, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(renderEnd),
                                    String.valueOf(renderInterval), "", mAdData);
                            // 已经渲染成功过了
                            return;
                        } else {
                            LogX.d(TTBannerAdImpl.this, "tt banner ad render success, banner ad NOT render ...");
                            // 如果没有渲染过, 设置为渲染过
                            mAdDataInfo.setAdRenderResult(true);
                        }
                    }
                    // 广告view加载到容器上
                    if (null != mContainer) {
                        // Clearing first leaves the rendered view as the container's only child.
                        mContainer.removeAllViews();
                        mContainer.addView(view);
                    }
                    if (null != mSerialRequestCallback) {
                        mSerialRequestCallback.onAdSerialRequestSuccess();
                    }
                    // 上报
                    reportAdRenderResultConsoleMessage(1, "");
                }
            });
            // The dislike dialog is tied to the activity that the weak reference still holds when
            // this binding runs.
            ttNativeExpressAd.setDislikeCallback(mWeakActivity.get(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                // A dislike choice is handled as a close: the caller's onAdClose runs, then a
                // console report is sent; the view is not removed from the container here.
                @Override
                public void onSelected(int i, String s, boolean b) {
                    LogX.d(TTBannerAdImpl.this, "tt banner ad dislike, selected i: " + i + "; s: " + s);
                    if (null != bannerAdView && null != bannerAdView.getBannerAdInteractionListener()) {
                        bannerAdView.getBannerAdInteractionListener().onAdClose();
                    }
                    // 上报
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                            8, 1, 2, mThirdPosId, mSdkId,
                            String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                }

                @Override
                public void onCancel() {
                    LogX.d(TTBannerAdImpl.this, "tt banner ad dislike, cancel ...");
                }
            });
        }
    }
}
