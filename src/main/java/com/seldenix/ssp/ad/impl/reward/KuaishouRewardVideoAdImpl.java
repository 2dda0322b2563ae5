/*
 * Loads a Kuaishou rewarded video through KsAdSDK as soon as the object is constructed, then plays
 * it right after a successful load. The constructor stores the slot id and calls
 * showRewardADkuaishou_. Its load callback either reports failure to the serial request callback,
 * or wraps the first returned ad in a KuaishouRewardVideoAdView, hands it to onLoad, and then
 * calls realShowPortrait or realShowLandscape. Both routes end in showRewardVideoAd, which
 * attaches the SDK interaction listener and forwards playback events to the listener held by the
 * view. Each stage also reports timing and outcome to SAAllianceAdConsoleMessageManager, and the
 * shared static SAAllianceAdImpl.sdkType__ is set at load and again at play start.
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
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaishouRewardVideoAdImpl extends BaseRewardVideoAdImpl {

    /**
     * Holds the first ad from the latest load; it is reset to null at the start of each load, so a
     * failed reload leaves no earlier ad to be shown.
     */
    private KsRewardVideoAd mRewardVideoAd;
    /**
     * Created on each successful load and passed to onLoad; the playback callbacks look up the
     * caller's interaction listener through this view.
     */
    KuaishouRewardVideoAdView rewardVideoAdView;

    /**
     * Passed unchanged to KsScene.Builder.screenOrientation; nothing in this class changes it from
     * 1.
     */
    private int screenOrientation = 1;

    /**
     * 加载竖屏视频广告
     */
    private boolean mIsShowPortrait = true;

    /**
     * The ad request starts inside the constructor, so load callbacks can arrive any time after
     * construction; the base class receives the Kuaishou platform constant as the platform type.
     */
    public KuaishouRewardVideoAdImpl(WeakReference<Activity> activityRef, String slotId, SAAllianceAdParams params,
                                     SAAllianceAdData allianceAdData, SAAllianceAdDataInfo adDataInfo, SARewardVideoAdLoadListener rewardVideoAdLoadListener,AdSerialRequestCallback requestCallback) {
        super(activityRef, slotId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD, params, allianceAdData,adDataInfo,rewardVideoAdLoadListener,requestCallback);
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getKuaishouSdkVersion();

        // Must be assigned before the load starts, because showRewardADkuaishou_ parses it with
        // Long.parseLong; a slot id that is not a decimal long throws NumberFormatException out of
        // the constructor.
        thirdPosId_ = slotId;
        showRewardADkuaishou_();

    }

    String thirdPosId_ ;
    /**
     * Each call discards the previously loaded ad and restarts the request clock in mRequestTime,
     * which every later duration in the callbacks is measured from.
     */
    public void showRewardADkuaishou_() {
        mRewardVideoAd = null;
        /////////////////////////////////////////////////上报控制台添加 ssp请求第三方开始///////////////////////////////////////////////////////////
        mRequestTime = System.currentTimeMillis();
        // Reports the request start with a first argument of 0; the callbacks below report the
        // result with 1, plus the elapsed time.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(mRequestTime),"","",mAdData,mAdDataInfo,0);

        final long posid = Long.parseLong(thirdPosId_);
        KsScene.Builder builder  = new KsScene.Builder(posid)
                .screenOrientation(screenOrientation);
        // Extra key-value data attached to reward callbacks through the scene builder.
        Map<String, String> rewardCallbackExtraData = new HashMap<>();
        rewardCallbackExtraData.put("thirdUserId", "test-uerid-jia");
        rewardCallbackExtraData.put("extraData", "testExtraData");
        builder.rewardCallbackExtraData(rewardCallbackExtraData);

        KsScene ksScene = builder.build();

        // Both onError and the empty-list branch of onRewardVideoAdLoad notify
        // mSerialRequestCallback of failure and report with a final argument of 1, while the
        // success path reports 0.
        KsAdSDK.getLoadManager().loadRewardVideoAd(ksScene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (mSerialRequestCallback != null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                Log.e("ADallianceLog","快手广告 "+s + i);

                ////////////////////////////////////////////////上报控制台添加 ssp请求第三方改调 失败///////////////////////////////////////////////////////////////
                long timeClickTemp = System.currentTimeMillis();
                // Elapsed time since the request: a request at 1000 ms and an error at 1350 ms
                // gives "350" in the report, alongside the SDK error code i.
                long durationTemp = (timeClickTemp - mRequestTime);

                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(timeClickTemp),String.valueOf(durationTemp),String.valueOf(i),mAdData,mAdDataInfo,1);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Only the first ad of the list is used; a null or empty list is handled like an
                // error.
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    rewardVideoAdView = new KuaishouRewardVideoAdView();
                    // onLoad receives the view before showing starts, which gives the caller a
                    // chance to set its interaction listener on it.
                    onLoad(rewardVideoAdView);

                    ////////////////////////////////////////////////上报控制台添加 ssp请求第三方改调 成功///////////////////////////////////////////////////////////////
                    long timeClickTemp = System.currentTimeMillis();
                    long durationTemp = (timeClickTemp - mRequestTime);
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(timeClickTemp),String.valueOf(durationTemp),"",mAdData,mAdDataInfo,0);

                    // mIsShowPortrait is never changed in this class, so the portrait path is
                    // taken and the ad plays immediately on load instead of waiting for a separate
                    // show call.
                    if (mIsShowPortrait){
                        realShowPortrait();
                    }else {
                        realShowLandscape();
                    }
                    SAAllianceAdImpl.sdkType__ = 3;
                    ////////////////////////////////////////////////上报控制台 SSP结果 成功///////////////////////////////////////////////////////////////
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(mRequestTime),String.valueOf(mRequestTime),"",mAdData,mAdDataInfo,0);

                    //////////////////////////////////////////////////用于判断广告限制////////////////////////////////////////////////////////////////////////
                    SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID,"快手",mThirdPosId);
                } else {
                    if (mSerialRequestCallback != null){
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }
                    long timeClickTemp = System.currentTimeMillis();
                    long durationTemp = (timeClickTemp - mRequestTime);
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(timeClickTemp),String.valueOf(durationTemp),"",mAdData,mAdDataInfo,1);
                }
            }

            @Override
            public void onRequestResult(int i) {

            }
        });
    }

    /**
     * Passes no play config to showRewardVideoAd.
     */
    public void realShowPortrait() {
        showRewardVideoAd(null);
    }

    public void realShowLandscape() {

        // Builds a config with showLandscape(true); the load path reaches this only if
        // mIsShowPortrait is false.
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(true)
                .build();
        showRewardVideoAd(playConfig);

    }

    /**
     * Does nothing if no ad is loaded; if the SDK reports the ad as not enabled, the caller's
     * listener gets a video error. The interaction
     * listener is set before showRewardVideoAd, so no playback event is missed.
     */
    private void showRewardVideoAd(KsVideoPlayConfig playConfig) {
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            // Each callback forwards to the interaction listener held by rewardVideoAdView when
            // one is set, and several also report to the monitor or the console.
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    // The console report here uses (8, 1, 0); onPageDismiss uses (8, 1, 2), and
                    // onVideoPlayStart uses (7, 1, 0).
                    reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD,mThirdPosId);
                    if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null){
                        rewardVideoAdView.getRewardVideoAdInteractionListener().onAdClick();
                    }
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,1,0,mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,"",mAdData,mAdDataInfo);

                }

                @Override
                public void onPageDismiss() {
                    if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null){
                        rewardVideoAdView.getRewardVideoAdInteractionListener().onAdClose();
                    }
                    ///////////////////////////////////////关闭广告像控制台上报数据
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,1,2,mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,"",mAdData,mAdDataInfo);
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null){
                        rewardVideoAdView.getRewardVideoAdInteractionListener().onVideoError();
                    }
                    // A play error reports render result 2, the same value used below when the ad
                    // is not enabled; a successful start reports 1.
                    reportAdRenderResultConsoleMessage(2,"");
                }

                @Override
                public void onVideoPlayEnd() {
                    if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null){
                        rewardVideoAdView.getRewardVideoAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD,mThirdPosId);
                    if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null){
                        rewardVideoAdView.getRewardVideoAdInteractionListener().onAdShow();
                    }
                    // Overwrites the value 3 that was written to the shared static at load time
                    // with 1.
                    SAAllianceAdImpl.sdkType__ = 1;
                    reportAdRenderResultConsoleMessage(1,"");
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,1,0,mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,"",mAdData,mAdDataInfo);
                }

                @Override
                public void onRewardVerify() {
                    if (rewardVideoAdView.getRewardVideoAdInteractionListener() != null){
                        rewardVideoAdView.getRewardVideoAdInteractionListener().onRewardVerify();
                    }
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                }

            });
            // Start time for the render report that goes out just before the SDK show call.
            long timeBegin = System.currentTimeMillis();
            //更新控制台消息 渲染第三方SDK
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(timeBegin),"","",mAdData);
            //设置好广告交互后开始展示
            mRewardVideoAd.showRewardVideoAd(mWeakActivity.get(), playConfig);

        } else if (mRewardVideoAd != null) {
            if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null){
                rewardVideoAdView.getRewardVideoAdInteractionListener().onVideoError();
            }
            reportAdRenderResultConsoleMessage(2,"");
        }
    }
}
