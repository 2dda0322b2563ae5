/*
 * Loads one banner through UnifiedBannerView as soon as it is constructed and turns the
 * UnifiedBannerADListener callbacks into the platform's own events. The constructor records the
 * SDK version and calls loadGDTBannerAd, which stamps mRequestTime, reports the request and starts
 * loading. The SDK then calls onADReceive or onNoAD, and later onADExposure, onADClicked and
 * onADClosed. A failure is reported to the serial request callback. A received ad is passed to
 * onLoad and placed in mContainer, unless the SAAllianceAdDataInfo already records a render.
 * Interaction events go to the listener held by the GDTBannerAdView wrapper.
 */
package com.seldenix.ssp.ad.impl.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.LogX;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

/**
 * 腾讯SDK Banner实现
 */
public class GDTBannerAdImpl extends BaseBannerAdImpl implements UnifiedBannerADListener {
    private GDTBannerAdView mGDTBannerAdView = null;
    private UnifiedBannerView mUnifiedBannerView = null;

    public GDTBannerAdImpl(WeakReference<Activity> weakActivity, String thirdPosId, ViewGroup container, SAAllianceAdParams params, SAAllianceAdData adData, SAAllianceAdDataInfo dataInfo, SABannerAdLoadListener adLoadListener, AdSerialRequestCallback serialRequestCallback) {
        super(weakActivity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, container, params, adData, dataInfo, adLoadListener, serialRequestCallback);
        // Set before loading so the request report in loadGDTBannerAd already carries the SDK
        // version.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getGdtSdkVersion();
        loadGDTBannerAd(params);
    }

    private void loadGDTBannerAd(SAAllianceAdParams params) {
        LogX.d(this, "load gdt banner ad, params: " + params + "; third pos id: " + mThirdPosId);
        // Needs both params and a container; without them no SDK call is made, and the failure
        // goes to the serial callback and then to onAllAdError with code -1.
        if (params != null && mContainer != null) {
            mRequestTime = System.currentTimeMillis();
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);
            // The listener is this object, so the SDK's callbacks arrive in the methods below.
            mUnifiedBannerView = new UnifiedBannerView(mWeakActivity.get(), mThirdPosId, this);
            mUnifiedBannerView.setRefresh(0);
            // The wrapper is built before loadAD so it already exists when onADReceive passes it
            // to onLoad.
            mGDTBannerAdView = new GDTBannerAdView(mUnifiedBannerView);
            mUnifiedBannerView.loadAD();
        } else {
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            onAllAdError(-1, "gdt banner ad params or container is null");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // The serial callback hears of the failure before any reporting, even when adError is
        // null; in that case code -1 and an empty message are used.
        if (mSerialRequestCallback != null) {
            mSerialRequestCallback.onAdSerialRequestFail();
        }
        long callbackTime = System.currentTimeMillis();
        long elapsedTime = callbackTime - mRequestTime;
        int errorCode = -1;
        String errorMsg = "";
        if (adError != null) {
            errorCode = adError.getErrorCode();
            errorMsg = adError.getErrorMsg();
        }
        LogX.d(this, "gdt banner no ad, error code: " + errorCode + "; error message: " + errorMsg);
        // Only error code 5011 also reports a render result of 2 and sends 2 as the interface
        // report's last argument; every other code sends 1.
        if (errorCode == 5011) {
            reportAdRenderResultConsoleMessage(2, String.valueOf(errorCode));
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(callbackTime), String.valueOf(elapsedTime), String.valueOf(errorCode), mAdData, mAdDataInfo, 2);
        } else {
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(callbackTime), String.valueOf(elapsedTime), String.valueOf(errorCode), mAdData, mAdDataInfo, 1);
        }
    }

    @Override
    public void onADReceive() {
        LogX.d(this, "gdt banner ad receiver, container: " + mContainer + "; unified banner view: " + mUnifiedBannerView + "; gdt banner ad view: " + mGDTBannerAdView + "; listener: " + ((mGDTBannerAdView != null) ? mGDTBannerAdView.getBannerAdInteractionListener() : null));
        // The load listener is notified before the render check, so it hears of every receive,
        // including those that return early below.
        onLoad(mGDTBannerAdView);
        String crequestid = mAdData.getCrequestid();
        long currentTime = System.currentTimeMillis();
        // Measured from the request time recorded for this ad data's crequestid and used only in
        // the early-return render report; it is reassigned below.
        long elapsedTime = (currentTime - SAAllianceAdConsoleConstant.getRequestTime(crequestid));
        if (mAdDataInfo != null) {
            // Acts as a one-time guard. If the data info already marks the ad as rendered, only a
            // render report with status 3 is sent and the banner is not shown; otherwise the flag
            // is set before showing.
            if (mAdDataInfo.getAdRenderResult()) {
                LogX.d(this, "gdt banner ad receiver, banner ad HAD render ...");
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(currentTime), String.valueOf(elapsedTime), "", mAdData);
                return;
            } else {
                LogX.d(this, "gdt banner ad receiver, banner ad NOT render ...");
                mAdDataInfo.setAdRenderResult(true);
            }
        }
        if (mContainer != null && mUnifiedBannerView != null) {
            // Clears the container first so this banner is its only child.
            mContainer.removeAllViews();
            mContainer.addView(mUnifiedBannerView);
        }
        if (mSerialRequestCallback != null) {
            mSerialRequestCallback.onAdSerialRequestSuccess();
        }

        if (mGDTBannerAdView != null && mGDTBannerAdView.getBannerAdInteractionListener() != null) {
            mGDTBannerAdView.getBannerAdInteractionListener().onAdShow();
        }
        long callbackTime = System.currentTimeMillis();
        // Now measured from mRequestTime: a load started at 1,000 ms and received at 1,350 ms
        // reports "350".
        elapsedTime = callbackTime - mRequestTime;
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(callbackTime), String.valueOf(elapsedTime), "", mAdData, mAdDataInfo, 0);

        currentTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(currentTime), "", "", mAdData);
        reportAdRenderResultConsoleMessage(1, "");
    }

    @Override
    public void onADClosed() {
        if (mGDTBannerAdView != null && mGDTBannerAdView.getBannerAdInteractionListener() != null) {
            mGDTBannerAdView.getBannerAdInteractionListener().onAdClose();
        }
        // Uses the same first argument as the click report (8) but 2 instead of 0 in the third
        // position.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 2, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADExposure() {
        LogX.d(this, "gdt banner ad exposure...");
        reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);
        // Writes 2 to a static field on SAAllianceAdImpl, so the value outlives this banner and is
        // visible wherever that field is read.
        SAAllianceAdImpl.sdkType__ = 2;

        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
    }

    @Override
    public void onADClicked() {
        LogX.d(this, "gdt banner ad click... gdt banner ad view: " + mGDTBannerAdView + "; listener: " + ((mGDTBannerAdView != null) ? mGDTBannerAdView.getBannerAdInteractionListener() : null));
        // The click monitor is reported before the listener's onAdClick, and the console click
        // report after it.
        reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);
        if (mGDTBannerAdView != null && mGDTBannerAdView.getBannerAdInteractionListener() != null) {
            mGDTBannerAdView.getBannerAdInteractionListener().onAdClick();
        }
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
    }

}
