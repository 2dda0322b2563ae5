/*
 * Wraps one interstitial ad from the UnifiedInterstitialAD SDK and turns its callbacks into this
 * module's listener calls, strategy callbacks and console reports. The constructor sets the SDK
 * version first and then starts loading at once, so the version is already set when the first
 * report goes out. Loading builds the SDK ad, wraps it in a GDTInterstitialAdView and requests the
 * ad. When the ad arrives it is shown right away, unless its shared data info says it was already
 * rendered. Later SDK events reach the caller only through the listeners stored on that view, and
 * each listener is checked for null first.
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
import com.seldenix.ssp.ad.utils.LogX;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

/**
 * 优量汇广告平台的插屏广告封装的实际实现类。
 *
 */
public class GDTInterstitialAdImpl extends BaseInterstitialAdImpl implements UnifiedInterstitialADListener,
    UnifiedInterstitialMediaListener {

    // 优量 iAD;
    private UnifiedInterstitialAD iad;
    //优量汇 插屏广告封装类
    private GDTInterstitialAdView mGDTInterstitialAdView = null;

    /**
     * 创建优量汇平台插屏广告的入口
     *
     * WeakReference<Activity> activity：上下文主体activity。
     * String posId： 广告位id。
     * SAAllianceAdParams params：中心化广告代码位配置参数。
     * SAAllianceAdData adData 广告素材数据。
     * SAAllianceAdDataInfo mAdDataInfo 广告的具体信息对象，如广告点击、曝光等信息。
     * SAInterstitialAdLoadListener listener：联盟广告插屏广告 的拉取广告回调接口。
     * AdSerialRequestCallback adSerialRequestCallback：接收抽象平台的广告是否拉取及播放成功等信息回调接口。（策略）
     *
     */
    public GDTInterstitialAdImpl(WeakReference<Activity> activity, String posId, SAAllianceAdParams params, SAAllianceAdData adData,
                                 SAAllianceAdDataInfo mAdDataInfo, SAInterstitialAdLoadListener listener,
                                 AdSerialRequestCallback adSerialRequestCallback) {

        // 调用父类的构造函数
        super(activity, posId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, params, adData, mAdDataInfo, listener, adSerialRequestCallback);

        // 设置 插屏 对外的第三方版本号
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getGdtSdkVersion();
        // 加载 插屏广告
        loadGDTInterstitialAd(params);
    }

    /**
     * 加载 插屏广告的方法。
     *
     * SAAllianceAdParams參數 ：中心化广告代码位配置参数。
     *
     */
    private void loadGDTInterstitialAd(SAAllianceAdParams params) {
        // 日志打印
        LogX.d(this, "load gdt interstitial ad, params: " + params + "; third pos id: " + mThirdPosId);

        // 判断 中心化广告代码位配置参数 为空
        if (null == params) {
            // 判断 请求回调接口 不为空
            if (null != mSerialRequestCallback) {
                // 请求回调接口 广告请求 失败
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            // With no params nothing is built: iad and the view stay null, mRequestTime is not
            // set, and the strategy is told the request failed so it can move on.
            return;
        }

        // 赋值当前 插屏广告的请求时间戳，单位：毫秒。
        mRequestTime = System.currentTimeMillis();
        // 上报 线程执行池的 查询广告时使用第三方广告平台接口 的 上报 信息
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
            mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "",
            mAdData, mAdDataInfo, 0);

        // 视频多媒体属性
        VideoOption vo = new VideoOption.Builder()
            // 播放过程中是否静音。
            .setAutoPlayMuted(params.isVideoMuted())
            // 视频自动播放策略。
            .setAutoPlayPolicy(params.getAutoPlayPolicy())
            // 创建 视频多媒体属性 对象。
            .build();

        // 重新赋值 插屏 优量 iAD
        iad = getIAD();

        // This must run after getIAD(), because it dereferences iad. Its unmuted option is then
        // replaced by the one built from params.
        setVideoOption();
        iad.setVideoOption(vo);

        // 重新赋值 插屏 Gdt 插屏 封装类
        mGDTInterstitialAdView = new GDTInterstitialAdView(iad);

        // 请求优量汇 插屏广告
        iad.loadFullScreenAD();
    }

    //创建插屏各列广告对象，并开始获取广告，再拿到内容时会获得onADReceive()的回调
    private UnifiedInterstitialAD getIAD() {
        // 优量广告id
        String mThirdPosId = this.mThirdPosId;
        // 创建 插屏 优量 iAD 请求对象，并返回。
        iad = new UnifiedInterstitialAD(mWeakActivity.get(), mThirdPosId, this);
        // 创建ServerSideVerificationOptions的时候，可以设置setCustomData参数和setUserId参数。
        ServerSideVerificationOptions option = new ServerSideVerificationOptions.Builder().setCustomData(
            "APP's custom data").setUserId("APP's user id for server verify").build();
        // The verification options are attached to the new ad before it is returned, so they are
        // in place when loadFullScreenAD runs.
        iad.setServerSideVerificationOptions(option);
        // 返回 插屏 优量 iAD
        return iad;
    }

    //设置视频参数
    private void setVideoOption() {
        // This option is fixed and does not depend on params: autoplay is never muted here.
        VideoOption vo = new VideoOption.Builder()
            .setAutoPlayMuted(false).build();
        iad.setVideoOption(vo);
    }

    // 广告数据拉取成功
    @Override
    public void onADReceive() {
        // Runs once the SDK has the ad. It notifies listeners through onLoad before any timing
        // report, then either stops at a render report or shows the ad. For example, with
        // mRequestTime 1000 and receipt at 1350, the report carries 1350 as the time and 350 ms as
        // the wait.
        LogX.d(this, "gdt interstitial ad receive...");

        // 第三方广告平台 已经加载成功 回调我们
        // 联盟中心化策略的内嵌回调接口
        // 业务代码 加载成功回调给 各层的监听回调
        onLoad(mGDTInterstitialAdView);

        // 赋值当前 插屏广告的反馈 时间戳，单位：毫秒。
        long requestWaitTime = System.currentTimeMillis();
        // 广告反馈等待的时长。
        long loadWaitingTime = requestWaitTime - mRequestTime;

        // 上报 广告请求第三方广告平台接口
        // 上报 线程执行池的 第三方广告平台返回 上报 信息
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
            mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(requestWaitTime),
            String.valueOf(loadWaitingTime), "", mAdData, mAdDataInfo, 0);

        // The media listener is registered only when the ad's pattern type equals 2; otherwise
        // this method does not wire the video callbacks below to this object.
        if (iad.getAdPatternType() == 2) {
            // Passing this makes the video callbacks of this class the receivers of playback
            // events.
            iad.setMediaListener(this);
        }

        // 判断 联盟中心化策略 的上下文主体activity 是否得到此广告素材信息的渲染回调信息
        if (null != mAdDataInfo) {

            // 广告已渲染
            if (mAdDataInfo.getAdRenderResult()) {

                // 日志打印
                LogX.d(this, "gdt interstitial ad receiver, interstitial ad HAD render ...");

                // 联盟中心化策略服请求用的唯一请求id
                String crequestId = mAdData.getCrequestid();

                // 获取当前的时间戳
                long reportTimeStamp = System.currentTimeMillis();
                // 渲染时长，使用渲染上报时间戳 和 同一个联盟中心化策略服请求用的唯一请求id 所存取的查询广告时间戳 比较。
                long mRenderTime = reportTimeStamp - SAAllianceAdConsoleConstant.getRequestTime(crequestId);

                // 上报 线程执行池的 查询广告执行渲染回调方法 的 上报 信息
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3,
                    mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(reportTimeStamp),
                    String.valueOf(mRenderTime), "", mAdData);
                // An ad whose data info is already marked rendered is only reported with render
                // type 3. The early return skips the success callback, the show call, the
                // play-count update and the type 0 render report.
                return;
            } else {
                // 日志打印
                LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");

                // 设置此广告素材信息	的 渲染状态 为 已被 渲染
                mAdDataInfo.setAdRenderResult(true);
            }
        }

        // Reached when mAdDataInfo is null or had not been rendered. In the second case it has
        // just been marked rendered, so a second receipt for the same info takes the early-return
        // branch.
        if (null != mSerialRequestCallback) {
            // 广告 请求 成功
            mSerialRequestCallback.onAdSerialRequestSuccess();
        }

        //展示广告
        iad.showFullScreenAD(mWeakActivity.get());

        // 播放次数计数
        if (null != mAdDataInfo) {
            // The play count is keyed by the data info's originID and the third-party position id,
            // so it is skipped when there is no data info.
            SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "优量汇",  mThirdPosId);
        }

        // 获取当前的时间戳
        long reportRenderTimeStamp = System.currentTimeMillis();

        // 上报 线程执行池的 查询广告执行渲染回调方法 的 上报 信息
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,
            mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(reportRenderTimeStamp),
            "", "", mAdData);

    }

    /**
     * Only logs; caching the video triggers no listener call and no report.
     */
    @Override
    public void onVideoCached() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");
    }

    //广告加载失败回调
    @Override
    public void onNoAD(AdError adError) {

        // The strategy is told of the failure before the error is inspected, whatever the code.
        if (null != mSerialRequestCallback) {
            // 请求回调接口 广告请求 失败
            mSerialRequestCallback.onAdSerialRequestFail();
        }

        // These defaults hold when adError is null: code -1 and an empty message are then logged
        // and reported.
        int errorCode = -1;
        String errorMsg = "";
        if (null != adError) {
            errorCode = adError.getErrorCode();
            errorMsg = adError.getErrorMsg();

            // The error also goes to the platform log under a fixed tag, but only when adError is
            // present.
            Log.e("ADallianceLog", "优量汇广告 " + errorMsg + errorCode);
        }

        // 日志打印
        LogX.d(this, "gdt interstitial ad no ad, error code: " + errorCode + "; error message: "
            + errorMsg);

        // Error code 5011 takes a separate path: it goes only to
        // reportAdRenderResultConsoleMessage with type 2, and no interface report with a wait time
        // is sent. Every other code, including the default -1, is reported as a failed third-party
        // interface call, with the time elapsed since mRequestTime.
        if (errorCode == 5011) {
            reportAdRenderResultConsoleMessage(2, String.valueOf(errorCode));
        } else {
            // 赋值当前 插屏广告的反馈 时间戳，单位：毫秒。
            long requestWaitTime = System.currentTimeMillis();
            // 广告反馈等待的时长。
            long loadWaitingTime = requestWaitTime - mRequestTime;

            // 上报 广告请求第三方广告平台接口
            // 上报 线程执行池的 第三方广告平台返回 上报 信息
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(requestWaitTime),
                String.valueOf(loadWaitingTime), String.valueOf(errorCode), mAdData,
                mAdDataInfo, 1);
        }
    }

    //广告曝光回调
    @Override
    public void onADOpened() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad open, ad view: " + mGDTInterstitialAdView + "; listener: "
            + (null != mGDTInterstitialAdView ? mGDTInterstitialAdView
            .getInterstitialAdInteractionListener() : null));

        // 判断 对外的插屏广告回调接口 不为空
        if (null != mGDTInterstitialAdView && null != mGDTInterstitialAdView
            .getInterstitialAdInteractionListener()) {
            // Forwards the show to the caller only when the view exists and an interaction
            // listener has been set. Otherwise the event is dropped, but the reports below still
            // go out.
            mGDTInterstitialAdView.getInterstitialAdInteractionListener().onAdShow();
        }

        // sdkType__ is a static field on SAAllianceAdImpl, so this write is shared by every ad
        // instance; onADExposure writes the same value.
        SAAllianceAdImpl.sdkType__ = 2;

        // 正常展示 上报
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1,
                                                                                        mThirdPosId,
                                                                                        mSdkId,
                                                                                        mThirdSdkVersion,
                                                                                        String.valueOf(mRequestTime),
                                                                                        String.valueOf(
                                                                                         mRequestTime),
                                                                                        "",
                                                                                        mAdData,
                                                                                        mAdDataInfo,
                                                                                        0);

        // The SSP result report above uses mRequestTime for both of its time fields. It runs
        // together with this type 1 render result report whether or not a listener was present.
        reportAdRenderResultConsoleMessage(1, "");
    }

    //曝光回调
    @Override
    public void onADExposure() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad exposure...");

        // Exposure sends the monitor report for this platform and position before the console
        // report with codes 7, 1, 0. No caller listener is called on exposure.
        reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD,
                                 mThirdPosId);

        SAAllianceAdImpl.sdkType__ = 2;

        // 第三方广告平台 广告的 展示 或 点击 消息上报
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
            7, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()),
                mThirdSdkVersion, "", mAdData, mAdDataInfo);
    }

    //广告点击回调
    @Override
    public void onADClicked() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad click, ad view: " + mGDTInterstitialAdView + "; listener: "
            + (null != mGDTInterstitialAdView ? mGDTInterstitialAdView
            .getInterstitialAdInteractionListener() : null));

        // The click monitor report is sent before the caller's onAdClick, and the console report
        // with codes 8, 1, 0 is sent after it.
        reportCAMonitor(
                SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD,
                mThirdPosId);

        // 判断 对外的插屏广告回调接口 不为空
        if (null != mGDTInterstitialAdView && null != mGDTInterstitialAdView
            .getInterstitialAdInteractionListener()) {
            mGDTInterstitialAdView.getInterstitialAdInteractionListener().onAdClick();
        }

        // 第三方广告平台 广告的 展示 或 点击 消息上报
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
            8, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()),
                mThirdSdkVersion, "", mAdData, mAdDataInfo);
    }

    //广告离开当前应用时调用，比如打开了外部的浏览器
    @Override
    public void onADLeftApplication() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");
    }

    //广告关闭回调
    @Override
    public void onADClosed() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad close, ad view: " + mGDTInterstitialAdView + "; listener: "
            + (null != mGDTInterstitialAdView ? mGDTInterstitialAdView
            .getInterstitialAdInteractionListener() : null));
        // 判断 对外的插屏广告回调接口 不为空
        if (null != mGDTInterstitialAdView && null != mGDTInterstitialAdView
            .getInterstitialAdInteractionListener()) {
            // Dismissal uses the same first two report codes as a click, 8 and 1, with 2 in the
            // third place instead of 0.
            mGDTInterstitialAdView.getInterstitialAdInteractionListener().onAdDismiss();
        }

        // 第三方广告平台 广告的 展示 或 点击 消息上报
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
            8, 1, 2, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()),
                mThirdSdkVersion, "", mAdData, mAdDataInfo);
    }

    /**
     * Render success changes no state and reaches no listener.
     */
    @Override
    public void onRenderSuccess() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");
    }

    /**
     * A render failure only logs. It does not call the strategy's failure callback; only onNoAD
     * does that.
     */
    @Override
    public void onRenderFail() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");
    }

    /**
     * Video init and loading only log; the first video event passed to the caller is onVideoReady.
     */
    @Override
    public void onVideoInit() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");
    }

    @Override
    public void onVideoLoading() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");
    }

    /**
     * The duration is not passed on, because the caller's onVideoLoad takes no arguments.
     */
    @Override
    public void onVideoReady(long duration) {
        // 日志打印
        LogX.d(this,
            "gdt interstitial ad video ready, ad view: " + mGDTInterstitialAdView + "; listener: "
                + (null != mGDTInterstitialAdView ? mGDTInterstitialAdView
                .getInterstitialAdVideoListener() : null));
        // Each video callback below follows this pattern: it forwards only when both the view and
        // its video listener are non-null.
        if (null != mGDTInterstitialAdView && null != mGDTInterstitialAdView
            .getInterstitialAdVideoListener()) {
            mGDTInterstitialAdView.getInterstitialAdVideoListener().onVideoLoad();
        }
    }

    @Override
    public void onVideoStart() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad video start, ad view: " + mGDTInterstitialAdView
            + "; listener: " + (null != mGDTInterstitialAdView ? mGDTInterstitialAdView
            .getInterstitialAdVideoListener() : null));
        if (null != mGDTInterstitialAdView && null != mGDTInterstitialAdView
            .getInterstitialAdVideoListener()) {
            // The SDK's start event maps to the caller's onVideoStartPlay.
            mGDTInterstitialAdView.getInterstitialAdVideoListener().onVideoStartPlay();
        }
    }

    @Override
    public void onVideoPause() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad video pause, ad view: " + mGDTInterstitialAdView
            + "; listener: " + (null != mGDTInterstitialAdView ? mGDTInterstitialAdView
            .getInterstitialAdVideoListener() : null));
        if (null != mGDTInterstitialAdView && null != mGDTInterstitialAdView
            .getInterstitialAdVideoListener()) {
            // Pause and completion are forwarded one-to-one under the same null checks.
            mGDTInterstitialAdView.getInterstitialAdVideoListener().onVideoPause();
        }
    }

    @Override
    public void onVideoComplete() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad video complete, ad view: " + mGDTInterstitialAdView
            + "; listener: " + (null != mGDTInterstitialAdView ? mGDTInterstitialAdView
            .getInterstitialAdVideoListener() : null));
        if (null != mGDTInterstitialAdView && null != mGDTInterstitialAdView
            .getInterstitialAdVideoListener()) {
            mGDTInterstitialAdView.getInterstitialAdVideoListener().onVideoComplete();
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        // As in onNoAD, a null adError yields code -1 and an empty message, and these are still
        // forwarded to the caller.
        int errorCode = -1;
        String errorMsg = "";
        if (null != adError) {
            errorCode = adError.getErrorCode();
            errorMsg = adError.getErrorMsg();
        }

        // 日志打印
        LogX.d(this, "gdt interstitial ad video error, error code: " + errorCode
            + "; error message: " + errorMsg + "; ad view: " + mGDTInterstitialAdView
            + "; listener: " + (null != mGDTInterstitialAdView ? mGDTInterstitialAdView
            .getInterstitialAdVideoListener() : null));
        if (null != mGDTInterstitialAdView && null != mGDTInterstitialAdView
            .getInterstitialAdVideoListener()) {
            // Unlike onNoAD, a video error sends no console report and does not call the strategy
            // callback.
            mGDTInterstitialAdView.getInterstitialAdVideoListener().onVideoError(errorCode,
                errorMsg);
        }
    }

    /**
     * Opening and closing the video page only log.
     */
    @Override
    public void onVideoPageOpen() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");
    }

    @Override
    public void onVideoPageClose() {
        // 日志打印
        LogX.d(this, "gdt interstitial ad receiver, interstitial ad NOT render ...");
    }

}
