/*
 * Loads a Tencent-platform express feed ad through the NativeExpressAD2 SDK. It wraps the first
 * returned ad in a GDTExpressFeedAdView and forwards the SDK's click, exposure, render, close and
 * video events to that view's listeners, reporting each stage to SAAllianceAdConsoleMessageManager
 * along the way. The constructor calls loadGDTExpressFeedAd, which takes one of two paths: a
 * preloaded ad waiting in the static mNativeExpressADData2 is wired up and rendered at once,
 * otherwise a fresh request is made and its result arrives in onLoadSuccess or onNoAD. The static
 * fields are shared by every instance and by preloadGDTExpressFeedAd, and the serial-request
 * callback is told of failure on a failed load and of success on a first render.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Description: 优量汇Express信息流广告实现类，加载广告、注册监听接口
 */
public class GDTExpressFeedAdImpl extends BaseExpressFeedAdImpl implements NativeExpressAD2.AdLoadListener {
    // 优量汇广告实现类
    private GDTExpressFeedAdView mGDTExpressFeedAdView = null;

    // 优量汇广告加载对象
    public static NativeExpressAD2 mNativeExpressAD2;
    /**
     * Both static fields are shared across all instances. mNativeExpressAD2 holds whichever loader
     * was created last, by a preload or by a normal load. mNativeExpressADData2 holds a preloaded
     * ad not yet consumed; while it is non-null, loadGDTExpressFeedAd renders it instead of
     * issuing a request.
     */
    public static NativeExpressADData2 mNativeExpressADData2;


    /**
     * @Function: GDTExpressFeedAdImpl
     * @Description: 优量汇Express信息流的构造方法
     *
     * @param: activityRef Activity引用
     * @param: platformPosId 三方广告平台广告ID
     * @param: params 广告请求实体类
     * @param: adData 广告实体类
     * @param: listener 广告事件回调监听
     */
    public GDTExpressFeedAdImpl(WeakReference<Activity> activityRef, String platformPosId, SAAllianceAdParams params,
                                SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, SAExpressFeedAdLoadListener listener,
                                AdSerialRequestCallback adSerialRequestCallback) {
        // The fields read later (mThirdPosId, mSdkId, mAdData, mAdDataInfo,
        // mSerialRequestCallback, mWeakActivity, mRequestTime) are not assigned from the
        // constructor arguments in this class, so they are set up through this superclass call,
        // which also tags the instance with the Tencent platform type.
        super(activityRef, platformPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, params, adData, adDataInfo, listener, adSerialRequestCallback);
        // The SDK version has to be in place before loading, because both load paths send
        // mThirdSdkVersion in their first console report.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getGdtSdkVersion();

        // 加载优量汇广告
        loadGDTExpressFeedAd(params);
    }


    /**
     * @Function: preloadGDTExpressFeedAd
     * @Description: 优量汇预加载
     */
    public static void preloadGDTExpressFeedAd(Context context, String thirdPosId) {
        // Fills the shared cache. The anonymous listener keeps the first non-null ad of the result
        // in mNativeExpressADData2 so the next constructed instance can render it without a
        // request. A failed preload is ignored and leaves the field as it was. The assignment also
        // replaces the static loader, including one created by a normal load that has not answered
        // yet.
        mNativeExpressAD2 = new NativeExpressAD2(context, thirdPosId, new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> ads) {
                if (ads != null && !ads.isEmpty()) {
                    NativeExpressADData2 mAd = ads.get(0);

                    if (mAd != null) {
                        // Overwrites any earlier preloaded ad that was never rendered; only the
                        // first list entry is looked at, and the request below passes 1 to loadAd.
                        mNativeExpressADData2 = mAd;
                        Log.e("ADallianceLog", "GDT feed 预加载完成 ");

                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {}
        });
        // No SAAllianceAdParams are available here, so preloads use a fixed 720 by 1280 size, and
        // an ad later served from the cache keeps that size whatever the caller asked for.
        mNativeExpressAD2.setAdSize(720, 1280);

        //2、控制视频播放
        try {
            // Preloaded video ads are set to autoplay with sound, and no autoplay policy is set,
            // unlike the normal path. An exception while building or applying the option is
            // printed and the load goes ahead without a video option.
            VideoOption2 option = new VideoOption2.Builder()
                    .setAutoPlayMuted(false) // 当前设置为播放声音，不建议这么做
                    .build();
            mNativeExpressAD2.setVideoOption2(option);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //3、请求加载广告
        mNativeExpressAD2.loadAd(1);
    }


    /**
     * @Function: loadGDTExpressFeedAd
     * @Description: 请求优量汇Express信息流
     *
     * @param: params 广告请求实体类
     */
    private void loadGDTExpressFeedAd(SAAllianceAdParams params) {
        // A cached preloaded ad takes the else branch. Otherwise a request is made whose result
        // comes back to this instance's onLoadSuccess or onNoAD, because this is passed as the
        // load listener.
        if (mNativeExpressADData2 == null) {
            LogX.d(this, "load gdt express feed ad, params: " + params + "; third pos id: " + mThirdPosId);
            // Missing params end the attempt before any request report is sent: the serial
            // callback is told of failure first, then the caller receives error -1.
            if (params == null) {
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }

                onAllAdError(-1, "gdt express feed ad params is null");
                return;
            }

            // 广告请求上报
            mRequestTime = System.currentTimeMillis();
            // mRequestTime is stamped just before this type-0 request report; onLoadSuccess and
            // onNoAD later subtract it to get the bid time, so a request at 1000 answered at 1350
            // reports 350 ms.
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "",
                    mAdData, mAdDataInfo, 0);

            // 构造请求信息流广告对象
            mNativeExpressAD2 = new NativeExpressAD2(mWeakActivity.get(), mThirdPosId, this);
            // The loader above is built with the activity from the weak reference and replaces the
            // static loader; the ad size comes from the caller's accepted express view width and
            // height.
            mNativeExpressAD2.setAdSize(params.getExpressViewAcceptedWidth(), params.getExpressViewAcceptedHeight());

            //控制视频播放
            try {
                // The autoplay policy is picked by position in
                // VideoOption2.AutoPlayPolicy.values(), so params.getAutoPlayPolicy() must be a
                // valid index. A negative or too large value throws
                // ArrayIndexOutOfBoundsException, which the catch swallows, and the request then
                // goes out with no video option at all, including the muted setting.
                VideoOption2 option = new VideoOption2.Builder()
                        .setAutoPlayMuted(params.isVideoMuted())
                        .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.values()[params.getAutoPlayPolicy()])
                        .build();
                mNativeExpressAD2.setVideoOption2(option);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // One ad is requested; the outcome comes back through onLoadSuccess or onNoAD.
            mNativeExpressAD2.loadAd(1);

        } else {
            // 广告请求上报
            mRequestTime = System.currentTimeMillis();
            // Cached path: params are not checked for null here, and the request report and the
            // type-1 receive report are sent back to back, even though no request is made.
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "",
                    mAdData, mAdDataInfo, 0);
            // Both times come from consecutive clock reads, so the reported bid time is only the
            // time spent in the first report call, usually 0 or a few milliseconds.
            long receiveTime = System.currentTimeMillis();
            long bidTime = receiveTime - mRequestTime;
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(receiveTime), String.valueOf(bidTime), "",
                    mAdData, mAdDataInfo, 0);
            // Wrapping, mode selection and listener setup mirror onLoadSuccess but act on the
            // static ad. The callbacks read mNativeExpressADData2 when they fire rather than
            // capturing it, so they use whatever the field holds at that moment.
            mGDTExpressFeedAdView = new GDTExpressFeedAdView(mNativeExpressADData2);
            // Video ads get ad mode 40 on the wrapper; other ads keep the mode the view starts
            // with.
            if (mNativeExpressADData2.isVideoAd()) {
                mGDTExpressFeedAdView.setAdMode(40);
            }

            // 0、广告请求成功回调
            onLoad(mGDTExpressFeedAdView);

            // 1、注册广告监听回调接口
            mNativeExpressADData2.setAdEventListener(new AdEventListener() {
                @Override
                public void onClick() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad click, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                    // 回调监测上报
                    reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);

                    // Click order is monitor report, caller's onAdClick, then console report type
                    // 8 with 0 as its third argument; onAdClosed sends type 8 with 2 there
                    // instead.
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClick();
                    }

                    //点击上报
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 0, mThirdPosId, mSdkId,
                            String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "",
                            mAdData, mAdDataInfo);
                }

                @Override
                public void onExposed() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad exposed, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                    // 回调监测上报
                    reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);

                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdShow();
                    }

                    // Exposure sets the shared SAAllianceAdImpl.sdkType__ to 2, then sends the SSP
                    // result report with mRequestTime as both of its time arguments, then the
                    // type-7 exposure report.
                    SAAllianceAdImpl.sdkType__ = 2;

                    //优量汇加载成功上报
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), String.valueOf(mRequestTime), "", mAdData, mAdDataInfo, 0);


                    //曝光上报
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0, mThirdPosId, mSdkId,
                            String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "",
                            mAdData, mAdDataInfo);
                }

                @Override
                public void onRenderSuccess() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad render success, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                    String mCrequestId = mAdData.getCrequestid();
                    long receiveTime = System.currentTimeMillis();
                    // The render bid time is measured from the request time stored under this ad
                    // data's crequestid in SAAllianceAdConsoleConstant, not from this instance's
                    // mRequestTime.
                    long bidTime = receiveTime - SAAllianceAdConsoleConstant.getRequestTime(mCrequestId);

                    if (mAdDataInfo != null) {
                        // The render flag on mAdDataInfo lets render success count once per ad
                        // data info. The first success sets it true and carries on. Any later
                        // success for the same info only sends the type-3 render report and
                        // returns, so it skips serial success, the play-limit countdown, the
                        // caller's onRenderSuccess, clearing the cache and the new preload.
                        if (mAdDataInfo.getAdRenderResult()) {
                            LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad receiver, express feed ad HAD render ...");
                            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(receiveTime), String.valueOf(bidTime), "",
                                    mAdData);
                            return;
                        } else {
                            LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad receiver, express feed ad NOT render ...");
                            mAdDataInfo.setAdRenderResult(true);
                        }
                    }
                    // Serial success is reported only after a first render. When mAdDataInfo is
                    // null the guard above is skipped entirely, so every render success reaches
                    // this point.
                    if (mSerialRequestCallback != null) {
                        mSerialRequestCallback.onAdSerialRequestSuccess();
                    }
                    //减少限制播放次数
                    if (mAdDataInfo != null) {
                        // Decrements the play-limit count for the original id under the label 优量汇
                        // and this position id; skipped when mAdDataInfo is null.
                        SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID,"优量汇",mThirdPosId);
                    }
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        // The view is read from the static field before it is cleared below, so
                        // this call must stay ahead of the reset.
                        mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderSuccess(mNativeExpressADData2.getAdView());
                    }
                    // Render result 1 is reported after the caller has been given the view.
                    reportAdRenderResultConsoleMessage(1, "");
                    //使用完广告成功通过onRenderSuccess回调需要清空mNativeExpressADData2 以可以再次调用预加载
                    mNativeExpressADData2 = null;
                    Log.e("ADallianceLog", "GDT feed 预加载展示完成 ");
                    // Clearing the field makes the next instance issue a normal request unless
                    // this preload succeeds first. The new preload uses mWeakActivity.get(), which
                    // returns null once the activity has been collected.
                    preloadGDTExpressFeedAd(mWeakActivity.get(), mThirdPosId);

                }

                @Override
                public void onRenderFail() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad render failed, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderFail(-1, "gdt express feed view render fail");
                    }

                    // Render failure notifies the caller and sends render result 2. It does not
                    // tell the serial chain, does not set the render flag and leaves the preloaded
                    // ad in the static field, so the next instance is handed the same ad again.
                    reportAdRenderResultConsoleMessage(2, "");
                }

                @Override
                public void onAdClosed() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad close, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClose();
                    }

                    //广告关闭
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 2, mThirdPosId, mSdkId,
                            String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "",
                            mAdData, mAdDataInfo);
                }
            });

            // 2、注册视播监听接口
            mNativeExpressADData2.setMediaListener(new MediaEventListener() {
                @Override
                public void onVideoCache() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video cache, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                        // Media events are forwarded one to one to the caller's video listener:
                        // onVideoCache becomes onVideoLoad and onVideoStart becomes
                        // onVideoStartPlay. Each call is skipped if no video listener is set when
                        // the event fires.
                        mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video start, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoStartPlay();
                    }
                }

                @Override
                public void onVideoResume() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video resume, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoResume();
                    }
                }

                @Override
                public void onVideoPause() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video pause, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoPause();
                    }
                }

                @Override
                public void onVideoComplete() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video complete, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video error, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                        // Video errors carry no SDK detail; the caller always gets code -1 with a
                        // fixed message.
                        mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoError(-1, "gdt express ad video error");
                    }
                }
            });

            // 3、优量汇渲染
            long renderTime = System.currentTimeMillis();
            // Render report type 0 marks the start of rendering. The listeners are attached before
            // render() so that onRenderSuccess or onRenderFail reaches them.
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(renderTime), "", "",
                    mAdData);

            mNativeExpressADData2.render();
        }
    }


    /**
     * @Function: onLoadSuccess
     * @Description: SDK广告拉取成功回调
     *
     * @param: list 广告列表
     */
    @Override
    public void onLoadSuccess(List<NativeExpressADData2> list) {
        // Only reached for requests made with this instance as listener, which means the normal
        // path in loadGDTExpressFeedAd; the preload uses its own anonymous listener.
        LogX.d(this, "gdt express feed ad load success, list: " + list);
        // 广告请求成功上报
        long receiveTime = System.currentTimeMillis();
        // The type-1 receive report is sent before the list is checked, so an empty result is
        // still reported as received; a request at 2000 answered at 2480 reports 480 ms.
        long bidTime = receiveTime - mRequestTime;
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(receiveTime), String.valueOf(bidTime), "",
                mAdData, mAdDataInfo, 0);

        // A null or empty list, or a null first entry, tells the serial chain to move on, then
        // ends in onAllAdError.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            LogX.d(this, "gdt express feed ad load success, data is null or empty ...");
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            onAllAdError(-1, "gdt express feed ad data is empty");
            return;
        }

        // 请求的多条信息流，目前只使用第一条
        final NativeExpressADData2 nativeExpressADData2 = list.get(0);

        // onLoad hands the wrapper to the caller before any listener is attached and before
        // render, giving the caller time to set its interaction and video listeners on the view;
        // every callback checks them for null when it fires.
        mGDTExpressFeedAdView = new GDTExpressFeedAdView(nativeExpressADData2);
        // Same rule as the cached path: video ads get ad mode 40, others keep the view's starting
        // mode.
        if (nativeExpressADData2.isVideoAd()) {
            mGDTExpressFeedAdView.setAdMode(40);
        }

        // 0、广告请求成功回调
        onLoad(mGDTExpressFeedAdView);

        // 1、注册广告监听回调接口
        nativeExpressADData2.setAdEventListener(new AdEventListener() {
            @Override
            public void onClick() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad click, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                // 回调监测上报
                reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);

                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClick();
                }

                //点击上报
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 0, mThirdPosId, mSdkId,
                        String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "",
                        mAdData, mAdDataInfo);
            }

            @Override
            public void onExposed() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad exposed, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                // 回调监测上报
                reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);

                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdShow();
                }

                // Exposure handling matches the cached path: sdkType__ set to 2, SSP result report
                // with mRequestTime twice, then the type-7 exposure report.
                SAAllianceAdImpl.sdkType__ = 2;

                //优量汇加载成功上报
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), String.valueOf(mRequestTime), "", mAdData, mAdDataInfo, 0);

                //曝光上报

                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0, mThirdPosId, mSdkId,
                        String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "",
                        mAdData, mAdDataInfo);
            }

            @Override
            public void onRenderSuccess() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad render success, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));

                String mCrequestId = mAdData.getCrequestid();
                long receiveTime = System.currentTimeMillis();
                // Same once-per-info render guard as the cached path, with the bid time again
                // taken from the crequestid request time.
                long bidTime = receiveTime - SAAllianceAdConsoleConstant.getRequestTime(mCrequestId);

                if (mAdDataInfo != null) {
                    if (mAdDataInfo.getAdRenderResult()) {
                        LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad receiver, express feed ad HAD render ...");
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(receiveTime), String.valueOf(bidTime), "",
                                mAdData);
                        return;
                    } else {
                        LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad receiver, express feed ad NOT render ...");
                        mAdDataInfo.setAdRenderResult(true);
                    }
                }
                // Unlike the cached path, render success here neither clears mNativeExpressADData2
                // nor starts a preload, so in this class the static cache is filled only through
                // preloadGDTExpressFeedAd.
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestSuccess();
                }
                //减少限制播放次数
                String filter = "优量汇";
                if (mAdDataInfo != null) {
                    SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID,filter, mThirdPosId);
                }
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    // Uses the final local ad captured by this listener, not the static field, so
                    // a later preload cannot change which view is handed over.
                    mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderSuccess(nativeExpressADData2.getAdView());
                }
                reportAdRenderResultConsoleMessage(1, "");
            }

            @Override
            public void onRenderFail() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad render failed, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderFail(-1, "gdt express feed view render fail");
                }

                // As on the cached path, render failure leaves the render flag unset and the
                // serial chain uninformed; the caller learns of it only through onRenderFail and
                // render result 2.
                reportAdRenderResultConsoleMessage(2, "");
            }

            @Override
            public void onAdClosed() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad close, listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() : null));
                // Close reaches the caller first, then the type-8 report with 2 as its third
                // argument.
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClose();
                }

                //广告关闭
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 2, mThirdPosId, mSdkId,
                        String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "",
                        mAdData, mAdDataInfo);
            }
        });

        // 2、注册视播监听接口
        nativeExpressADData2.setMediaListener(new MediaEventListener() {
            @Override
            public void onVideoCache() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video cache, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoLoad();
                }
            }

            @Override
            public void onVideoStart() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video start, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoStartPlay();
                }
            }

            @Override
            public void onVideoResume() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video resume, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoResume();
                }
            }

            @Override
            public void onVideoPause() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video pause, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoPause();
                }
            }

            @Override
            public void onVideoComplete() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video complete, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                    mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                LogX.d(GDTExpressFeedAdImpl.this, "gdt express feed ad video error, video listener: " + (mGDTExpressFeedAdView != null ? mGDTExpressFeedAdView.getExpressFeedAdVideoListener() : null));
                if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                    // The caller always gets -1 and a fixed message for video errors.
                    mGDTExpressFeedAdView.getExpressFeedAdVideoListener().onVideoError(-1, "gdt express ad video error");
                }
            }
        });

        // 3、优量汇渲染
        long renderTime = System.currentTimeMillis();
        // Listeners are already registered, so the outcome of render() reaches onRenderSuccess or
        // onRenderFail above.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(renderTime), "", "",
                mAdData);
        nativeExpressADData2.render();

    }

    /**
     * @Function: onNoAD
     * @Description: SDK广告拉取失败回调
     *
     * @param: adError 广告错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        // Serial failure is signalled before anything else, then the caller's error, and last the
        // type-1 report with the SDK error code and 1 as its final argument, where successful
        // receipts pass 0.
        if (mSerialRequestCallback != null) {
            mSerialRequestCallback.onAdSerialRequestFail();
        }
        // A null adError still fails the load, with code -1 and an empty message.
        int errorCode = -1;
        String errorMsg = "";
        if (adError != null) {
            errorCode = adError.getErrorCode();
            errorMsg = adError.getErrorMsg();
            Log.e("ADallianceLog", "优量汇广告 " + errorMsg + errorCode);
        }
        LogX.d(this, "gdt express feed ad no ad, error code: " + errorCode + "; error message: " + errorMsg);

        // The caller is notified before the receive report is sent, so the report's bid time
        // includes the time spent in onAllAdError.
        onAllAdError(errorCode, errorMsg);

        long receiveTime = System.currentTimeMillis();
        long bidTime = receiveTime - mRequestTime;
        // 上报
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(receiveTime), String.valueOf(bidTime), String.valueOf(errorCode),
                mAdData, mAdDataInfo, 1);
    }

}
