/*
 * Loads one reward video through the TTAdSdk as soon as the object is built, and shows it right
 * away on the held activity. The load result goes to the serial request callback as a fail or a
 * success. Each stage is sent to the console message manager, with delays measured from
 * mRequestTime. A TTRewardVideoAdView is handed to onLoad, and the TTAdSdk interaction callbacks
 * are forwarded to whatever listener that view holds. When mAdDataInfo is present, its render flag
 * lets only a load that finds the flag unset go on to show.
 */
package com.seldenix.ssp.ad.impl.reward;

import android.app.Activity;
import android.util.Log;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.ref.WeakReference;

public class TTRewardVideoAdImpl extends BaseRewardVideoAdImpl {
    /**
     * Set in loadTTRewardVideoAd, and left null when adParams is null because the method returns
     * before creating it.
     */
    private TTAdNative mTTAdNative = null;

    public TTRewardVideoAdImpl(WeakReference<Activity> activityWeakReference, String thirdPosId, SAAllianceAdParams adParams,
                               SAAllianceAdData adData, SAAllianceAdDataInfo thirdAdData, SARewardVideoAdLoadListener rewardedVideoAdListener,
                               AdSerialRequestCallback serialRequestCallback) {
        super(activityWeakReference, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, adParams,
                adData, thirdAdData, rewardedVideoAdListener, serialRequestCallback);
        // This must be set before loading starts, because the first report already passes
        // mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        // Construction alone triggers the request, and on success also the show; there is no
        // separate load or show call.
        loadTTRewardVideoAd(adParams);
    }

    /**
     * Builds the slot from adParams, requests one ad, and reacts to the result inside the
     * listener; everything after the request runs in TTAdSdk callbacks.
     */
    private void loadTTRewardVideoAd(SAAllianceAdParams adParams) {
        LogX.d(this, "load tt reward video ad, params: " + adParams + "; third pos id: " + mThirdPosId);

        // Null params fail fast to the serial callback: no loader is created and no console report
        // is sent.
        if (adParams == null) {
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            Log.e("ADallianceLog","穿山甲广告 参数都空的");
            return;
        }

        // 打印上报
        mRequestTime = System.currentTimeMillis();
        // mRequestTime is the base for every later delayTime, so it is stamped before this first
        // report and before the request.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId, mSdkId, mThirdSdkVersion,
                String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);

        // Only a policy of 2 turns autoplay off; any other value, such as 0 or 1, leaves it on.
        boolean isAutoPlay = adParams.getVideoPlayPolicy() != 2;
        // Asks for a single ad under mThirdPosId, with image and express sizes taken straight from
        // adParams.
        AdSlot mobRewardAdSlot = new AdSlot.Builder()
                .setCodeId(mThirdPosId)
                .setAdCount(1)
                .setImageAcceptedSize(adParams.getImageAcceptedWidth(), adParams.getImageAcceptedHeight())
                .setExpressViewAcceptedSize(adParams.getExpressViewAcceptedWidth(), adParams.getExpressViewAcceptedHeight())
                .setIsAutoPlay(isAutoPlay)
                .setSupportDeepLink(true)
                .build();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mWeakActivity.get());
        mTTAdNative.loadRewardVideoAd(mobRewardAdSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error goes to the serial callback first, then a report carries the code
                // and the delay; a request at 1000 ms and an error at 1350 ms give delayTime 350.
                LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad load error, error code: " + code + "; error message: " + message);
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                Log.e("ADallianceLog","穿山甲广告 "+message+code);
                long time = System.currentTimeMillis();
                long delayTime = time - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion,
                        String.valueOf(time), String.valueOf(delayTime), String.valueOf(code), mAdData, mAdDataInfo, 2);
            }

            @Override
            public void onRewardVideoCached() {
                LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad video cached...");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad load, tt reward video ad: " + ttRewardVideoAd);

                // 创建一个自定义的rewardVideoAdView, 用该类去回调用户的onAdShow等事件.
                final TTRewardVideoAdView rewardVideoAdView = new TTRewardVideoAdView();
                // The view reaches onLoad before the interaction listener is set and before the ad
                // is shown, so events go through whatever listener the view holds when they fire.
                onLoad(rewardVideoAdView);
                // 打印上报
                long time = System.currentTimeMillis();
                long delayTime = time - mRequestTime;
                // The load-success report uses the same delay rule as the error path, but with an
                // empty code.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion,
                        String.valueOf(time), String.valueOf(delayTime), "", mAdData, mAdDataInfo, 0);

                // 打印上报 start.
                String cRequestId = mAdData.getCrequestid();
                long timeRender = System.currentTimeMillis();
                // renderTime counts from the request time stored for this crequestid, not from
                // mRequestTime.
                long renderTime = timeRender - SAAllianceAdConsoleConstant.getRequestTime(cRequestId);

                if (mAdDataInfo != null) {
                    // If a load sharing this mAdDataInfo already rendered, this ad is only
                    // reported and dropped: no success callback, no listener and no show.
                    if (mAdDataInfo.getAdRenderResult()) {
                        LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad render success, reward video ad HAD render ...");
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3, mThirdPosId,
                                mSdkId, mThirdSdkVersion,
                                String.valueOf(timeRender), String.valueOf(renderTime), "", mAdData);
                        return;
                    } else {
                        // Setting the flag before showing sends any later load that shares
                        // mAdDataInfo into the branch above.
                        LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad render success, reward video ad NOT render ...");
                        // 标记该广告已渲染.
                        mAdDataInfo.setAdRenderResult(true);
                    }
                }

                // 回调给上层.
                if (mSerialRequestCallback != null) {
                    // Success reaches the caller only for an ad that goes on to be shown, or when
                    // mAdDataInfo is null.
                    mSerialRequestCallback.onAdSerialRequestSuccess();
                }
                // 打印上报 end.

                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Each callback reads the view's listener at the moment it fires, so a
                    // listener attached after onLoad still receives the events.
                    @Override
                    public void onAdShow() {
                        LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad show, ad view: " + rewardVideoAdView + "; listener: " + (rewardVideoAdView != null ? rewardVideoAdView.getRewardVideoAdInteractionListener() : null));
                        reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                        if (rewardVideoAdView != null &&  rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                            rewardVideoAdView.getRewardVideoAdInteractionListener().onAdShow();
                        }
                        // A static field on SAAllianceAdImpl is set to 1 on every show.
                        SAAllianceAdImpl.sdkType__ = 1;
                        // 打印上报
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1, mThirdPosId, mSdkId, mThirdSdkVersion,
                                String.valueOf(mRequestTime), String.valueOf(mRequestTime), "", mAdData, mAdDataInfo, 0);
                        if (mAdDataInfo != null) {
                            // The play-count countdown is keyed by mAdDataInfo.originID and runs
                            // only when mAdDataInfo exists.
                            SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "穿山甲", mThirdPosId);
                        }

                        //打印上报
                        reportAdRenderResultConsoleMessage(1,"");


                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0, mThirdPosId, mSdkId,
                                String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad click, ad view: " + rewardVideoAdView + "; listener: " + (rewardVideoAdView != null ? rewardVideoAdView.getRewardVideoAdInteractionListener() : null));
                        reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                        if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                            rewardVideoAdView.getRewardVideoAdInteractionListener().onAdClick();
                        }

                        // Clicks use the same report method as the show, with 8 instead of 7 as
                        // the first argument.
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 0, mThirdPosId, mSdkId,
                                String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                    }

                    @Override
                    public void onAdClose() {
                        LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad close, ad view: " + rewardVideoAdView + "; listener: " + (rewardVideoAdView != null ? rewardVideoAdView.getRewardVideoAdInteractionListener() : null));
                        if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                            rewardVideoAdView.getRewardVideoAdInteractionListener().onAdClose();
                        }

                        // A close sends the same report as a click, except that the third argument
                        // is 2 instead of 0.
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 2, mThirdPosId, mSdkId,
                                String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                    }

                    @Override
                    public void onVideoComplete() {
                        LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad complete, ad view: " + rewardVideoAdView + "; listener: " + (rewardVideoAdView != null ? rewardVideoAdView.getRewardVideoAdInteractionListener() : null));

                        if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                            // Completion is only forwarded; it sends no console report.
                            rewardVideoAdView.getRewardVideoAdInteractionListener().onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad error, ad view: " + rewardVideoAdView + "; listener: " + (rewardVideoAdView != null ? rewardVideoAdView.getRewardVideoAdInteractionListener() : null));

                        if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                            rewardVideoAdView.getRewardVideoAdInteractionListener().onVideoError();
                        }

                        // 打印上报
                        reportAdRenderResultConsoleMessage(2,"");

                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        LogX.d(TTRewardVideoAdImpl.this, "tt reward video ad verify, b: " + b + "; i: " + i + "; s: " + s + "; i1: " + i1 + "; s1: " + s1  + "; ad view: " + rewardVideoAdView + "; listener: " + (rewardVideoAdView != null ? rewardVideoAdView.getRewardVideoAdInteractionListener() : null));
                        // The reward arguments are only logged, because the listener's
                        // onRewardVerify takes none of them.
                        if (rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                            rewardVideoAdView.getRewardVideoAdInteractionListener().onRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

                time = System.currentTimeMillis();
                // The render report with 0 goes out after the interaction listener is set and just
                // before the show.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0, mThirdPosId,
                        mSdkId, mThirdSdkVersion,
                        String.valueOf(time), "", "", mAdData);

                // The ad is shown immediately on the same weak activity that was used to create
                // the loader.
                ttRewardVideoAd.showRewardVideoAd(mWeakActivity.get());
            }
        });
    }

}
