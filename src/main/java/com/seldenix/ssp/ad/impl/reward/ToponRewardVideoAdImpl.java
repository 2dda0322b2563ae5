/*
 * Requests a TopOn rewarded video as soon as the object is constructed and plays it the moment it
 * loads, forwarding TopOn SDK callbacks to the app's reward video interaction listener and to
 * console reports. The constructor records the SDK version and position id, then calls
 * showRewardADtopon_. That method stamps mRequestTime, reports the request, builds the
 * ATRewardVideoAd with its listener and calls load. When the ad loads, a ToponRewardVideoAdView is
 * created, handed to onLoad and shown at once, and later play, reward, click and close events
 * reach the app through that view's listener. On a load failure the serial request callback's fail
 * method is called.
 */
package com.seldenix.ssp.ad.impl.reward;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ToponRewardVideoAdImpl extends BaseRewardVideoAdImpl {
    /**
     * Stays null until onRewardedVideoAdLoaded runs. Every callback null-checks it and its
     * listener, so listener calls that arrive before the load, or when the app set no listener,
     * are skipped while the console reports still go out.
     */
    private ToponRewardVideoAdView mRewardVideoAdView = null;
    /**
     * A new instance is created on each showRewardADtopon_ call, and the loaded callback calls
     * show on it.
     */
    public ATRewardVideoAd mRewardVideoAd;

    /**
     * Copy of the constructor's position id, used only to create the ATRewardVideoAd. The reports
     * use the inherited mThirdPosId instead.
     */
    String thirdPosId_;
    public ToponRewardVideoAdImpl(WeakReference<Activity> activity, String thirdPosId,
                                  SAAllianceAdParams adParams, SAAllianceAdData adData,
                                  SAAllianceAdDataInfo adDataInfo,
                                  SARewardVideoAdLoadListener adLoadListener,
                                  AdSerialRequestCallback serialCallback) {
        super(activity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD,
                adParams, adData, adDataInfo, adLoadListener, serialCallback);
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getToponSdkVersion();
        thirdPosId_ = thirdPosId;
        // Loading starts inside the constructor, so callers have no separate load step, and every
        // field the callbacks use must be set before this call.
        showRewardADtopon_();
    }
    /**
     * Builds, wires and loads one TopOn rewarded video. mRequestTime is the base for the spend
     * time reported from the loaded and failed callbacks: a callback 1800 ms after this stamp
     * reports 1800.
     */
    public void showRewardADtopon_(){
        mRequestTime = System.currentTimeMillis();
        // An interface report in phase 0 marks the request as sent. The loaded and failed
        // callbacks send phase 1 with a trailing flag of 0 or 1.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(mRequestTime)
                ,"","",mAdData,mAdDataInfo,0);
        // Reads the weak activity reference at creation time; show reads it again later.
        mRewardVideoAd = new ATRewardVideoAd(mWeakActivity.get(), thirdPosId_);

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", "test_userid_001");
        map.put("user_custom_data", "test_userdata_001");
        // Passes fixed user id and custom data strings to the SDK as local extras for this
        // request.
        mRewardVideoAd.setLocalExtra(map);
        // The listener is registered before load, so every load result reaches these callbacks.
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {

            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // Only forwards the verification to the app; nothing is recorded here.
                if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    mRewardVideoAdView.getRewardVideoAdInteractionListener().onRewardVerify();
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    //AD_EXPOSURE : 激励视频广告实际展示
                    mRewardVideoAdView.getRewardVideoAdInteractionListener().onAdShow();
                }
                /**
                 * 第三方渲染结果
                 */
                long deliveryRequestTime = System.currentTimeMillis();
                // Render result 1 marks a successful render. The pre-load report uses 0 and the
                // failure path uses 2.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                        1,mThirdPosId,mSdkId,mThirdSdkVersion,
                        String.valueOf(deliveryRequestTime),"","",mAdData);
                /**
                 * 第三方曝光监控
                 */
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,
                        1,0,
                        mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,"",mAdData,mAdDataInfo);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //VIDEO_COMPLETE : 激励视频广告播放完成
                if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    mRewardVideoAdView.getRewardVideoAdInteractionListener().onVideoComplete();
                }

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {
                /**
                 * 投放次数计数
                 */
                SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "topon",mThirdPosId);
                mRewardVideoAdView = new ToponRewardVideoAdView();
                // onLoad hands the view to the app before show, so the app can attach its
                // interaction listener in time for the onAdShow call made at play start.
                onLoad(mRewardVideoAdView);
                // Shows immediately on load with whatever the weak reference now holds, which is
                // null if the activity has been collected.
                mRewardVideoAd.show(mWeakActivity.get());
                /**
                 * 第三方请求广告成功
                 */
                long deliveryRequestTime = System.currentTimeMillis();
                // Elapsed time from request to load: a request stamped at 9000 that loads at 10500
                // reports 1500.
                long renderSpendTime = deliveryRequestTime - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                        1,mThirdPosId,mSdkId,mThirdSdkVersion,
                        String.valueOf(deliveryRequestTime),String.valueOf(renderSpendTime),"",
                        mAdData,mAdDataInfo,0);
            }

            @Override
            public void onRewardedVideoAdFailed(com.anythink.core.api.AdError adError) {
                // The serial callback learns of the failure before the failure reports are sent.
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                /**
                 * 第三方请求广告失败
                 */
                long deliveryRequestTime = System.currentTimeMillis();
                long renderSpendTime = deliveryRequestTime - mRequestTime;
                // A trailing flag of 1 marks failure, against 0 on success, and the SDK error code
                // fills the error slot.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                        1,mThirdPosId,mSdkId,mThirdSdkVersion,
                        String.valueOf(deliveryRequestTime),String.valueOf(renderSpendTime), adError.getCode(),
                        mAdData,mAdDataInfo,
                        1);

                /**
                 * 第三方渲染结果
                 */
                long adRenderResultRequestTime = System.currentTimeMillis();
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                        2,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(adRenderResultRequestTime),
                        "","",mAdData);

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                //AD_CLOSED : 激励视频广告关闭
                if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    // The close report uses event type 8 like the click report and differs only in
                    // its third argument, 2 instead of 0.
                    mRewardVideoAdView.getRewardVideoAdInteractionListener().onAdClose();
                }
                /**
                 * 激励视频广告关闭上报
                 */
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                        1,2,
                        mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,"",mAdData,mAdDataInfo);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                //AD_CLICK : 激励视频广告点击事件
                if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    mRewardVideoAdView.getRewardVideoAdInteractionListener().onAdClick();
                }
                /**
                 * 激励视频广告点击上报
                 */
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                        1,0,
                        mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,"",mAdData,mAdDataInfo);
            }
        });
        /**
         * 第三方请求广告
         */
        long adRenderResultRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(adRenderResultRequestTime),
                "","",mAdData);

        // Load is started last, after the listener and the pre-request render report, so those
        // reports precede any load callback.
        mRewardVideoAd.load();

    }

}
