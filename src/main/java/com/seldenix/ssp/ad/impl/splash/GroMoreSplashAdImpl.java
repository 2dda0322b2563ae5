/*
 * Loads a GroMore splash ad, shows it in the given container and reports each stage to the console
 * message manager. The constructor starts a load only when a container is supplied. loadTTSplashAd
 * creates the GMSplashAd, attaches the show-event listener and requests the ad. On load success a
 * GroMoreSplashAdView is built and handed to onLoad before showAd, so the show, click, skip and
 * dismiss handlers can forward events to its interaction listener. Load success or failure also
 * goes to the serial request callback.
 */
package com.seldenix.ssp.ad.impl.splash;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.WeakReference;

public class GroMoreSplashAdImpl extends BaseSplashAdImpl {

    /**
     * Created in loadTTSplashAd; the load-success callback checks it before building the view and
     * showing the ad.
     */
    private GMSplashAd mTTSplashAd = null;
    /**
     * Set only in the load-success callback; the click, show and skip handlers check it for null
     * and forward nothing while it is unset.
     */
    private GroMoreSplashAdView mGromoreSplashAdView = null;

    // 穿山甲开屏广告
    TTSplashAd ttSplashAd_ = null;

    public GroMoreSplashAdImpl(WeakReference<Activity> activity, String thirdPosId, ViewGroup container, int timeOut, SAAllianceAdParams adParams, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, SASplashAdLoadListener adLoadListener, AdSerialRequestCallback serialRequestCallback) {
        // The base class gets the Pangle platform type, while the monitor reports in the listener
        // use the GroMore type.
        super(activity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, container, timeOut, adParams, adData, adDataInfo, adLoadListener, serialRequestCallback);

        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();

        // With a container the ad is loaded and shown at once; with a null container nothing is
        // requested and only a log line is written.
        if (ttSplashAd_ == null) {
            if (container != null) {
                loadTTSplashAd(adParams);
            } else {
                Log.e("ADallianceLog", "穿山甲广告 预加载广告");
            }
        } else {//即时广告
            Log.e("ADallianceLog", "穿山甲广告 即时广告");
        }
    }

    private void loadTTSplashAd(SAAllianceAdParams adParams) {

        LogX.d(this, "load tt splash ad, params: " + adParams + "; third pos id: " + mThirdPosId + "; time out: " + mTimeOut);
        // Without params no request is made, and the serial callback is told at once that this
        // source failed.
        if (adParams == null) {
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            return;
        }

        // mRequestTime is the base for the load duration in the load callbacks and for the
        // exposure interval in onAdShow; a request at 1000 ms and a show at 3500 ms report an
        // interval of 2500.
        mRequestTime = System.currentTimeMillis();
        // 上报 第三方SDK 接口开始请求时间
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);

        // Handles events after showAd: each handler forwards to the view's interaction listener
        // when one is present and reports a timestamp.
        final GMSplashAdListener splashAdListener = new GMSplashAdListener() {
            @Override
            public void onAdShowFail(com.bytedance.msdk.api.AdError adError) {

            }

            @Override
            public void onAdClicked() {
                // handle post click view work
                reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD, mThirdPosId);

                if (null != mGromoreSplashAdView && null != mGromoreSplashAdView.getSplashAdInteractionListener()) {
                    mGromoreSplashAdView.getSplashAdInteractionListener().onAdClick();
                }

                // 上报 第三方SDK点击时间
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
            }

            @Override
            public void onAdShow() {
                // handle impression work
                Log.e("ADallianceLog", "Gromore广告 onAdShow");
                // sdkType__ is a static field shared by all instances; it is set to 1 here and
                // again after the render report.
                SAAllianceAdImpl.sdkType__ = 1;
                reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD, mThirdPosId);

                if (null != mGromoreSplashAdView && null != mGromoreSplashAdView.getSplashAdInteractionListener()) {
                    mGromoreSplashAdView.getSplashAdInteractionListener().onAdShow();
                }

                // 广告渲染完成，上报渲染成功
                reportAdRenderResultConsoleMessage(1, "");
                SAAllianceAdImpl.sdkType__ = 1;
                // 上报 广告曝光时间
                long exposureTime = System.currentTimeMillis();
                // 上报 第三方SDK曝光时间
                long intervalSsp = exposureTime - mRequestTime;
                // intervalSsp runs from the request start to exposure, so it covers both loading
                // and display.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(exposureTime), String.valueOf(intervalSsp), "", mAdData, mAdDataInfo, 0);
                SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "GroMore", mThirdPosId);
            }

            @Override
            public void onAdSkip() {//跳过开屏
                Log.e("ADallianceLog", "Gromore广告 onAdSkip");
                if (null != mGromoreSplashAdView && null != mGromoreSplashAdView.getSplashAdInteractionListener()) {
                    mGromoreSplashAdView.getSplashAdInteractionListener().onAdSkip();
                }
                // Same report as the click handler, except that the third argument is 1 instead of
                // 0.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 1, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
            }

            @Override
            public void onAdDismiss() {//倒计时结束
                Log.e("ADallianceLog", "Gromore广告 onAdDismiss");
                if (null != mGromoreSplashAdView.getSplashAdInteractionListener()) {
                    // The countdown ending is forwarded as onAdTimeOver, separate from the
                    // user-triggered onAdSkip.
                    mGromoreSplashAdView.getSplashAdInteractionListener().onAdTimeOver();
                }
            }
        };

        // If the weakly held activity has already been released, get() returns null and that null
        // is passed to GMSplashAd.
        mTTSplashAd = new GMSplashAd(mWeakActivity.get(), mThirdPosId);
        // Attached before loading, so the listener is in place when showAd runs in the success
        // callback.
        mTTSplashAd.setAdSplashListener(splashAdListener);

        // Asks for 1080x1920 images, a portrait full-screen shape.
        GMAdSlotSplash build = new GMAdSlotSplash.Builder().setImageAdSize(1080, 1920).build();

        mTTSplashAd.loadAd(build, null, new GMSplashAdLoadCallback() {
            // A timeout only logs; neither the serial callback nor the interface-end report is
            // issued here.
            @Override
            public void onAdLoadTimeout() {
                // 加载广告超时的回调
                Log.e("ADallianceLog", "Gromore广告 加载timeout");
            }

            @Override
            public void onSplashAdLoadFail(com.bytedance.msdk.api.AdError adError) {
                Log.e("ADallianceLog", "Gromore广告 加载fail" + adError.message + adError.code);
                // 触发返回最终参展结果的回调
                if (mSerialRequestCallback != null) {
                    // The failure goes to the serial callback before the interface-end report,
                    // which carries the SDK error code and a final argument of 2 instead of the 0
                    // used on success.
                    mSerialRequestCallback.onAdSerialRequestFail();
                }

                long responseTime = System.currentTimeMillis();
                // A request at 1000 ms with a failure at 1800 ms reports a duration of 800.
                long duration = responseTime - mRequestTime;
                // 上报 第三方SDK接口请求结束时间
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(responseTime), String.valueOf(duration), String.valueOf(adError.code), mAdData, mAdDataInfo, 2);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                Log.e("ADallianceLog", "Gromore广告 加载success");
                // If the ad reference is null, nothing is shown, reported or sent to the serial
                // callback.
                if (mTTSplashAd != null) {
                    // The view is built and passed to onLoad before showAd, so listener callbacks
                    // triggered by the show can find it.
                    mGromoreSplashAdView = new GroMoreSplashAdView();
                    onLoad(mGromoreSplashAdView);
                    mTTSplashAd.getAdNetworkPlatformId();
                    mTTSplashAd.showAd(mContainer);
                    Log.e("ADallianceLog", "ad load infos: " + mTTSplashAd.getAdLoadInfoList());

                    long responseTime = System.currentTimeMillis();
                    long duration = responseTime - mRequestTime;
                    // 上报 第三方SDK接口请求结束时间
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(responseTime), String.valueOf(duration), "", mAdData, mAdDataInfo, 0);

                    String crequestid = mAdData.getCrequestid();
                    long curTimestamp = System.currentTimeMillis();
                    // renderDuration is measured from the request time stored under this
                    // crequestid, not from mRequestTime.
                    long renderDuration = curTimestamp - SAAllianceAdConsoleConstant.getRequestTime(crequestid);
                    if (mAdDataInfo != null) {
                        // The render flag is kept in mAdDataInfo; if it is already set, only a
                        // render report with 3 is sent and the method returns without calling
                        // onAdSerialRequestSuccess.
                        if (mAdDataInfo.getAdRenderResult()) {// 广告已经渲染了
                            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(curTimestamp), String.valueOf(renderDuration), "", mAdData);
                            return;
                        }
                        // The first success sets the flag, so a later success with the same
                        // mAdDataInfo takes the early return; with a null mAdDataInfo the check is
                        // skipped and the full path runs.
                        mAdDataInfo.setAdRenderResult(true);
                    }
                    long requestTime = System.currentTimeMillis();
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(requestTime), "", "", mAdData);

                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);

                    // 触发返回最终参展结果的回调
                    if (mSerialRequestCallback != null) {
                        // Success reaches the serial callback only on the path where the render
                        // flag was not yet set.
                        mSerialRequestCallback.onAdSerialRequestSuccess();
                    }
                }
            }
        });
    }
}
