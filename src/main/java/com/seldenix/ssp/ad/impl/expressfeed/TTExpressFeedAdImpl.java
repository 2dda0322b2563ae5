/*
 * Loads one express feed ad through the TTAdSdk library and adapts it to the alliance ad layer. It
 * wraps the ad in a TTExpressFeedAdView, hands it to the base class, wires the SDK's click, show,
 * render, dislike and video callbacks to that view's listeners, and reports each stage to the
 * console message manager. A static slot holds one preloaded ad with a ready flag that every
 * instance shares. When the flag is set, the constructor uses the cached ad at once and starts the
 * next preload. Otherwise it sends a fresh request.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.LogX;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 穿山甲 express feed ad
 */
public class TTExpressFeedAdImpl extends BaseExpressFeedAdImpl{
    /**
     * Shared by the preload and every instance. Each preload or fresh load overwrites it with a
     * newly created native loader.
     */
    private static TTAdNative mTTAdNative;

    /**
     * The cached preloaded ad and its ready flag are static, so every instance shares them. The
     * flag becomes true only when a preload delivers a non-null first ad, and the consuming branch
     * of loadTTExpressFeedAd sets it back to false. The cached ad is set to null when it renders.
     */
    private static TTNativeExpressAd ttNativeExpressAd;
    public static boolean ttExpressFeedAdLoaded = false;

    /**
     * constructor
     * @param weakActivity weak activity
     * @param thirdPosId third pos id
     * @param mAllianceAdParams alliance ad params
     * @param adData ad data
     * @param adDataInfo ad data info
     * @param mExpressFeedAdLoadListener express feed ad load listener
     * @param mSerialRequestCallback serial request callback
     */
    public TTExpressFeedAdImpl(WeakReference<Activity> weakActivity, String thirdPosId, SAAllianceAdParams mAllianceAdParams, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, SAExpressFeedAdLoadListener mExpressFeedAdLoadListener, AdSerialRequestCallback mSerialRequestCallback) {
        // The platform type passed here is the same constant that the click and show monitors use
        // later.
        super(weakActivity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mAllianceAdParams, adData, adDataInfo, mExpressFeedAdLoadListener, mSerialRequestCallback);
        // Set before loading starts because each console report in the load path sends
        // mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        // The load starts inside the constructor. On the cached path, onLoad and render() run
        // before the constructor returns, so the caller has no chance to act first.
        loadTTExpressFeedAd(mAllianceAdParams);
    }

    /**
     * 穿山甲预请求信息流 广告
     * @param context context used to create the ad native
     * @param id 广告位id
     */
    public static void preloadTTExpressFeedAd(Context context,String id){
        // Unlike the per-instance load, the sizes are fixed at 720x1280 and autoplay is always on.
        // No alliance params are read here.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) // 广告位id
                .setAdCount(1)
                .setImageAcceptedSize(720, 1280)
                .setExpressViewAcceptedSize(720,1280)
                .setIsAutoPlay(true)
                .setSupportDeepLink(true)
                .build();
        // Replaces the shared loader, so any loader an instance created earlier is no longer
        // referenced through this field.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed preload is only logged. The ready flag keeps whatever value it had, so
                // the next instance takes the path that flag selects.
                Log.e("ADallianceLog","穿山甲广告 "+message+code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null list, an empty list or a null first element leaves both the cached ad and
                // the flag unchanged.
                if (ads == null || ads.isEmpty() || ads.get(0) == null){
                    return;
                }
                // Only the first ad is kept, matching the ad count of 1 requested above. Any
                // earlier cached ad is replaced.
                ttNativeExpressAd = ads.get(0);
                // Set after the ad is stored, so the consuming branch sees a non-null cached ad
                // once the flag reads true, unless something has cleared it since.
                ttExpressFeedAdLoaded = true;
                Log.e("ADallianceLog","穿山甲广告feed 预加载完成 ");

            }
        });

    }


    /**
     * load tt express feed ad
     * @param mAllianceAdParams alliance ad params
     */
    private void loadTTExpressFeedAd(SAAllianceAdParams mAllianceAdParams) {
        // The static flag chooses the path. When it is false, a new request goes to the SDK. When
        // it is true, the cached preload is used and the next preload is started.
        if (!ttExpressFeedAdLoaded){
            LogX.d(this,"load tt express feed ad, params: " + mAllianceAdParams + "; third pos id: " + mThirdPosId);
            // Null params end the attempt before any request time or console report is recorded.
            // The serial chain is told of the failure first, then the error goes out with code -1.
            if (mAllianceAdParams == null){
                if (mSerialRequestCallback != null){
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                onAllAdError(-1,"tt express feed ad params is null");
                return;
            }
            //记录请求广告时间
            mRequestTime = System.currentTimeMillis();
            SAAllianceAdConsoleMessageManager
                    .getInstance()
                    .reportAdConsoleMessageThirdSdkInterface(0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(mRequestTime),"","",mAdData,mAdDataInfo,0);
            //视频播放策略
            boolean isAutoPlay = mAllianceAdParams.getVideoPlayPolicy() != 2;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mThirdPosId) // 广告位id
                    .setAdCount(1) // 请求广告的个数
                    .setImageAcceptedSize(mAllianceAdParams.getImageAcceptedWidth(), mAllianceAdParams.getImageAcceptedHeight())
                    .setExpressViewAcceptedSize(mAllianceAdParams.getExpressViewAcceptedWidth(), mAllianceAdParams.getExpressViewAcceptedHeight())
                    .setIsAutoPlay(isAutoPlay) // 是否自动播放
                    .setSupportDeepLink(true)
                    .build();
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mWeakActivity.get());
            // The SDK delivers success or failure to this listener asynchronously. Nothing after
            // this call in the constructor waits for it.
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // On failure, the serial chain is advanced and a load report goes out with the
                    // SDK error code and the elapsed time.
                    LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad load error, error code: " + code + "; error message: " + message);
                    if (mSerialRequestCallback != null){
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }
                    Log.e("ADallianceLog","穿山甲广告 "+message+code);
                    //记录加载广告时间
                    long currentTime = System.currentTimeMillis();
                    // For example, a request recorded at 1000 ms that fails at 1350 ms reports
                    // "350".
                    long requestTimeLong = currentTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager
                            .getInstance()
                            .reportAdConsoleMessageThirdSdkInterface(1,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(currentTime),String.valueOf(requestTimeLong),String.valueOf(code),mAdData,mAdDataInfo,1);
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad load, list: " + ads);
                    // An empty result goes only to onAllAdError with code -1. The serial request
                    // callback is not invoked on this path.
                    if (ads == null || ads.isEmpty() || ads.get(0) == null){
                        LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad load, data is null or empty");
                        onAllAdError(-1, "tt express feed ad data is empty");
                        return;
                    }
                    // Only the first ad is used, since the slot asked for one.
                    TTNativeExpressAd ttDrawFeedAd = ads.get(0);
                    TTExpressFeedAdView ttExpressFeedAdView = new TTExpressFeedAdView(ttDrawFeedAd);
                    int imageMode = ttDrawFeedAd.getImageMode();
                    LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad load, tt img mode: " + imageMode);
                    // map tt image mode to alliance ad mode
                    int mode = -1;
                    // The SDK image modes are mapped as 2 to 10, 3 to 20, 4 to 30 and 5 to 40. Any
                    // other value, such as 1 or 16, leaves the mode at -1.
                    switch (imageMode) {
                        case 2:
                            mode = 10;
                            break;
                        case 3:
                            mode = 20;
                            break;
                        case 4:
                            mode = 30;
                            break;
                        case 5:
                            mode = 40;
                            break;
                    }
                    LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad load, ad mode: " + mode);
                    ttExpressFeedAdView.setAdMode(mode);
                    ttExpressFeedAdView.setAdInteractionType(ttDrawFeedAd.getInteractionType());
                    // The view is handed over before rendering, so the render result reaches the
                    // caller later through the interaction listener.
                    onLoad(ttExpressFeedAdView);
                    // Counts this load against originID under the label shown, before the load
                    // report below is sent.
                    SAAllianceAdImpl.countDownlimitTimesPlayCount(
                            mAdDataInfo.originID,
                            "穿山甲",
                            mThirdPosId
                    );
                    //记录加载广告时间
                    long currentTime = System.currentTimeMillis();
                    long requestTimeLong = currentTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager
                            .getInstance()
                            .reportAdConsoleMessageThirdSdkInterface(1,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(currentTime),String.valueOf(requestTimeLong),"",mAdData,mAdDataInfo,0);
                    // The listeners must be attached before render() below, so that the SDK's
                    // render success or failure callbacks find them in place.
                    bindAdListener(ttDrawFeedAd,ttExpressFeedAdView);
                    //记录渲染广告时间
                    long currentTimeRenderAnd = System.currentTimeMillis();
                    SAAllianceAdConsoleMessageManager
                            .getInstance()
                            .reportAdConsoleMessageRender(0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(currentTimeRenderAnd),"","",mAdData);
                    // Rendering is asynchronous. Its result arrives in onRenderSuccess or
                    // onRenderFail of the listener bound above.
                    ttDrawFeedAd.render();
                }
            });
        }else {
            // If the flag is set but the cached ad is null, this instance delivers nothing. It
            // only clears the flag and starts another preload.
            if (ttNativeExpressAd!=null){
                //记录请求广告时间
                mRequestTime = System.currentTimeMillis();
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkInterface(0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(mRequestTime),"","",mAdData,mAdDataInfo,0);
                // The label passed here differs from the one used on the fresh-load path. Counting
                // still goes by the same originID.
                SAAllianceAdImpl.countDownlimitTimesPlayCount(
                        mAdDataInfo.originID,
                        "GroMore",
                        mThirdPosId
                );
                //记录加载广告时间
                long currentTime = System.currentTimeMillis();
                long requestTimeLong = currentTime - mRequestTime;
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkInterface(1,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(currentTime),String.valueOf(requestTimeLong),"",mAdData,mAdDataInfo,0);

                //记录渲染广告时间
                long currentTimeRenderAnd = System.currentTimeMillis();
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageRender(0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(currentTimeRenderAnd),"","",mAdData);

                // Built and reported the same way as a fresh load. The image mode mapping below is
                // the same table as above.
                TTExpressFeedAdView ttExpressFeedAdView = new TTExpressFeedAdView(ttNativeExpressAd);
                // map tt image mode to alliance ad mode
                int mode = -1;
                switch (ttNativeExpressAd.getImageMode()) {
                    case 2:
                        mode = 10;
                        break;
                    case 3:
                        mode = 20;
                        break;
                    case 4:
                        mode = 30;
                        break;
                    case 5:
                        mode = 40;
                        break;
                }
                ttExpressFeedAdView.setAdMode(mode);
                ttExpressFeedAdView.setAdInteractionType(ttNativeExpressAd.getInteractionType());
                onLoad(ttExpressFeedAdView);
                // As on the fresh path, the listeners are bound before render() so the render
                // callbacks reach this instance.
                bindAdListener(ttNativeExpressAd, ttExpressFeedAdView);
                ttNativeExpressAd.render();
                Log.e("ADallianceLog","穿山甲广告feed 预加载展示 ");
            }
            // Cleared whether or not a cached ad was found, so the next instance makes a fresh
            // request until the new preload succeeds.
            ttExpressFeedAdLoaded = false;
            // preload the next ad for this slot
            String slot = mThirdPosId;
            // Uses this instance's activity as the context and the same position id. The result
            // lands in the shared static fields for a later instance.
            TTExpressFeedAdImpl.preloadTTExpressFeedAd(mWeakActivity.get(),slot);
        }



    }

    /**
     * bind interaction listener
     * @param ttExpressFeedAdData tt express feed ad data
     * @param expressFeedAdView tt express feed ad view
     */
    private void bindAdListener(TTNativeExpressAd ttExpressFeedAdData, TTExpressFeedAdView expressFeedAdView) {
        // The null check comes after the log line, so a call with a null argument is still logged
        // before it returns.
        LogX.d(this,"tt express feed ad bind listener, tt native express ad: " + ttExpressFeedAdData + "; tt express feed ad view: " + expressFeedAdView);
        if (ttExpressFeedAdData == null || expressFeedAdView == null){
            return;
        }
        // Each callback checks the view and its listener for null before forwarding, so an ad
        // shown with no listener set only logs and reports.
        ttExpressFeedAdData.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad click, view: " + view + "; i: " + i + "; listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdInteractionListener():null));
                // The monitor is reported before the caller's onAdClick, and the console report
                // follows.
                reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdInteractionListener()!=null){
                    expressFeedAdView.getExpressFeedAdInteractionListener().onAdClick();
                }

                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(
                                8,
                                1,
                                0,
                                mThirdPosId,
                                mSdkId,
                                String.valueOf(System.currentTimeMillis()),
                                mThirdSdkVersion,
                                "",
                                mAdData,
                                mAdDataInfo
                        );
            }

            @Override
            public void onAdShow(View view, int i) {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad show, view: " + view + "; i: " + i + "; listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdInteractionListener():null));
                // Runs on every show the SDK reports. Each show sends one monitor call, one SSP
                // result and one exposure report.
                reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, mThirdPosId);

                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdInteractionListener()!=null){
                    expressFeedAdView.getExpressFeedAdInteractionListener().onAdShow();
                }

                // Writes a shared static on SAAllianceAdImpl, so the last ad shown from any
                // instance decides its value.
                SAAllianceAdImpl.sdkType__ = 1;
                // Both time fields carry the original request time, not the show time.
                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageSSPResult(
                                1,
                                mThirdPosId,
                                mSdkId,
                                mThirdSdkVersion,
                                String.valueOf(mRequestTime),
                                String.valueOf(mRequestTime),
                                "",
                                mAdData,
                                mAdDataInfo,
                                0
                        );

                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(
                                7,
                                1,
                                0,
                                mThirdPosId,
                                mSdkId,
                                String.valueOf(System.currentTimeMillis()),
                                mThirdSdkVersion,
                                "",
                                mAdData,
                                mAdDataInfo
                        );
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad render fail, view: " + view + "; s: " + s + "; i: " + i + "; listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdInteractionListener():null));
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdInteractionListener()!=null){
                    // The SDK's argument order is swapped here: the integer code goes first, then
                    // the message string.
                    expressFeedAdView.getExpressFeedAdInteractionListener().onRenderFail(i,s);
                }
                reportAdRenderResultConsoleMessage(
                        2,
                        String.valueOf(i)
                );
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad render success, view: " + view + "; v: " + v + "; v1: " + v1 + "; listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdInteractionListener():null));

                //<editor-fold desc="渲染状态上报">
                String requestID = mAdData.getCrequestid();
                long currentTimeMillis = System.currentTimeMillis();
                // Elapsed time since the request stored for this crequestid. For example, stored
                // at 5000 ms and rendered at 5800 ms gives 800.
                long doubleTime = currentTimeMillis - SAAllianceAdConsoleConstant.getRequestTime(requestID);
                if (mAdDataInfo != null){
                    // A second render success for the same ad data only sends the render report
                    // with code 3 and returns. The serial success, the listener's onRenderSuccess
                    // and the result report fire only once.
                    if (mAdDataInfo.getAdRenderResult()) {
                        LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad render success, express feed ad HAD render ...");
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                                3,
                                mThirdPosId,
                                mSdkId,
                                mThirdSdkVersion,
                                String.valueOf(currentTimeMillis),
                                String.valueOf(doubleTime),
                                "",
                                mAdData
                        );
                        return;
                    }
                    LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad render success, express feed ad NOT render ...");
                    // Marked before the success notifications below, so any later render success
                    // takes the early-return branch. When mAdDataInfo is null, no such guard
                    // applies and every success runs the full path.
                    mAdDataInfo.setAdRenderResult(true);
                }
                //</editor-fold>

                if(mSerialRequestCallback!=null){
                    mSerialRequestCallback.onAdSerialRequestSuccess();
                }
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdInteractionListener()!=null){
                    expressFeedAdView.getExpressFeedAdInteractionListener().onRenderSuccess(view);
                }

                reportAdRenderResultConsoleMessage(
                        1,
                        ""
                );
                // Clears the shared cached ad only when it is the ad that rendered here. The ready
                // flag is left unchanged here.
                if (ttNativeExpressAd == ttExpressFeedAdData) {
                    ttNativeExpressAd = null;
                }
            }
        });
        //dislike interaction callback
        ttExpressFeedAdData.setDislikeCallback(mWeakActivity.get(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad dislike selected, i: " + i + "; s: " + s + "; listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdInteractionListener():null));
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdInteractionListener()!=null){
                    // Choosing a dislike reason is forwarded to the caller as a close, then
                    // reported.
                    expressFeedAdView.getExpressFeedAdInteractionListener().onAdClose();
                }

                SAAllianceAdConsoleMessageManager
                        .getInstance()
                        .reportAdConsoleMessageThirdSdkExposureAndClick(
                                8,
                                1,
                                2,
                                mThirdPosId,
                                mSdkId,
                                String.valueOf(System.currentTimeMillis()),
                                mThirdSdkVersion,
                                "",
                                mAdData,
                                mAdDataInfo
                        );
                Log.e("ADallianceLog","穿山甲广告feed onSelected ");
            }

            @Override
            public void onCancel() {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad dislike cancel ...");
                // Cancelling the dislike dialog is only logged. The caller's listener is not
                // notified.
                Log.e("ADallianceLog","穿山甲广告feed onCancel ");
            }

            // The dislike dialog's show event is ignored.
            @Override
            public void onShow() {

            }
        });
        //video listener
        ttExpressFeedAdData.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener(){

            @Override
            public void onVideoLoad() {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad video load, video listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdVideoListener():null));
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdVideoListener()!=null){
                    expressFeedAdView.getExpressFeedAdVideoListener().onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int i, int i1) {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad video error, i: " + i + "; i1: " + i1 + "; video listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdVideoListener():null));
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdVideoListener()!=null){
                    // The second SDK error integer is passed on as a string message.
                    expressFeedAdView.getExpressFeedAdVideoListener().onVideoError(i, String.valueOf(i1));
                }
            }

            @Override
            public void onVideoAdStartPlay() {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad video play, video listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdVideoListener():null));
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdVideoListener()!=null){
                    expressFeedAdView.getExpressFeedAdVideoListener().onVideoStartPlay();
                }
            }

            @Override
            public void onVideoAdPaused() {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad video pause, video listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdVideoListener():null));
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdVideoListener() != null){
                    expressFeedAdView.getExpressFeedAdVideoListener().onVideoPause();
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad video continue play, video listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdVideoListener():null));
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdVideoListener()!=null){
                    expressFeedAdView.getExpressFeedAdVideoListener().onVideoResume();
                }
            }

            // Progress updates are not forwarded.
            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoAdComplete() {
                LogX.d(TTExpressFeedAdImpl.this,"tt express feed ad video complete, ad view: " + expressFeedAdView + "; video listener: " + (expressFeedAdView!=null ? expressFeedAdView.getExpressFeedAdVideoListener():null));
                if(expressFeedAdView!=null && expressFeedAdView.getExpressFeedAdVideoListener()!=null){
                    expressFeedAdView.getExpressFeedAdVideoListener().onVideoComplete();
                }
            }

            // Retry clicks are not forwarded.
            @Override
            public void onClickRetry() {

            }

        });
    }

}
