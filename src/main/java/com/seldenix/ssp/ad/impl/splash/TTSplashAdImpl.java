/*
 * Loads one splash ad through the TTAdSdk ad-native API and passes its callbacks on to the base
 * splash class, the serial request callback and the console reporting manager. The constructor
 * picks one of three paths. With a container, the ad is loaded and its view attached at once.
 * Without a container, the ad is loaded and kept in ttSplashAd_ without being attached. When
 * ttSplashAd_ already holds an ad, only that ad's view is attached. Both load paths build the same
 * AdSlot and share mRequestTime for latency reports, and both use the render flag on mAdDataInfo
 * so that only the first load for a request goes on to render reporting and listener wiring.
 * Interaction events are forwarded to whatever listener the TTSplashAdView given to onLoad exposes
 * at the time of the event.
 */
package com.seldenix.ssp.ad.impl.splash;

import android.app.Activity;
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
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.WeakReference;

/**
 * Splash adapter registered under the ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD platform constant; all
 * loading starts from the constructor.
 */
public class TTSplashAdImpl extends BaseSplashAdImpl {
    /**
     * Created anew from the weakly held activity on every load call, replacing any earlier
     * instance.
     */
    private TTAdNative mTTAdNative = null;
    /**
     * Created in onSplashAdLoad and passed to onLoad; callbacks read its listener when each event
     * fires, so a listener set after onLoad still receives clicks, shows, skips and time-overs.
     */
    private TTSplashAdView mTTSplashAdView = null;
    /**
     * Set only in the preload path's load callback, so that preload_showTTSplashAd can later
     * attach the stored ad's view.
     */
    TTSplashAd ttSplashAd_ = null;

    public TTSplashAdImpl(WeakReference<Activity> weakActivity, String unionPosId, ViewGroup container, int timeout,
                          SAAllianceAdParams params, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo,
                          SASplashAdLoadListener listener, AdSerialRequestCallback adSerialRequestCallback) {
        // The platform constant is passed up so that base-class reports such as onAllAdLoadTimeOut
        // and the render-result messages carry this platform.
        super(weakActivity, unionPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD,
                container, timeout, params, adData, adDataInfo, listener, adSerialRequestCallback);
        // Must be set before either load method runs, because their first interface report already
        // sends mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        if (ttSplashAd_ == null) {
            // The container decides whether the view is attached as soon as the ad loads or only
            // after a later show call.
            if (container != null){
                loadTTSplashAd(params);
            }else {
                Log.e("ADallianceLog","穿山甲广告 预加载广告");
                preloadTTSplashAd(params);
            }
        }else {
            Log.e("ADallianceLog","穿山甲广告 即时广告");
            preload_showTTSplashAd(params);
        }

    }

    /**
     * Sends the same request as loadTTSplashAd, but on load it stores the ad in ttSplashAd_ and
     * does not attach its view to mContainer.
     */
    private void preloadTTSplashAd(SAAllianceAdParams params) {
        LogX.d(this, "load tt splash ad, params: " + params + "; third pos id: " + mThirdPosId + "; time out: " + mTimeOut);
        // Null params fail the serial chain right away, with no request and no console report.
        if (params == null) {
            if (mSerialRequestCallback != null){
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            return;
        }
        // Recorded before the request so that the callbacks can compute elapsed time; for example,
        // a request at 1000 ms and a load at 1350 ms report a timeTaken of "350".
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
                mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);
        // Only a play policy of 2 turns off auto-play; any other value, including 0, leaves it on.
        boolean allowPlay = params.getVideoPlayPolicy() != 2;
        // Asks for exactly one ad, with image and express sizes taken from params and deep links
        // allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPosId)
                .setAdCount(1)
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                .setExpressViewAcceptedSize(
                        params.getExpressViewAcceptedWidth(), params.getExpressViewAcceptedHeight())
                .setIsAutoPlay(allowPlay)
                .setSupportDeepLink(true)
                .build();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.mWeakActivity.get());
        // mTimeOut is passed to the SDK as the load timeout; when it expires, onTimeout runs
        // instead of onSplashAdLoad.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogX.d(TTSplashAdImpl.this, "tt splash ad load error, error code: " + code + "; error message: " + message);
                // The serial callback is told of the failure first, whatever the code, so the next
                // source in the chain can be tried.
                if (mSerialRequestCallback != null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                Log.e("ADallianceLog","穿山甲广告 "+message+code);
                // Codes -7, 106 and 107 are reported as a render result with status 2 and the code
                // as text; every other code is reported as an interface result with elapsed time,
                // the code and a final status of 2.
                if (code == -7 || code == 106 || code == 107){
                    reportAdRenderResultConsoleMessage(2, String.valueOf(code));
                }else {
                    long startTime = System.currentTimeMillis();
                    long timeTaken = startTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                            mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(startTime), String.valueOf(timeTaken), String.valueOf(code), mAdData, mAdDataInfo, 2);
                }
            }
            @Override
            public void onTimeout() {
                LogX.d(TTSplashAdImpl.this, "tt splash ad time out...");
                if (mSerialRequestCallback != null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                // After failing the serial chain, the timeout is also passed to the base class's
                // load-timeout handling.
                onAllAdLoadTimeOut();
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                LogX.d(TTSplashAdImpl.this, "tt splash ad load, tt splash ad: " + ad);
                // The view handle goes to onLoad before any check, so the caller receives it even
                // if this load later returns early as already rendered.
                mTTSplashAdView = new TTSplashAdView();
                onLoad(mTTSplashAdView);
                long startTime = System.currentTimeMillis();
                long timeTaken = startTime - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                        mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(startTime), String.valueOf(timeTaken), "", mAdData, mAdDataInfo, 0);
                // renderTime counts from the request time stored under this crequestid, not from
                // mRequestTime, so it can span more than this one SDK call.
                String crequestId = mAdData.getCrequestid();
                long endTime = System.currentTimeMillis();
                long requestTime = SAAllianceAdConsoleConstant.getRequestTime(crequestId);
                long renderTime = endTime - requestTime;
                // If the flag is already set, a render report of type 3 is sent and the method
                // returns, so no ad is stored, no success is signalled and no listener is set;
                // otherwise the flag is set so that later loads for the same info stop here. A
                // null mAdDataInfo skips the check.
                if (mAdDataInfo != null){
                    if (mAdDataInfo.getAdRenderResult()) {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad render success, splash ad HAD render ...");
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3,
                                mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(endTime), String.valueOf(renderTime), "", mAdData);
                        return;
                    } else {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad render success, splash ad NOT render ...");
                        mAdDataInfo.setAdRenderResult(true);
                    }
                }
                long renderBeginTime = System.currentTimeMillis();
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,
                        mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(renderBeginTime), "", "", mAdData);
                // Stored for preload_showTTSplashAd; the view is not added to any container here.
                ttSplashAd_ = ad;
                // An exposure report of type 7 is sent when a view and a container exist, even
                // though nothing is attached on this path.
                if (ad.getSplashView() != null && mContainer != null) {
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,
                            1, 0,
                            mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                }
                // Success is signalled only after the render and exposure reports have been sent.
                if (mSerialRequestCallback != null){
                    mSerialRequestCallback.onAdSerialRequestSuccess();
                }


                // The listener is registered after the success callback, so events come through
                // here only for a load that passed the render-flag check.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad click, view: " + view + "; i: " + i
                                + "; ad view: " + mTTSplashAdView + "; listener: "
                                + (mTTSplashAdView != null ? mTTSplashAdView.getSplashAdInteractionListener() : null));
                        // Click monitoring is reported first; then the click is forwarded and a
                        // type 8 report is sent with a third argument of 0.
                        reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                        if (null != mTTSplashAdView && mTTSplashAdView.getSplashAdInteractionListener() != null) {
                            mTTSplashAdView.getSplashAdInteractionListener().onAdClick();
                        }
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                                1, 0,
                                mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Static field on SAAllianceAdImpl, set to 1 whenever this adapter's ad is
                        // shown.
                        SAAllianceAdImpl.sdkType__=1;
                        LogX.d(TTSplashAdImpl.this, "tt splash ad show, container: " + mContainer + "; view: " + view
                                + "; i: " + i + "; ad view: " + mTTSplashAdView + "; listener: "
                                + (mTTSplashAdView != null ? mTTSplashAdView.getSplashAdInteractionListener() : null));

                        reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);

                        if (null != mTTSplashAdView && mTTSplashAdView.getSplashAdInteractionListener() != null) {
                            mTTSplashAdView.getSplashAdInteractionListener().onAdShow();
                        }
                        // Status 1 marks a successful render, as against status 2 for the listed
                        // load error codes.
                        reportAdRenderResultConsoleMessage(1, "");


                        SAAllianceAdImpl.sdkType__=1;
                        // startTime and timeTaken are captured from onSplashAdLoad, so this result
                        // reports load latency, not the time at which the ad was shown.
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1,
                                mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(startTime), String.valueOf(timeTaken), "", mAdData, mAdDataInfo, 0);
                        // Play-count bookkeeping keyed by the origin id from mAdDataInfo and the
                        // third-party position id.
                        SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID,"穿山甲",mThirdPosId);


                    }

                    @Override
                    public void onAdSkip() {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad skip, ad view: " + mTTSplashAdView + "; listener: "
                                + (mTTSplashAdView != null ? mTTSplashAdView.getSplashAdInteractionListener() : null));
                        if (null != mTTSplashAdView && mTTSplashAdView.getSplashAdInteractionListener() != null) {
                            mTTSplashAdView.getSplashAdInteractionListener().onAdSkip();
                        }
                        // Same type 8 report as a click, but with a third argument of 1, which
                        // tells a skip apart from a click (0).
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                                1, 1,
                                mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad time over, ad view: " + mTTSplashAdView + "; listener: "
                                + (mTTSplashAdView != null ? mTTSplashAdView.getSplashAdInteractionListener() : null));
                        if (mTTSplashAdView.getSplashAdInteractionListener() != null) {
                            mTTSplashAdView.getSplashAdInteractionListener().onAdTimeOver();
                        }

                    }

                });
            }

        }, mTimeOut);
    }


    /**
     * Attaches the view of the ad stored by the preload path; if the view or the container is
     * null, nothing is attached and nothing is reported.
     */
    private void preload_showTTSplashAd(SAAllianceAdParams params) {

        View splashView = ttSplashAd_.getSplashView();
        if (splashView != null && mContainer != null) {
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,
                    1, 0,
                    mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);

            // The container is cleared first so that it holds only the splash view afterwards.
            mContainer.removeAllViews();
            mContainer.addView(splashView);
        }
    }


    /**
     * Same request and error handling as preloadTTSplashAd, but on load it attaches the splash
     * view to mContainer at once and never stores the ad in ttSplashAd_.
     */
    private void loadTTSplashAd(SAAllianceAdParams params) {
        LogX.d(this, "load tt splash ad, params: " + params + "; third pos id: " + mThirdPosId + "; time out: " + mTimeOut);
        // Null params fail the serial chain with no request sent.
        if (params == null) {
            if (mSerialRequestCallback != null){
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            return;
        }
        // Base time for the latency reports in onError and onSplashAdLoad.
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
                mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);
        // A play policy of 2 turns off auto-play; every other value leaves it on.
        boolean allowPlay = params.getVideoPlayPolicy() != 2;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPosId)
                .setAdCount(1)
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                .setExpressViewAcceptedSize(
                        params.getExpressViewAcceptedWidth(), params.getExpressViewAcceptedHeight())
                .setIsAutoPlay(allowPlay)
                .setSupportDeepLink(true)
                .build();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.mWeakActivity.get());
        // mTimeOut bounds the load; when it runs out, onTimeout fails the chain and runs the base
        // class's load-timeout handling.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogX.d(TTSplashAdImpl.this, "tt splash ad load error, error code: " + code + "; error message: " + message);
                if (mSerialRequestCallback != null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                Log.e("ADallianceLog","穿山甲广告 "+message+code);
                // The same three codes as in preloadTTSplashAd go to the render-result report; all
                // others go to the interface report with elapsed time.
                if (code == -7 || code == 106 || code == 107){
                    reportAdRenderResultConsoleMessage(2, String.valueOf(code));
                }else {
                    long startTime = System.currentTimeMillis();
                    long timeTaken = startTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                            mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(startTime), String.valueOf(timeTaken), String.valueOf(code), mAdData, mAdDataInfo, 2);
                }
            }

            @Override
            public void onTimeout() {
                // Fails the serial chain before the base-class timeout handling runs.
                LogX.d(TTSplashAdImpl.this, "tt splash ad time out...");
                if (mSerialRequestCallback != null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                onAllAdLoadTimeOut();
            }


            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogX.d(TTSplashAdImpl.this, "tt splash ad load, tt splash ad: " + ad);
                // The view handle reaches onLoad even when the render flag below makes this
                // callback return early.
                mTTSplashAdView = new TTSplashAdView();
                onLoad(mTTSplashAdView);
                long startTime = System.currentTimeMillis();
                long timeTaken = startTime - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                        mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(startTime), String.valueOf(timeTaken), "", mAdData, mAdDataInfo, 0);
                String crequestId = mAdData.getCrequestid();
                long endTime = System.currentTimeMillis();
                long requestTime = SAAllianceAdConsoleConstant.getRequestTime(crequestId);
                long renderTime = endTime - requestTime;
                // First-load guard: an already set flag gives a type 3 render report and an early
                // return, so the view is not attached and success is not signalled; otherwise the
                // flag is set for later loads.
                if (mAdDataInfo != null){
                    if (mAdDataInfo.getAdRenderResult()) {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad render success, splash ad HAD render ...");
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3,
                                mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(endTime), String.valueOf(renderTime), "", mAdData);
                        return;
                    } else {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad render success, splash ad NOT render ...");
                        mAdDataInfo.setAdRenderResult(true);
                    }
                }
                long renderBeginTime = System.currentTimeMillis();
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,
                        mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(renderBeginTime), "", "", mAdData);
                // The view is attached immediately here, which sets this path apart from the
                // preload path.
                View splashView = ad.getSplashView();
                if (splashView != null && mContainer != null) {
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,
                            1, 0,
                            mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);

                    // Any earlier children are removed so that the splash view is the container's
                    // only child.
                    mContainer.removeAllViews();
                    mContainer.addView(splashView);
                }

                // Signalled after the view is attached, whether or not a view or container
                // existed.
                if (mSerialRequestCallback != null){
                    mSerialRequestCallback.onAdSerialRequestSuccess();
                }

                // Listener wiring for this path; it is set only for a load that passed the
                // render-flag check.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad click, view: " + view + "; i: " + i
                                + "; ad view: " + mTTSplashAdView + "; listener: "
                                + (mTTSplashAdView != null ? mTTSplashAdView.getSplashAdInteractionListener() : null));
                        // Reports click monitoring, then forwards the click and sends a type 8
                        // report with 0 as the third argument.
                        reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                        if (null != mTTSplashAdView && mTTSplashAdView.getSplashAdInteractionListener() != null) {
                            mTTSplashAdView.getSplashAdInteractionListener().onAdClick();
                        }
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                                1, 0,
                                mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Static marker on SAAllianceAdImpl, set to 1 when this adapter's ad is
                        // shown.
                        SAAllianceAdImpl.sdkType__=1;
                        LogX.d(TTSplashAdImpl.this, "tt splash ad show, container: " + mContainer + "; view: " + view
                                + "; i: " + i + "; ad view: " + mTTSplashAdView + "; listener: "
                                + (mTTSplashAdView != null ? mTTSplashAdView.getSplashAdInteractionListener() : null));

                        reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);

                        if (null != mTTSplashAdView && mTTSplashAdView.getSplashAdInteractionListener() != null) {
                            mTTSplashAdView.getSplashAdInteractionListener().onAdShow();
                        }
                        // Render status 1 is sent on show, not on load, so a loaded ad that is
                        // never shown is never reported as rendered.
                        reportAdRenderResultConsoleMessage(1, "");


                        // Uses the load-time startTime and timeTaken from onSplashAdLoad, so the
                        // result carries load latency.
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1,
                                mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(startTime), String.valueOf(timeTaken), "", mAdData, mAdDataInfo, 0);
                        // Play-count bookkeeping keyed by origin id and third-party position id.
                        SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID,"穿山甲",mThirdPosId);


                    }

                    @Override
                    public void onAdSkip() {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad skip, ad view: " + mTTSplashAdView + "; listener: "
                                + (mTTSplashAdView != null ? mTTSplashAdView.getSplashAdInteractionListener() : null));
                        if (null != mTTSplashAdView && mTTSplashAdView.getSplashAdInteractionListener() != null) {
                            mTTSplashAdView.getSplashAdInteractionListener().onAdSkip();
                        }
                        // A third argument of 1 marks this type 8 report as a skip, not a click.
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                                1, 1,
                                mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogX.d(TTSplashAdImpl.this, "tt splash ad time over, ad view: " + mTTSplashAdView + "; listener: "
                                + (mTTSplashAdView != null ? mTTSplashAdView.getSplashAdInteractionListener() : null));
                        if (mTTSplashAdView.getSplashAdInteractionListener() != null) {
                            mTTSplashAdView.getSplashAdInteractionListener().onAdTimeOver();
                        }

                    }

                });
            }

        }, mTimeOut);
    }
}
