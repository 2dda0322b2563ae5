/*
 * Fetches a GDT splash ad from the constructor. When the ad loads, the code reports it, shows it
 * in the container and signals serial success. The impl is itself the SDK's SplashADListener, so
 * every state change happens in these callbacks. A null params object fails at once through the
 * serial callback. Tick and click callbacks set fields that onADDismissed reads to choose between
 * skip, countdown end, or ignoring the dismiss. The render flag on mAdDataInfo stops a second load
 * for the same ad data from showing and reporting again.
 */
package com.seldenix.ssp.ad.impl.splash;

import android.app.Activity;
import android.util.Log;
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
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

/**
 * 优量汇-开屏广告
 */
public class GDTSplashAdImpl extends BaseSplashAdImpl implements SplashADListener {
    /**
     * 开屏广告
     */
    private SplashAD mSplashAD = null;
    /**
     * 开屏广告View
     */
    private GDTSplashAdView mSplashAdView = null;
    /**
     * 倒计时阈值，用于区分跳过与倒计时结束
     */
    private static final long GDT_SPLASH_AD_TICK_TIME = 500;
    /**
     * Latest value from onADTick. The initial -1 means no tick has arrived, which onADDismissed
     * treats as countdown end.
     */
    private long mGDTSplashTickTime = -1;
    /**
     * 点击后不处理 onADDismissed
     */
    private boolean mGDTSplashAdClicked = false;

    public GDTSplashAdImpl(WeakReference<Activity> activity, String thirdPosId, ViewGroup container, int timeOut, SAAllianceAdParams adParams, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, SASplashAdLoadListener adLoadListener, AdSerialRequestCallback serialRequestCallback) {
        super(activity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, container, timeOut, adParams, adData, adDataInfo, adLoadListener, serialRequestCallback);
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getGdtSdkVersion();
        loadGDTSplashAd(adParams);
    }

    /**
     * 优量汇 开屏加载
     *
     * @param adParams 优量汇 广告信息
     */
    private void loadGDTSplashAd(SAAllianceAdParams adParams) {
        LogX.d(this, "load gdt splash ad, params: " + adParams + "; third pos id: " + mThirdPosId + "; time out: " + mTimeOut);
        // With no params, no SDK request is made and mSplashAdView stays null; the serial fail
        // call is the only signal.
        if (adParams == null) {
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            return;
        }
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime)
                , "", "", mAdData, mAdDataInfo, 0);
        // The view is created before the SDK object, so it already exists when onADLoaded passes
        // it to onLoad.
        mSplashAdView = new GDTSplashAdView();
        mSplashAD = new SplashAD(mWeakActivity.get(), mThirdPosId, this, mTimeOut);
        // fetchAdOnly loads without displaying; display happens in onADLoaded through showAd into
        // mContainer.
        mSplashAD.fetchAdOnly();
    }

    /**
     * 广告消失时回调
     */
    @Override
    public void onADDismissed() {
        LogX.d(this, "gdt splash ad dismiss, tick time: " + mGDTSplashTickTime + "; ad clicked: " + mGDTSplashAdClicked);
        // A dismiss that follows a click is ignored once and the flag is cleared, so that dismiss
        // produces neither a skip nor a time over.
        if (mGDTSplashAdClicked) {
            mGDTSplashAdClicked = false;
            return;
        }
        LogX.d(this, "gdt splash ad dismiss, ad view: " + mSplashAdView + "; listener: " + (mSplashAdView != null ? mSplashAdView.getSplashAdInteractionListener() : null));
        // With a last tick of 2300, 2300 >= 500, so the code reports a skip, including the (8, 1,
        // 1) console report. With a last tick of 120, or no tick at all (-1), it reports time over
        // with no console report.
        if ((mGDTSplashTickTime) >= GDT_SPLASH_AD_TICK_TIME) {
            if (mSplashAdView != null && mSplashAdView.getSplashAdInteractionListener() != null) {
                mSplashAdView.getSplashAdInteractionListener().onAdSkip();
            }
            /**
             * 第三方跳过上报
             */
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                    1, 1,
                    mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
        } else {
            if (mSplashAdView != null && mSplashAdView.getSplashAdInteractionListener() != null) {
                mSplashAdView.getSplashAdInteractionListener().onAdTimeOver();
            }
        }
    }

    /**
     * 广告错误
     *
     * @param error 广告错误信息
     */
    @Override
    public void onNoAD(AdError error) {
        if (mSerialRequestCallback != null) {
            mSerialRequestCallback.onAdSerialRequestFail();
        }
        long requestTime = System.currentTimeMillis();
        long requestSpendTime = requestTime - mRequestTime;
        // Defaults used when the SDK passes a null error: code -1 and an empty message.
        int errorCode = -1;
        String errorMsg = "";
        if (error != null) {
            errorCode = error.getErrorCode();
            errorMsg = error.getErrorMsg();
            Log.e("ADallianceLog", "优量汇广告 " + errorMsg + errorCode);
        }
        LogX.d(this, "gdt splash ad no ad, error code: " + errorCode + "; error message: " + errorMsg);
        // Code 5011 is reported only as render result 2 carrying that code. Every other code gets
        // the interface failure report with flag 1 and the spend time since mRequestTime.
        if (errorCode == 5011) {
            reportAdRenderResultConsoleMessage(2, String.valueOf(errorCode));
        } else {
            /**
             * 第三方请求广告是否成功
             */
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                    1, mThirdPosId, mSdkId, mThirdSdkVersion,
                    String.valueOf(requestTime), String.valueOf(requestSpendTime), String.valueOf(errorCode),
                    mAdData, mAdDataInfo, 1);
        }
    }

    /**
     * 广告展示 第三方广告曝光
     */
    @Override
    public void onADPresent() {
        LogX.d(this, "gdt splash ad present...");
        // Reports a successful render, then sets the static SAAllianceAdImpl.sdkType__ to 2, a
        // value shared across ad instances, before the SSP result report. That report passes
        // mRequestTime as both of its time fields.
        reportAdRenderResultConsoleMessage(1, "");
        // 优量汇渲染成功，设置当前sdk展示值为2
        SAAllianceAdImpl.sdkType__ = 2;
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(
                1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime),
                String.valueOf(mRequestTime), "", mAdData, mAdDataInfo, 0);
    }

    /**
     * 广告被点击
     */
    @Override
    public void onADClicked() {
        LogX.d(this, "gdt splash ad click, ad view: " + mSplashAdView + "; listener: " + (mSplashAdView != null ? mSplashAdView.getSplashAdInteractionListener() : null));
        // Set first, so a dismiss that may follow is ignored in onADDismissed.
        mGDTSplashAdClicked = true;
        /**
         * third pos id ca监控上报
         */
        reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);
        if (mSplashAdView != null && mSplashAdView.getSplashAdInteractionListener() != null) {
            mSplashAdView.getSplashAdInteractionListener().onAdClick();
        }
        /**
         * 第三方点击监控
         */
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                1, 0,
                mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
    }

    /**
     * 广告倒计时
     *
     * @param tickTime 广告倒计时
     */
    @Override
    public void onADTick(long tickTime) {
        // Only recorded here; onADDismissed compares the latest value with
        // GDT_SPLASH_AD_TICK_TIME.
        mGDTSplashTickTime = tickTime;
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {
        LogX.d(this, "gdt splash ad exposure...");
        /**
         * third pos id pa监控上报
         */
        reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);

    }

    /**
     * 广告加载成功，可在此回调后进行广告显示
     */
    @Override
    public void onADLoaded(long expireTimeStamp) {
        LogX.d(this, "gdt splash ad load, container: " + mContainer);
        // onLoad runs first, so the app can set its interaction listener before showAd and the
        // onAdShow call below.
        onLoad(mSplashAdView);
        /**
         * 第三方请求广告是否成功
         */
        long requestTime = System.currentTimeMillis();
        long requestSpendTime = requestTime - mRequestTime;
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(requestTime),
                String.valueOf(requestSpendTime), "", mAdData, mAdDataInfo, 0);
        /**
         * 是否已经渲染成功，避免重复上报
         */
        String requestID = mAdData.getCrequestid();
        long adRenderResultRequestTime = System.currentTimeMillis();
        // Spend time is measured from the request time stored under the ad data's request id, not
        // from mRequestTime.
        long spendTime = adRenderResultRequestTime - SAAllianceAdConsoleConstant.getRequestTime(requestID);
        if (mAdDataInfo != null) {
            // If this ad data was already rendered, only render report 3 is sent, and the method
            // returns without showing or signalling serial success. A first load sets the flag, so
            // later loads take this path. When mAdDataInfo is null, no check happens and the ad is
            // shown.
            if (mAdDataInfo.getAdRenderResult()) {
                LogX.d(this, "gdt splash ad load, splash ad HAD render ...");
                /**
                 * 已渲染过的上报
                 */
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                        3, mThirdPosId, mSdkId, mThirdSdkVersion,
                        String.valueOf(adRenderResultRequestTime), String.valueOf(spendTime), "", mAdData);
                return;
            } else {
                LogX.d(this, "gdt splash ad load, splash ad NOT render ...");
                mAdDataInfo.setAdRenderResult(true);
            }
        }
        long deliveryRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                0, mThirdPosId, mSdkId, mThirdSdkVersion,
                String.valueOf(deliveryRequestTime), "", "", mAdData);
        // With no container the ad is not shown, but serial success is still signalled below.
        if (mContainer != null) {
            /**
             * 第三方曝光监控
             */
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,
                    1, 0, mThirdPosId, mSdkId,
                    String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
            // Clears the container so the splash is its only child.
            mContainer.removeAllViews();
            mSplashAD.showAd(mContainer);
            if (mSplashAdView != null && mSplashAdView.getSplashAdInteractionListener() != null) {
                mSplashAdView.getSplashAdInteractionListener().onAdShow();
            }
            /**
             * 第三方开始展示 投放次数
             */
            if (mAdDataInfo != null) {
                SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "优量汇", mThirdPosId);
            }
        }
        if (mSerialRequestCallback != null) {
            mSerialRequestCallback.onAdSerialRequestSuccess();
        }
    }
}
