/*
 * Loads a GroMore full-screen video through the bytedance msdk and shows it as an interstitial as
 * soon as it is ready. The constructor starts the request itself, so creating an instance begins
 * the whole load-and-show sequence. On a ready load, the callback hands a new
 * GroMoreInterstitialAdView to the base through onLoad and shows the ad. On a failed or not-ready
 * load, it calls the serial request callback's failure method instead. Show, click and close
 * events from the SDK go to the view's interaction listener, if one was set, and each step is
 * reported to the console message manager.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import android.app.Activity;
import android.util.Log;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GroMoreInterstitialAdImpl extends BaseInterstitialAdImpl {
    /**
     * The SDK ad object created in showAllScreenADchuanshanjia_; the load callback reads it back
     * to check isReady and call showFullAd, and it is replaced on each call of that method.
     */
    GMFullVideoAd mTTFullVideoAd;
    /**
     * Built before the load starts but attached to the ad only after a successful, ready load,
     * just before showFullAd.
     */
    private GMFullVideoAdListener mTTFullVideoAdListener;

    /**
     * Null until a ready ad arrives; every listener callback below dereferences it, so it must be
     * assigned before the ad is shown.
     */
    GroMoreInterstitialAdView interstitialAdView;
    public GroMoreInterstitialAdImpl(
            final WeakReference<Activity> activity, String posId, SAAllianceAdParams params, SAAllianceAdData adData,
            SAAllianceAdDataInfo adDataInfo, SAInterstitialAdLoadListener interstitialAdLoadListener,
            AdSerialRequestCallback _callback) {
        super(activity, posId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, params, adData, adDataInfo, interstitialAdLoadListener, _callback);

        // Must be set before the call below, whose first console report already carries the SDK
        // version.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        showAllScreenADchuanshanjia_(mWeakActivity.get());
    }


    public void showAllScreenADchuanshanjia_(Activity activity) {

        // Reports the outgoing request before loading; the matching response report in the load
        // callback adds the latency measured from mRequestTime.
        SAAllianceAdConsoleMessageManager
                .getInstance()
                .reportAdConsoleMessageThirdSdkInterface(0,mThirdPosId,mSdkId,
                        mThirdSdkVersion,String.valueOf(mRequestTime),"","",mAdData,mAdDataInfo,
                        0);
        mTTFullVideoAdListener = new GMFullVideoAdListener() {


            @Override
            public void onFullVideoAdShow() {
                reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD,mThirdPosId);
                if (interstitialAdView.getInterstitialAdInteractionListener()!=null){
                    interstitialAdView.getInterstitialAdInteractionListener().onAdShow();
                }
                // Records a platform code in static state shared through SAAllianceAdImpl, so each
                // later show from any source overwrites it.
                SAAllianceAdImpl.sdkType__=4;
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageSSPResult(1,mThirdPosId,mSdkId,
                                mThirdSdkVersion,String.valueOf(mRequestTime),String.valueOf(mRequestTime),"",
                                mAdData,mAdDataInfo,
                                0);
                SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID,"GroMore",mThirdPosId);
                // The exposure report stamps the current time rather than mRequestTime, so it
                // marks when the ad appeared rather than when it was requested.
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(7,1,
                                0,
                                mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,
                                "",mAdData,mAdDataInfo);
            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {

            }
            @Override
            public void onVideoComplete() {
                //视频播放完毕
            }

            @Override
            public void onVideoError() {
                //视频播放出错
            }


            @Override
            public void onRewardVerify(RewardItem rewardItem) {

                // Only the adnName entry of the custom data is examined, and no case changes any
                // state.
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {

                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {

                        case "gdt":
                            break;
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                //视频被跳过
            }


            /**
             * 视频播放页或者落地页 广告被点击
             */
            @Override
            public void onFullVideoAdClick() {
                reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD,mThirdPosId);
                if (interstitialAdView.getInterstitialAdInteractionListener()!=null){
                    interstitialAdView.getInterstitialAdInteractionListener().onAdClick();
                }
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(8,1, 0,
                                mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,"",
                                mAdData,mAdDataInfo);
            }

            /**
             * 视频播放页关闭
             */
            @Override
            public void onFullVideoAdClosed() {
                if (interstitialAdView.getInterstitialAdInteractionListener()!=null){
                    interstitialAdView.getInterstitialAdInteractionListener().onAdDismiss();
                }
                // Uses the same report call as a click with a different third argument, so the
                // console can tell a close from a click.
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(8,1, 2,
                                mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,"",
                                mAdData,mAdDataInfo);
            }


        };
        // Created for the third-party position in the activity held weakly by the base.
        mTTFullVideoAd = new GMFullVideoAd(mWeakActivity.get(), mThirdPosId);
        // Each request sends the same fixed user ID and orientation.
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setUserID("user123")
                .setOrientation(1)  //期望视频的播放方向
                .build();
        // Results come back on these callbacks: a load error and a load that is not ready both end
        // in onAdSerialRequestFail, and only the ready path shows the ad.
        mTTFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                Log.e("ADallianceLog", "Gromore广告 加载fail" + adError.message + adError.code);
                if (mSerialRequestCallback!=null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                long responseTime = System.currentTimeMillis();
                // Latency is response time minus mRequestTime: a request at 1000 ms that fails at
                // 1350 ms reports 350, sent along with the SDK error code.
                long requestTimeConsuming = responseTime - mRequestTime;

                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId,
                                mThirdSdkVersion, String.valueOf(responseTime), String.valueOf(requestTimeConsuming),
                                String.valueOf(adError.code), mAdData,
                                mAdDataInfo,
                                1);
            }



            @Override
            public void onFullVideoAdLoad() {
                Log.e("ADallianceLog", "Gromore广告 加载success");

                // When the ad is missing or not ready, nothing is shown and the serial callback
                // hears of a failure.
                if (mTTFullVideoAd != null && mTTFullVideoAd.isReady()) {


                    interstitialAdView = new GroMoreInterstitialAdView();

                    // onLoad hands the view to the base before showFullAd, so a caller reacting to
                    // the load can set the view's interaction listener before the ad is shown.
                    onLoad(interstitialAdView);

                    // Attached before showFullAd so the first show callback is not missed.
                    mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
                    //step6:在获取到广告后展示

                    mTTFullVideoAd.showFullAd(mWeakActivity.get());
                    // The success report follows showFullAd and uses the same latency calculation
                    // as the failure path, with an empty error code.
                    long currentTime = System.currentTimeMillis();
                    long requestTimeConsuming = currentTime - mRequestTime;
                    //收到响应的回调数据
                    SAAllianceAdConsoleMessageManager
                            .getInstance()
                            .reportAdConsoleMessageThirdSdkInterface(1,mThirdPosId,mSdkId,
                                    mThirdSdkVersion,String.valueOf(currentTime),String.valueOf(requestTimeConsuming),
                                    "",mAdData,mAdDataInfo,
                                    0);
                } else if (mSerialRequestCallback!=null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
            }

            @Override
            public void onFullVideoCached() {
            }
        });


    }


}
