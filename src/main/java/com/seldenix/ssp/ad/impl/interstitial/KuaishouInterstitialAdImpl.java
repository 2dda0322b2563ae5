/*
 * Loads a Kuaishou full-screen video through the kwad SDK and shows it as an interstitial right
 * after it arrives. The constructor stores the position ID and starts the request, so creating an
 * instance begins loading. A successful load builds a KuaishouInterstitialAdView and passes it to
 * the base through onLoad. It then fires the show callback and the exposure reports at once and
 * plays the first ad in the list. A load error or a missing load manager goes to the serial
 * request callback instead. Clicks during playback are reported from an interaction listener set
 * just before the video is shown.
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
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public class KuaishouInterstitialAdImpl extends BaseInterstitialAdImpl {

    KuaishouInterstitialAdView interstitialAdView;

    private KsFullScreenVideoAd mFullScreenVideoAd;
    private TTAdNative mTTAdNative = null;
    /**
     * Raw position ID given to the constructor; it is parsed as a long to build the KsScene, while
     * the console reports use mThirdPosId.
     */
    String thirdPosId_;

    public KuaishouInterstitialAdImpl(final WeakReference<Activity> activity, String posId, SAAllianceAdParams params,
                                      SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo,
                                      SAInterstitialAdLoadListener interstitialAdLoadListener,
                                      AdSerialRequestCallback _callback) {
        super(activity, posId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD, params, adData, adDataInfo, interstitialAdLoadListener, _callback);
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getKuaishouSdkVersion();

        // Must be stored before the call below, which parses it.
        thirdPosId_ = posId;
        showAllScreenADkuaishou_();
    }

    public void showAllScreenADkuaishou_() {
        // Clears any earlier ad and restarts the clock that every latency figure below is measured
        // from.
        mFullScreenVideoAd = null;
        mRequestTime = System.currentTimeMillis();

        SAAllianceAdConsoleMessageManager
                .getInstance()
                .reportAdConsoleMessageThirdSdkInterface(0,mThirdPosId,mSdkId,
                        mThirdSdkVersion,String.valueOf(mRequestTime),"","",mAdData,mAdDataInfo,
                        0);
        // Long.parseLong throws NumberFormatException for a non-numeric ID, and that escapes the
        // constructor before any failure callback runs.
        long positionId = Long.parseLong(thirdPosId_);
        KsScene scene = new KsScene.Builder(positionId)
                .screenOrientation(screenOrientation)
                .build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // With no load manager the request ends at once, after the request report but with no
        // response report.
        if (loadManager == null){
            if (mSerialRequestCallback!=null){
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            return;
        }
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mSerialRequestCallback!=null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                Log.e("ADallianceLog", "快手广告 " + message + code);
                long responseTime = System.currentTimeMillis();
                // Latency is response time minus mRequestTime: a request at 2000 ms that fails at
                // 2450 ms reports 450, together with the SDK error code.
                long requestTimeConsuming = responseTime - mRequestTime;

                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId,
                                mThirdSdkVersion, String.valueOf(responseTime), String.valueOf(requestTimeConsuming),
                                String.valueOf(code), mAdData,
                                mAdDataInfo,
                                1);

            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {

                // A null or empty list falls through with no report and no serial callback.
                if (adList != null && adList.size() > 0) {
                    long currentTime = System.currentTimeMillis();
                    long requestTimeConsuming = currentTime - mRequestTime;
                    interstitialAdView = new KuaishouInterstitialAdView();
                    // onLoad runs first so the view exists before its interaction listener is read
                    // below.
                    onLoad(interstitialAdView);
                    // Only the first ad is kept; any others in the list are dropped.
                    mFullScreenVideoAd = adList.get(0);
                    // Show reporting and the onAdShow callback happen here on load, before
                    // showFullScreenVideoAd actually plays the video.
                    reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD,mThirdPosId);
                    if (interstitialAdView.getInterstitialAdInteractionListener()!=null){

                        interstitialAdView.getInterstitialAdInteractionListener().onAdShow();
                    }
                    // Records a platform code in static state shared through SAAllianceAdImpl; the
                    // GroMore path writes a different value.
                    SAAllianceAdImpl.sdkType__=3;
                    SAAllianceAdConsoleMessageManager
                            .getInstance()
                            .reportAdConsoleMessageSSPResult(1,mThirdPosId,mSdkId,
                                    mThirdSdkVersion,String.valueOf(mRequestTime),String.valueOf(mRequestTime),"",
                                    mAdData,mAdDataInfo,
                                    0);
                    SAAllianceAdConsoleMessageManager
                            .getInstance()
                            .reportAdConsoleMessageThirdSdkExposureAndClick(7,1,
                                    0,
                                    mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,
                                    "",mAdData,mAdDataInfo);

                    SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "快手",mThirdPosId);
                    //收到响应的回调数据
                    SAAllianceAdConsoleMessageManager
                            .getInstance()
                            .reportAdConsoleMessageThirdSdkInterface(1,mThirdPosId,mSdkId,
                                    mThirdSdkVersion,String.valueOf(currentTime),String.valueOf(requestTimeConsuming),
                                    "",mAdData,mAdDataInfo,
                                    0);

                    // Chooses the play path from mIsShowPortrait, which defaults to true.
                    if (mIsShowPortrait) {
                        realShowPortraitallScreen();
                    } else {
                        realShowLandscape();
                    }
                }
            }
        });

    }

    /**
     * Read by showAllScreenADkuaishou_ during construction: field initializers run after super()
     * returns and before the constructor body, so the scene gets 1 even though the field is
     * declared below the method.
     */
    private int screenOrientation = 1;
    private boolean mIsShowPortrait = true;

    /**
     * 播放全屏视频广告
     */
    public void realShowPortraitallScreen() {
        // A null config is passed through to showFullScreenVideoAd unchanged.
        KsVideoPlayConfig config = null;
            showFullScreenVideoAd(config);

    }

    /**
     * 构建横屏播放配置
     */
    public void realShowLandscape() {
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(true)
                .build();

    }


    private void showFullScreenVideoAd(KsVideoPlayConfig config) {
        // Returns silently when no ad is held or the SDK reports it is no longer enabled, so
        // nothing is shown and no callback fires.
        if (mFullScreenVideoAd == null || !mFullScreenVideoAd.isAdEnable()) {
            return;
        }
        // Set before showFullScreenVideoAd so a click during playback reaches the console report;
        // only clicks are reported, and the other events are ignored.
        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.e("ADallianceLog", "快手广告点击");
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(8,1,
                                0,
                                mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),mThirdSdkVersion,
                                "",mAdData,mAdDataInfo);
            }

            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayError(int i, int i2) {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {

            }

        });
        // Plays in the activity held weakly by the base; the config carries the play options and
        // is null on the portrait path.
        mFullScreenVideoAd.showFullScreenVideoAd(mWeakActivity.get(), config);
    }


}
