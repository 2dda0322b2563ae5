/*
 * Loads a GroMore rewarded video as soon as it is constructed and shows it as soon as the load
 * reports it ready. The constructor sets the SDK version and calls loadTTRewardVideoAd. That
 * method sends a request report, builds two GMRewardedAdListener instances and starts loadAd with
 * a muted slot. On a ready load it attaches both listeners, shows the ad, creates a
 * GroMoreRewardVideoAdView for onLoad and signals the serial request callback. Null params, a load
 * failure or an ad that is not ready instead send serial failure. The main listener forwards show,
 * click, close, completion, error and reward events to the view's interaction listener and reports
 * console messages.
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
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GroMoreRewardVideoAdImpl extends BaseRewardVideoAdImpl {

    /**
     * Null until a successful load, so the show, click, close, complete and error callbacks check
     * it before forwarding to its interaction listener.
     */
    GroMoreRewardVideoAdView rewardVideoAdView;

    /**
     * Gromore 聚合广告对象
     */
    private GMRewardAd mttRewardAd = null;
    /**
     * Main show-phase listener, attached in onRewardVideoAdLoad before showRewardAd.
     */
    private GMRewardedAdListener mGMRewardedAdListener;
    /**
     * Listener for a play-again round; apart from reading reward custom data, its callbacks do
     * nothing.
     */
    private GMRewardedAdListener mGMRewardedPlayAgainListener;

    /**
     * Loading starts inside the constructor, so results come back only through the load listener
     * and the serial request callback.
     */
    public GroMoreRewardVideoAdImpl(WeakReference<Activity> weakActivity,
                                    String thirdPosId,
                                    SAAllianceAdParams requestParams,
                                    SAAllianceAdData allianceAdData,
                                    SAAllianceAdDataInfo allianceAdDataInfo,
                                    SARewardVideoAdLoadListener allianceAdLoadListener,
                                    AdSerialRequestCallback serialRequestCallback) {
        super(weakActivity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD,
                requestParams, allianceAdData, allianceAdDataInfo, allianceAdLoadListener, serialRequestCallback);
        // Must be set before loading, because the first console report inside loadTTRewardVideoAd
        // already sends mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        loadTTRewardVideoAd(requestParams);
    }


    private void loadTTRewardVideoAd(SAAllianceAdParams requestParams) {
        LogX.d(this, "load tt reward video ad, params: " + requestParams
                + "; third pos id: " + mThirdPosId);
        // With no params the serial chain fails at once: no request report is sent, no listeners
        // are built and no load starts.
        if (requestParams == null) {

            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            Log.e("ADallianceLog","穿山甲广告 参数都空的");
            return;
        }

        // Base time for the rt durations sent on load failure and load success, and sent as both
        // time strings in the show report.
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance()
                .reportAdConsoleMessageThirdSdkInterface(0,
                        mThirdPosId, mSdkId, mThirdSdkVersion,
                        String.valueOf(mRequestTime),
                        "", "",
                        mAdData, mAdDataInfo, 0);

        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD, mThirdPosId);

                if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    rewardVideoAdView.getRewardVideoAdInteractionListener().onAdShow();
                }

                // A static field on SAAllianceAdImpl, so every instance shares the value set on
                // each show.
                SAAllianceAdImpl.sdkType__ = 1;

                SAAllianceAdConsoleMessageManager.getInstance()
                        .reportAdConsoleMessageSSPResult(1,
                                mThirdPosId, mSdkId, mThirdSdkVersion,
                                String.valueOf(mRequestTime), String.valueOf(mRequestTime),
                                "",
                                mAdData, mAdDataInfo, 0);

                SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "GroMore", mThirdPosId);
                //渲染成功
                reportAdRenderResultConsoleMessage(1, "");

                // Click and close also send first code 8 to this report; click passes 0 as the
                // third argument and close passes 2, while show sends code 7.
                SAAllianceAdConsoleMessageManager.getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0,
                                mThirdPosId, mSdkId,
                                String.valueOf(System.currentTimeMillis()), mThirdSdkVersion,
                                "", mAdData, mAdDataInfo);

            }

            @Override
            public void onRewardClick() {
                reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD, mThirdPosId);

                if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    rewardVideoAdView.getRewardVideoAdInteractionListener().onAdClick();
                }

                SAAllianceAdConsoleMessageManager.getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 0,
                                mThirdPosId, mSdkId,
                                String.valueOf(System.currentTimeMillis()), mThirdSdkVersion,
                                "", mAdData, mAdDataInfo);
            }

            @Override
            public void onRewardedAdClosed() {
                if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    rewardVideoAdView.getRewardVideoAdInteractionListener().onAdClose();
                }

                SAAllianceAdConsoleMessageManager.getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 2,
                                mThirdPosId, mSdkId,
                                String.valueOf(System.currentTimeMillis()), mThirdSdkVersion,
                                "", mAdData, mAdDataInfo);
            }

            @Override
            public void onVideoComplete() {

                if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    rewardVideoAdView.getRewardVideoAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {

                // The render report here uses status 2, against status 1 sent from
                // onRewardedAdShow.
                if (rewardVideoAdView != null && rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    rewardVideoAdView.getRewardVideoAdInteractionListener().onVideoError();
                }
                //上报渲染失败监控
                reportAdRenderResultConsoleMessage(2, "");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                //奖励校验回调
                Map<String, Object> customData = rewardItem.getCustomData();
                // The adnName value is cast to String, so a non-String value throws here; a null
                // value skips the lookup instead.
                if (customData != null && customData.get("adnName") != null) {
                    String adnName = (String) customData.get("adnName");
                    // The only case is empty and there is no default, so the forward below runs
                    // whatever the network name is.
                    switch (adnName) {
                        case "gdt": {//广点通平台的key为gdt
                            break;
                        }
                    }
                }

                if (rewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
                    rewardVideoAdView.getRewardVideoAdInteractionListener().onRewardVerify();
                }
            }

            // Skips and show failures are ignored: no forward, no console report and no serial
            // callback.
            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
            }
        };

        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {

            @Override
            public void onRewardedAdShow() {

            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {

            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null && customData.get("adnName") != null) {
                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {
                        case "gdt": {//广点通平台的key为gdt
                            break;
                        }
                    }
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardedAdClosed() {

            }
        };
        // The activity is read from the weak reference at this moment, not kept strongly by this
        // class.
        mttRewardAd = new GMRewardAd(mWeakActivity.get(),mThirdPosId);

        // The slot asks for muted playback at volume 0 with the user ID and orientation given
        // below.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                // 非常重要：设置广告的静音 true表示静音 false表示开启声音
                .setMuted(true)
                // 非常重要：设置广告的音量大小：0为静音，1为满音
                .setVolume(0f)
                // 非常重要：可以通过开发者自己的激励验证功能将userID和信息传递
                .setUserID("user123")
                // 设置广告的屏幕方向
                .setOrientation(1)
                .build();

        // Showing is driven only by onRewardVideoAdLoad; onRewardVideoCached has no body.
        mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoLoadFail(AdError loadAdError) {
                Log.e("ADallianceLog","Gromore广告 加载fail" + loadAdError.message + loadAdError.code);

                // Failure is signalled before the console report, so the serial chain can move on
                // even if reporting is slow.
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                Log.e("ADallianceLog", "GroMore广告 " + loadAdError.code  + loadAdError.message);
                long ts = System.currentTimeMillis();
                // For example, with mRequestTime 1000 and ts 1850, rt is 850 ms, sent with the
                // error code and last argument 2.
                long rt = ts - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance()
                        .reportAdConsoleMessageThirdSdkInterface(1,
                                mThirdPosId, mSdkId, mThirdSdkVersion,
                                String.valueOf(ts), String.valueOf(rt),
                                String.valueOf(loadAdError.code),
                                mAdData, mAdDataInfo, 2);
            }

            @Override
            public void onRewardVideoAdLoad() {
                Log.e("ADallianceLog","Gromore广告 加载success");

                // The listeners are attached before showRewardAd so the show callbacks are
                // delivered. If the ad is not ready, nothing is shown and serial failure
                // is sent.
                if (mttRewardAd != null && mttRewardAd.isReady()) {
                    mttRewardAd.setRewardAdListener(mGMRewardedAdListener);
                    mttRewardAd.setRewardPlayAgainListener(mGMRewardedPlayAgainListener);
                    // Shown straight from the load callback, so a successful load always displays
                    // the ad at once.
                    mttRewardAd.showRewardAd(mWeakActivity.get());

                    // 广告渲染
                    long ts = System.currentTimeMillis();

                    // Render report with status 0, sent before the view object exists.
                    SAAllianceAdConsoleMessageManager.getInstance()
                            .reportAdConsoleMessageRender(0,
                                    mThirdPosId, mSdkId, mThirdSdkVersion,
                                    String.valueOf(ts),
                                    "", "",
                                    mAdData);

                    // Created only after showRewardAd, then handed to the base class through
                    // onLoad.
                    rewardVideoAdView = new GroMoreRewardVideoAdView();
                    onLoad(rewardVideoAdView);

                    ts = System.currentTimeMillis();
                    long rt = ts - mRequestTime;
                    // Success report with last argument 0, against 2 on load failure.
                    SAAllianceAdConsoleMessageManager.getInstance()
                            .reportAdConsoleMessageThirdSdkInterface(1,
                                    mThirdPosId, mSdkId, mThirdSdkVersion,
                                    String.valueOf(ts), String.valueOf(rt),
                                    "",
                                    mAdData, mAdDataInfo, 0);


                    String crequestid = mAdData.getCrequestid();
                    long currentTime = System.currentTimeMillis();
                    // Unlike rt, rtTime is measured from the time stored for this crequestid, and
                    // it is used only in the already-rendered branch.
                    long rtTime = currentTime - SAAllianceAdConsoleConstant.getRequestTime(crequestid);
                    if (mAdDataInfo != null) {
                        // The shared render flag lets only the first ad to render signal serial
                        // success. For example, if the flag is false, this ad sets it and calls
                        // success. If another ad already set it, this ad sends render status 3
                        // with rtTime and calls no serial callback.
                        if (!mAdDataInfo.getAdRenderResult()) {
                            mAdDataInfo.setAdRenderResult(true);
                            if (mSerialRequestCallback != null) {
                                mSerialRequestCallback.onAdSerialRequestSuccess();
                            }
                        } else {
                            SAAllianceAdConsoleMessageManager.getInstance()
                                    .reportAdConsoleMessageRender(3,
                                            mThirdPosId, mSdkId, mThirdSdkVersion,
                                            String.valueOf(currentTime),
                                            String.valueOf(rtTime),
                                            "",
                                            mAdData);
                        }
                    } else {
                        // Without a data info object there is no flag to check, so success is
                        // signalled every time.
                        if (mSerialRequestCallback != null) {
                            mSerialRequestCallback.onAdSerialRequestSuccess();
                        }
                    }
                } else if (mSerialRequestCallback != null) {
                    // A load that reports success but is not ready counts as a serial failure, and
                    // nothing is shown.
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
            }
        });
    }
}
