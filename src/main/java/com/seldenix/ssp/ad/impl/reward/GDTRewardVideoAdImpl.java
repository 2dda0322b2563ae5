/*
 * Loads and shows a rewarded video through the com.qq.e ad SDK for one third-party position, and
 * reports each stage to the console message manager. Creating the object starts the request at
 * once: the load path records mRequestTime, reports the start, and registers this object as the
 * SDK listener. The SDK then calls back here. onADLoad builds the view, hands it to onLoad, and
 * shows the ad only if the shared render flag in mAdDataInfo was still unset. onError reports a
 * serial failure. The display callbacks forward to the view's interaction listener when both
 * exist, and log monitoring events.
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 优量汇激励视频广告逻辑实现类
 */
public class GDTRewardVideoAdImpl extends BaseRewardVideoAdImpl implements RewardVideoADListener {

    /**
     * 优量汇激励视频广告类对象
     */
    private RewardVideoAD mRewardVideoAD = null;
    /**
     * 优量汇激励视频广告View类对象
     */
    private GDTRewardVideoAdView mRewardVideoAdView = null;

    public GDTRewardVideoAdImpl(WeakReference<Activity> weakActivity, String thirdPosId, SAAllianceAdParams params,
                                SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo,
                                SARewardVideoAdLoadListener loadListener, AdSerialRequestCallback serialRequestCallback) {
        // The platform type is fixed to the Tencent constant, so the base class and its reports
        // tag this source the same way every time.
        super(weakActivity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD,
                params, adData, adDataInfo, loadListener, serialRequestCallback);
        // This must run before loading, because the start report in loadGDTRewardVideoAd already
        // sends mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getGdtSdkVersion();
        // Loading starts inside the constructor, so a caller never triggers the request
        // separately.
        loadGDTRewardVideoAd(params);
    }

    /**
     * 加载激励视频广告对象
     */
    private void loadGDTRewardVideoAd(SAAllianceAdParams params) {
        LogX.d(this, "load gdt reward video ad, params: " + params + "; third pos id: " + mThirdPosId);
        // With no params, no SDK object is created and mRewardVideoAD stays null. Only the serial
        // failure callback fires, and no start report is sent.
        if (params == null) {
            // 当广告请求失败之后执行该方法
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            return;
        }
        // 从第三方获取到广告（开始）
        mRequestTime = System.currentTimeMillis();
        // mRequestTime is the base for the elapsed times computed later in onADLoad and onError.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId,
                mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "",
                "", mAdData, mAdDataInfo, 0);
        //优量汇激励视频广告初始化
        mRewardVideoAD = new RewardVideoAD(mWeakActivity.get(), mThirdPosId, this);
        //优量汇激励视频广告加载
        mRewardVideoAD.loadAD();
    }

    /**
     * 激励视频广告被关闭时回调
     */
    @Override
    public void onADClose() {
        LogX.d(this, "gdt reward video ad close, ad view: " + mRewardVideoAdView +
                "; listener: " + (mRewardVideoAdView != null ? mRewardVideoAdView.getRewardVideoAdInteractionListener() : null));
        // mRewardVideoAdView is only created in onADLoad. Until then every forwarding guard like
        // this one skips, and the callback only logs and reports.
        if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mRewardVideoAdView.getRewardVideoAdInteractionListener().onAdClose();
        }
        // 上报关闭监测
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                1,
                2,
                mThirdPosId,
                mSdkId,
                String.valueOf(System.currentTimeMillis()),
                mThirdSdkVersion,
                "",
                mAdData,
                mAdDataInfo);
    }

    /**
     * 激励视频广告展示时回调
     */
    @Override
    public void onADShow() {
        LogX.d(this, "gdt reward video ad show, ad view: " + mRewardVideoAdView +
                "; listener: " + (mRewardVideoAdView != null ? mRewardVideoAdView.getRewardVideoAdInteractionListener() : null));
        if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mRewardVideoAdView.getRewardVideoAdInteractionListener().onAdShow();
        }
        // Each show with ad-data info lowers the play-count limit for the original id and position.
        if (mAdDataInfo != null) {
            SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "优量汇", mThirdPosId);
        }
        // The show event is also the point where a successful render result is reported.
        reportAdRenderResultConsoleMessage(1, "");
        SAAllianceAdImpl.sdkType__ = 2;
        // mRequestTime is passed for both time fields of the result report.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1, mThirdPosId,
                mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), String.valueOf(mRequestTime),
                "", mAdData, mAdDataInfo, 0);
    }

    /**
     * 激励视频广告曝光时回调
     */
    @Override
    public void onADExpose() {
        LogX.d(this, "gdt reward video ad expose...");
        // The exposure monitor pairs with reportCAMonitor in onADClick, and both are tagged with
        // the Tencent platform type.
        reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);
        // 上报监测
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,
                1,
                0,
                mThirdPosId,
                mSdkId,
                String.valueOf(System.currentTimeMillis()),
                mThirdSdkVersion,
                "",
                mAdData,
                mAdDataInfo);
    }

    /**
     * 激励视频广告奖励回调
     */
    @Override
    public void onReward(Map<String, Object> map) {
        LogX.d(this, "gdt reward video ad reward, ad view: " + mRewardVideoAdView +
                "; listener: " + (mRewardVideoAdView != null ? mRewardVideoAdView.getRewardVideoAdInteractionListener() : null) +
                "; map: " + map);
        // The reward map is only logged. The listener receives onRewardVerify with no arguments.
        if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mRewardVideoAdView.getRewardVideoAdInteractionListener().onRewardVerify();
        }
    }

    /**
     * 激励视频广告被点击时回调
     */
    @Override
    public void onADClick() {
        LogX.d(this, "gdt reward video ad click, ad view: " + mRewardVideoAdView +
                "; listener: " + (mRewardVideoAdView != null ? mRewardVideoAdView.getRewardVideoAdInteractionListener() : null));
        reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);

        if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mRewardVideoAdView.getRewardVideoAdInteractionListener().onAdClick();
        }
        // 上报监测
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                1,
                0,
                mThirdPosId,
                mSdkId,
                String.valueOf(System.currentTimeMillis()),
                mThirdSdkVersion,
                "",
                mAdData,
                mAdDataInfo);
    }

    /**
     * 激励视频播放完成后回调
     */
    @Override
    public void onVideoComplete() {
        LogX.d(this, "gdt reward video ad video complete, ad view: " + mRewardVideoAdView +
                "; listener: " + (mRewardVideoAdView != null ? mRewardVideoAdView.getRewardVideoAdInteractionListener() : null));
        if (mRewardVideoAdView != null && mRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mRewardVideoAdView.getRewardVideoAdInteractionListener().onVideoComplete();
        }
    }

    /**
     * 激励视频素材缓存完成时回调
     */
    @Override
    public void onVideoCached() {
        // Caching only logs and is not forwarded to the interaction listener.
        LogX.d(this, "gdt reward video ad, video cached...");
    }

    /**
     * 广告加载成功时回调，随后展示广告
     */
    @Override
    public void onADLoad() {
        LogX.d(this, "gdt reward video ad load...");
        // A fresh view is built on each load and replaces any earlier one, so later callbacks
        // forward to the newest listener.
        mRewardVideoAdView = new GDTRewardVideoAdView();
        onLoad(mRewardVideoAdView);

        // 从第三方获取到广告（结束）
        long responseTime = System.currentTimeMillis();
        // For example, a request at 1000 ms and a load at 1350 ms give a useTime of 350 ms.
        long useTime = responseTime - mRequestTime;
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId,
                mSdkId, mThirdSdkVersion, String.valueOf(responseTime), String.valueOf(useTime),
                "", mAdData, mAdDataInfo, 0);

        // 广告渲染监测（结束）
        String requestId = mAdData.getCrequestid();
        long renderEndTime = System.currentTimeMillis();
        // Render time is measured from the time stored for this crequestid in
        // SAAllianceAdConsoleConstant, not from mRequestTime.
        long renderUseTime = renderEndTime - SAAllianceAdConsoleConstant.getRequestTime(requestId);
        // 如果已经渲染过，则直接返回，不再进行下一步渲染逻辑
        if (mAdDataInfo != null) {
            // Once the render flag on this mAdDataInfo is true, a load that reaches this point
            // reports render code 3 and returns. In that case there is no serial success callback
            // and no showAD. When mAdDataInfo is null the check is skipped and the ad is always
            // shown.
            if (mAdDataInfo.getAdRenderResult()) {
                LogX.d(this, "gdt reward video ad load, reward video ad HAD render ...");
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3, mThirdPosId,
                        mSdkId, mThirdSdkVersion, String.valueOf(renderEndTime), String.valueOf(renderUseTime), "",
                        mAdData);
                return;
            } else {
                LogX.d(this, "gdt reward video ad load, reward video ad NOT render ...");
                // The flag is set before showing, so a later load that sees the same mAdDataInfo
                // takes the early return above.
                mAdDataInfo.setAdRenderResult(true);// 广告渲染结果
            }
        }

        if (mSerialRequestCallback != null) {
            // 当广告请求成功之后执行该方法
            mSerialRequestCallback.onAdSerialRequestSuccess();
        }

        // 广告渲染监测（开始）
        long renderTime = System.currentTimeMillis();
        // This opens the render measurement. Its result is reported later through
        // reportAdRenderResultConsoleMessage, as 1 in onADShow or as 2 in onError.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0, mThirdPosId,
                mSdkId, mThirdSdkVersion, String.valueOf(renderTime), "", "",
                mAdData);

        // Showing follows the load directly, so the ad is displayed as soon as it is ready, in the
        // activity held by the weak reference.
        mRewardVideoAD.showAD(mWeakActivity.get());
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onError(AdError adError) {
        // Failure reaches the serial callback before any reporting, whatever the error code.
        if (mSerialRequestCallback != null) {
            // 当广告请求失败之后执行该方法
            mSerialRequestCallback.onAdSerialRequestFail();
        }

        long responseTime = System.currentTimeMillis();
        long useTime = responseTime - mRequestTime;
        // With a null adError, the code stays -1 and the message stays empty in both the logs and
        // the reports.
        int code = -1;
        String msg = "";
        if (adError != null) {
            code = adError.getErrorCode();
            msg = adError.getErrorMsg();
        }
        Log.e("ADallianceLog", "优量汇广告 " + msg + code);
        LogX.d(this, "gdt reward video ad error, error code: " + code + "; error message: " + msg);
        // Only these two codes are reported as a render failure, with the code as the reason.
        // Every other code is reported as a failed interface result: type 1 with the code and a
        // final flag of 1.
        if (code == 5011 || code == 5022) {
            // 5011、5022错误按渲染失败上报
            reportAdRenderResultConsoleMessage(2, String.valueOf(code));
        } else {
            // 从第三方获取到广告（结束），广告获取失败
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId,
                    mSdkId, mThirdSdkVersion, String.valueOf(responseTime), String.valueOf(useTime),
                    String.valueOf(code), mAdData, mAdDataInfo, 1);
        }
    }
}
