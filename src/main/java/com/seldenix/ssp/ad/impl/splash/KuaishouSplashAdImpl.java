/*
 * Loads a splash ad through KsAdSDK for one third-party position and attaches the ad's view to the
 * caller's container. It also turns the SDK's callbacks into calls on the shared splash listener
 * and into console reports. The constructor starts the load at once. On success,
 * onSplashScreenAdLoad builds a KuaishouSplashAdView, hands it to onLoad, and addView places the
 * SDK view full-size in the container; its listener forwards click, show, skip and end events.
 * Failures go to the serial request callback. A second path, loadSplashADkuaishou__ and then
 * showSplashADkuaishou__, passes the loaded ad through the static splashScreenAd_, so those two
 * calls must run in that order.
 */
package com.seldenix.ssp.ad.impl.splash;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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
import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.lang.ref.WeakReference;

public class KuaishouSplashAdImpl extends BaseSplashAdImpl {

    public ATSplashAd KuaishouSplashAd;

    private TTAdNative mTTAdNative = null;

    private KuaishouSplashAdView mKuaishouSplashAdView = null;

    /**
     * Static, so one ad is shared by every instance. Only the load callback in
     * loadSplashADkuaishou__ writes it, and showSplashADkuaishou__ reads it and needs it non-null
     * because addView calls getView on it.
     */
    static KsSplashScreenAd splashScreenAd_;

    /**
     * Static and overwritten by each constructor, so with two instances alive, the last one's id
     * is what load_and_showSplashADkuaishou__ parses and reports first.
     */
    public static String thirdPosId_;

    Handler mHandler = new Handler();

    ViewGroup mSplashContainer;

    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("ADallianceLog", "threadName:" + Thread.currentThread().getName());
        }
    }

   public KuaishouSplashAdImpl(WeakReference<Activity> weakActivity, String thirdPosId, ViewGroup splashContainer, int deviceMinimumWidth,
                               SAAllianceAdParams params, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, SASplashAdLoadListener listener, AdSerialRequestCallback callBack) {
        super(weakActivity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD, splashContainer, deviceMinimumWidth,
                params, adData, adDataInfo, listener, callBack);
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getKuaishouSdkVersion();

        // These assignments must come before the load call below, which reads thirdPosId_ to build
        // the KsScene.
        thirdPosId_ = thirdPosId;
        mSplashContainer = splashContainer;
        // Loading starts inside the constructor, so a new instance sends its request immediately
        // and there is no separate load step.
        load_and_showSplashADkuaishou__(splashContainer);
    }

    //初始化并加载对象
    public static void loadSplashADkuaishou__() {
        long posId = Long.parseLong("YOUR_KS_POS_ID");
        // Returns without any callback when the SDK has no load manager, leaving splashScreenAd_
        // unchanged.
        if (KsAdSDK.getLoadManager() == null) {
            return;
        }
        KsScene scene = new KsScene.Builder(posId)
                .needShowMiniWindow(false)
                .build();

        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    // Only the success callback stores anything; an error leaves any earlier ad in
                    // splashScreenAd_ in place.
                    splashScreenAd_ = ksSplashScreenAd;
                }
            });
        }
    }

    /**
     * Requires splashScreenAd_ and the activity to be set. onAdShow is fired here right after
     * attaching, and later events come through the listener built in addView.
     */
    public void showSplashADkuaishou__(ViewGroup splashContainer) {
        addView(splashScreenAd_, mWeakActivity.get(), splashContainer);
        if (mKuaishouSplashAdView != null && mKuaishouSplashAdView.getSplashAdInteractionListener() != null) {
            mKuaishouSplashAdView.getSplashAdInteractionListener().onAdShow();
        }
    }

    /**
     * Reports the request start, builds a KsScene from thirdPosId_ and asks the KsAdSDK load
     * manager for one splash ad; the outcome arrives in the listener below.
     */
    public void load_and_showSplashADkuaishou__(ViewGroup splashContainer) {
        // mRequestTime is the baseline for every totalTime in this class; for example, a request
        // at 1000 ms answered at 1350 ms reports 350.
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
                thirdPosId_,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf(mRequestTime),
                "",
                "",
                mAdData,
                mAdDataInfo,
                0);

        // thirdPosId_ must be a decimal long; otherwise parseLong throws NumberFormatException
        // before any failure report or serial callback.
        long posId = Long.parseLong(thirdPosId_);
        // Without a load manager no request can be made, so the serial callback is told of failure
        // at once; no response report is sent on this path.
        if (KsAdSDK.getLoadManager() == null) {
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            return;
        }
        KsScene scene = new KsScene.Builder(posId)
                .needShowMiniWindow(false)
                .build();
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    Log.e("ADallianceLog", "快手广告 " + s + i);
                    // The serial callback is told first. The response report then carries the
                    // elapsed time, the SDK error code i as text, and 2 as its last argument.
                    if (mSerialRequestCallback != null) {
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }

                    long responseTime = System.currentTimeMillis();
                    long totalTime = responseTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                            mThirdPosId,
                            mSdkId,
                            mThirdSdkVersion,
                            String.valueOf(responseTime),
                            String.valueOf(totalTime),
                            String.valueOf(i),
                            mAdData,
                            mAdDataInfo,
                            2);
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    // The view wrapper exists only after a successful load, so the null checks in
                    // addView's listener skip forwarding until it is set.
                    mKuaishouSplashAdView = new KuaishouSplashAdView();
                    onLoad(mKuaishouSplashAdView);
                    // sdkType__ is a static on SAAllianceAdImpl, set to 3 here on load and again
                    // at show start in addView.
                    SAAllianceAdImpl.sdkType__ = 3;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                            7,
                            1,
                            0,
                            mThirdPosId,
                            mSdkId,
                            String.valueOf(System.currentTimeMillis()),
                            mThirdSdkVersion,
                            "",
                            mAdData,
                            mAdDataInfo);
                    // The activity is held weakly; if it has been collected the ad is not
                    // attached, yet the success report below is still sent.
                    Activity activity = mWeakActivity.get();
                    if (activity != null) {
                        addView(ksSplashScreenAd, activity, splashContainer);
                    }
                    //上报三方展示成功
                    long responseTime = System.currentTimeMillis();
                    long totalTime = responseTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                            mThirdPosId,
                            mSdkId,
                            mThirdSdkVersion,
                            String.valueOf(responseTime),
                            String.valueOf(totalTime),
                            "",
                            mAdData,
                            mAdDataInfo,
                            0);
                }
            });
        }
    }

    /**
     * Builds the SDK view with a listener that forwards events to mKuaishouSplashAdView's
     * interaction listener and to console reports, then makes that view the container's only,
     * full-size child.
     */
    private void addView(KsSplashScreenAd ksSplashScreenAd, Activity activity, ViewGroup splashContainerFinal) {
        // Timing is captured when the view is built, not when it starts showing, so the SSP result
        // sent from onAdShowStart measures from request to attach.
        long responseTime = System.currentTimeMillis();
        long totalTime = responseTime - mRequestTime;
        View splashScreenView = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                // A click goes to the CA monitor, then to the caller, then to the console with the
                // arguments 8, 1, 0.
                reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD, mThirdPosId);
                if (mKuaishouSplashAdView != null && mKuaishouSplashAdView.getSplashAdInteractionListener() != null) {
                    mKuaishouSplashAdView.getSplashAdInteractionListener().onAdClick();
                }
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                        8,
                        1,
                        0,
                        mThirdPosId,
                        mSdkId,
                        String.valueOf(System.currentTimeMillis()),
                        mThirdSdkVersion,
                        "",
                        mAdData,
                        mAdDataInfo);
            }

            @Override
            public void onAdShowStart() {
                SAAllianceAdImpl.sdkType__ = 3;
                // Show start is the one callback that sends the render result and the SSP result
                // and calls countDownlimitTimesPlayCount for mAdDataInfo.originID.
                reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD, mThirdPosId);
                if (mKuaishouSplashAdView != null && mKuaishouSplashAdView.getSplashAdInteractionListener() != null) {
                    mKuaishouSplashAdView.getSplashAdInteractionListener().onAdShow();
                }
                //上报服务端曝光
                reportAdRenderResultConsoleMessage(1, "");
                //上报第三方曝光
                SAAllianceAdImpl.sdkType__ = 3;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(
                        1,
                        mThirdPosId,
                        mSdkId,
                        mThirdSdkVersion,
                        String.valueOf(responseTime),
                        String.valueOf(totalTime),
                        "",
                        mAdData,
                        mAdDataInfo,
                        0);
                SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "快手", mThirdPosId);
            }

            @Override
            public void onAdShowError(int code, String extra) {
                // A show error and a normal end both reach the caller as onAdTimeOver, so the
                // caller cannot tell them apart through this listener.
                if (mKuaishouSplashAdView != null && mKuaishouSplashAdView.getSplashAdInteractionListener() != null){
                    mKuaishouSplashAdView.getSplashAdInteractionListener().onAdTimeOver();
                }
            }

            @Override
            public void onAdShowEnd() {
                if (mKuaishouSplashAdView != null && mKuaishouSplashAdView.getSplashAdInteractionListener() != null){
                    mKuaishouSplashAdView.getSplashAdInteractionListener().onAdTimeOver();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onSkippedAd() {
                // A skip reaches the caller as onAdSkip and is reported with the same 8, 1 as a
                // click but 1 as the third argument.
                if (mKuaishouSplashAdView != null && mKuaishouSplashAdView.getSplashAdInteractionListener() != null) {
                    mKuaishouSplashAdView.getSplashAdInteractionListener().onAdSkip();
                }
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                        8,
                        1,
                        1,
                        mThirdPosId,
                        mSdkId,
                        String.valueOf(System.currentTimeMillis()),
                        mThirdSdkVersion,
                        "",
                        mAdData,
                        mAdDataInfo);
            }
        });
        // getView has already run at this point; when the activity is finishing, the view is built
        // but never attached.
        if (activity.isFinishing()) {
            return;
        }
        // Clearing first leaves the ad as the container's only child, replacing whatever it held
        // before.
        splashContainerFinal.removeAllViews();
        splashScreenView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashContainerFinal.addView(splashScreenView);
    }
}
