/*
 * Loads and shows a full-screen video interstitial through the third-party ad SDK as soon as the
 * object is constructed, and passes the SDK's lifecycle callbacks on to the ad view's interaction
 * listener and to console reporting. The constructor sets the SDK version and then calls the load
 * method, so the fields the super call fills must already be in place. A failed load tells the
 * serial-request callback of the failure. A successful load hands a new view to onLoad, attaches
 * interaction callbacks and shows the video at once. A second listener binding, for express ads,
 * reports render results and show, click and dismiss events through the same channels.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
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
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;

public class TTInterstitialAdImpl extends BaseInterstitialAdImpl {

    /**
     * Created lazily on the first load and reused by any later load on this instance.
     */
    private TTAdNative mTTAdNative = null;

    /**
     * Passes the platform type constant to the base class instead of taking one from the caller,
     * records the SDK version, and starts the load at once with the activity held in the weak
     * reference, so construction alone triggers the request and, on success, a full-screen show.
     */
    public TTInterstitialAdImpl(WeakReference<Activity> weakActivity, String ttMobInstlId, SAAllianceAdParams tagCreateInstInst, SAAllianceAdData pangolinData, SAAllianceAdDataInfo pangolinDataInfo, SAInterstitialAdLoadListener listener, AdSerialRequestCallback serialRequestCallback){
        super(weakActivity, ttMobInstlId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, tagCreateInstInst, pangolinData, pangolinDataInfo, listener, serialRequestCallback);
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        // Runs after mThirdSdkVersion is set because the first console report inside the load
        // reads it.
        showAllScreenADchuanshanjia_( mWeakActivity.get() );
    }


    /**
     * Reports the request, builds the slot, requests a full-screen video and, when it loads, shows
     * it on act_; results arrive only through the listener callbacks, not as a return value.
     */
    public void showAllScreenADchuanshanjia_(final Activity act_){

        // Sent before the load call, with mRequestTime as the timestamp and empty strings in the
        // two fields that later carry the time difference and the error code, because no response
        // exists yet.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                0,
                mThirdPosId,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf( mRequestTime),
                "","",mAdData, mAdDataInfo,0);


        // The slot ties the request to mThirdPosId; the size and orientation values are fixed here
        // rather than read from the ad data.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPosId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();

        // Only the first call creates the loader, bound to the activity passed in at that time;
        // later calls reuse it even if act_ differs.
        if ( mTTAdNative == null ) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative( act_ );
        }

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The serial callback is optional; when it is present it hears of the failure
                // before the console report is sent.
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                long responseTime = System.currentTimeMillis();
                // Latency from the request start: a request at 1000 ms answered at 1350 ms gives
                // timeDiff 350.
                long timeDiff = responseTime - mRequestTime;
                // Response report: the SDK error code i goes in the error field and the last
                // argument is 1, where the success report below passes 0.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                        1,
                        mThirdPosId,
                        mSdkId,
                        mThirdSdkVersion,
                        String.valueOf(responseTime),
                        String.valueOf(timeDiff),
                        String.valueOf(i),
                        mAdData, mAdDataInfo,1);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在这个回调后，表示视频资源已经下载完成，可以播放了
            @Override
            public void onFullScreenVideoCached() {

            }

            // Both caching callbacks are left empty; the ad is shown from onFullScreenVideoAdLoad
            // without waiting for the cache.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd twVideoAdLoad) {
                // A fresh view is made for each loaded ad and given to onLoad first; the
                // interaction callbacks below look up its listener at each event, so a listener
                // set after onLoad is still used.
                TTInterstitialAdView interstitialAdView = new TTInterstitialAdView();
                onLoad(interstitialAdView);

                long responseTime = System.currentTimeMillis();
                long timeDiff = responseTime - mRequestTime;
                // Same layout as the failure report, but with an empty error code and 0 as the
                // last argument.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                        1,
                        mThirdPosId,
                        mSdkId,
                        mThirdSdkVersion,
                        String.valueOf(responseTime),
                        String.valueOf(timeDiff),
                        "",
                        mAdData, mAdDataInfo,0);

                //设置广告互动监听回调
                twVideoAdLoad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // On show the order is: monitor report, listener notification, the static
                        // sdkType__ set to 1, a result report, the play-count call, then an
                        // exposure report with 7 as its first argument.
                        reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                        if(interstitialAdView.getInterstitialAdInteractionListener() != null){
                            interstitialAdView.getInterstitialAdInteractionListener().onAdShow();
                        }
                        // Static, so the value is process-wide rather than per ad.
                        SAAllianceAdImpl.sdkType__ = 1;
                        // Passes mRequestTime in both time fields, unlike the load reports, which
                        // send the response time and a difference.
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(
                                1,
                                mThirdPosId,
                                mSdkId,
                                mThirdSdkVersion,
                                String.valueOf(mRequestTime),
                                String.valueOf(mRequestTime),
                                "",
                                mAdData, mAdDataInfo,0);
                        // Keyed by mAdDataInfo.originID and mThirdPosId; this reads mAdDataInfo
                        // with no null check, so that field must be set for full-screen ads.
                        SAAllianceAdImpl.countDownlimitTimesPlayCount( mAdDataInfo.originID  ,"穿山甲", mThirdPosId );
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                                7,
                                1,
                                0,
                                mThirdPosId,
                                mSdkId,
                                String.valueOf( System.currentTimeMillis() ),
                                mThirdSdkVersion,
                                "",
                                mAdData, mAdDataInfo
                        );
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // A click on the video bar counts as an ad click: monitor report,
                        // onAdClick, then an exposure-and-click report with 8 as the first
                        // argument and 0 as the third.
                        reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                        if(interstitialAdView.getInterstitialAdInteractionListener() != null){
                            interstitialAdView.getInterstitialAdInteractionListener().onAdClick();
                        }
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                                8,
                                1,
                                0,
                                mThirdPosId,
                                mSdkId,
                                String.valueOf( System.currentTimeMillis() ),
                                mThirdSdkVersion,
                                "",
                                mAdData, mAdDataInfo
                        );
                    }

                    @Override
                    public void onAdClose() {
                        // Close reuses the click report's first argument 8 with 2 as the third,
                        // the same values the express onAdDismiss sends.
                        Log.e("ADallianceLog","Inter_onAdClose");
                        if(interstitialAdView.getInterstitialAdInteractionListener() != null){
                            interstitialAdView.getInterstitialAdInteractionListener().onAdDismiss();
                        }
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                                8,
                                1,
                                2,
                                mThirdPosId,
                                mSdkId,
                                String.valueOf( System.currentTimeMillis() ),
                                mThirdSdkVersion,
                                "",
                                mAdData, mAdDataInfo
                        );
                    }

                    // Completion and skip only log or do nothing; neither one tells the
                    // interaction listener or sends a report.
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("ADallianceLog","Inter_onSkippedVideo");
                    }
                });
                // Shown at once on act_, from inside the load callback.
                twVideoAdLoad.showFullScreenVideoAd( act_ );
            }
        });
    }

    /**
     * Attaches express-ad callbacks that mirror the full-screen ones and, on the first successful
     * render, shows the ad; it does nothing when either argument is null.
     */
    private void bindAdListener(TTNativeExpressAd ttNativeExpressAd, TTInterstitialAdView interstitialAdView) {
        LogX.d(this, "tt interstitial ad bind listener, tt native express ad: " + ttNativeExpressAd + "; ad view: " + interstitialAdView);
        if (ttNativeExpressAd != null && interstitialAdView != null) {
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    LogX.d(TTInterstitialAdImpl.this, "tt interstitial ad dismiss, ad view: " + interstitialAdView + "; listener: " + (interstitialAdView != null ? interstitialAdView.getInterstitialAdInteractionListener() : null));
                    if(interstitialAdView.getInterstitialAdInteractionListener() != null){
                        interstitialAdView.getInterstitialAdInteractionListener().onAdDismiss();
                    }
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                            8,
                            1,
                            2,
                            mThirdPosId,
                            mSdkId,
                            String.valueOf( System.currentTimeMillis() ),
                            mThirdSdkVersion,
                            "",
                            mAdData, mAdDataInfo
                    );
                }

                @Override
                public void onAdClicked(View view, int i) {
                    LogX.d(TTInterstitialAdImpl.this, "tt interstitial ad click, view: " + view + "; i: " + i + "; ad view: " + interstitialAdView + "; listener: " + (interstitialAdView != null ? interstitialAdView.getInterstitialAdInteractionListener() : null));
                    reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                    if(interstitialAdView.getInterstitialAdInteractionListener() != null){
                        interstitialAdView.getInterstitialAdInteractionListener().onAdClick();
                    }
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                            8,
                            1,
                            0,
                            mThirdPosId,
                            mSdkId,
                            String.valueOf( System.currentTimeMillis() ),
                            mThirdSdkVersion,
                            "",
                            mAdData, mAdDataInfo
                    );
                }

                @Override
                public void onAdShow(View view, int i) {
                    LogX.d(TTInterstitialAdImpl.this, "tt interstitial ad show, view: " + view + "; i: " + i + "; ad view: " + interstitialAdView + "; listener: " + (interstitialAdView != null ? interstitialAdView.getInterstitialAdInteractionListener() : null));
                    reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                    if(interstitialAdView.getInterstitialAdInteractionListener() != null){
                        interstitialAdView.getInterstitialAdInteractionListener().onAdShow();
                    }
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                            7,
                            1,
                            0,
                            mThirdPosId,
                            mSdkId,
                            String.valueOf( System.currentTimeMillis() ),
                            mThirdSdkVersion,
                            "",
                            mAdData, mAdDataInfo
                    );
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    LogX.d(TTInterstitialAdImpl.this, "tt interstitial ad render fail, view: " + view + "; s: " + s + "; i: " + i + "; ad view: " + interstitialAdView + "; listener: " + (interstitialAdView != null ? interstitialAdView.getInterstitialAdInteractionListener() : null));
                    // A render failure goes to the listener's onAdError with the code and message,
                    // and is reported with 2 as the first argument and the code as a string.
                    if(interstitialAdView.getInterstitialAdInteractionListener() != null){
                        interstitialAdView.getInterstitialAdInteractionListener().onAdError(i, s);
                    }
                    reportAdRenderResultConsoleMessage(
                            2,
                            String.valueOf( i )
                    );
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    LogX.d(TTInterstitialAdImpl.this, "tt interstitial ad render success, view: " + view + "; v: " + v + "; v1: " + v1 + "; ad view: " + interstitialAdView + "; listener: " + (interstitialAdView != null ? interstitialAdView.getInterstitialAdInteractionListener() : null));

                    // Latency here is measured from the time stored under the ad's crequestid, not
                    // from mRequestTime.
                    String crequestid = mAdData.getCrequestid();
                    long responseTime = System.currentTimeMillis();
                    long requestTime = SAAllianceAdConsoleConstant.getRequestTime( crequestid );
                    long timeDiff =  responseTime - requestTime;

                    if ( mAdDataInfo != null ) {
                        // The render flag on mAdDataInfo lets the ad show once per data info: the
                        // first success sets the flag and goes on to show, while a later success
                        // finds it true, sends the render report with first argument 3 and
                        // returns.
                        if ( mAdDataInfo.getAdRenderResult() == true ) {
                            LogX.d(TTInterstitialAdImpl.this, "tt interstitial ad render success, interstitial ad HAD render ...");
                            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                                3,
                                mThirdPosId,
                                mSdkId,
                                mThirdSdkVersion,
                                    String.valueOf( responseTime ),
                                    String.valueOf( timeDiff ),
                                    "",
                                    mAdData
                            );
                            return;
                        } else {
                            LogX.d(TTInterstitialAdImpl.this, "tt interstitial ad render success, interstitial ad NOT render ...");
                            mAdDataInfo.setAdRenderResult( true );
                        }
                    }
                    // When mAdDataInfo is null the flag check is skipped, so every render success
                    // counts as a serial success and shows the ad.
                    if ( mSerialRequestCallback != null ) {
                        mSerialRequestCallback.onAdSerialRequestSuccess();
                    }
                    // Uses the activity held in the weak reference at render time, not one passed
                    // in.
                    ttNativeExpressAd.showInteractionExpressAd((Activity) mWeakActivity.get());
                    // Sent after the show call, with 1 as the first argument and an empty code.
                    reportAdRenderResultConsoleMessage(
                            1,
                            ""
                    );
                }
            });
        }
    }
}
