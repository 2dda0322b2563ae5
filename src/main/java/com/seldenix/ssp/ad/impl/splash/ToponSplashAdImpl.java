/*
 * Loads and shows a splash ad through the ATSplashAd API for one placement, with this class as the
 * ad's listener, so every SDK callback lands here. The constructor starts everything:
 * showSplashADtopon__ records the request time, sizes the container to the screen, and either
 * shows a ready ad or calls loadAd. onAdLoaded then hands a ToponSplashAdView to onLoad and shows
 * the ad in mSplashContainer, while onNoAdError reports failure to the serial request callback.
 * Click and dismiss forward to that view's interaction listener, and load, failure, show, click
 * and dismiss all send console reports.
 */
package com.seldenix.ssp.ad.impl.splash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListenerWithConfirmInfo;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ToponSplashAdImpl extends BaseSplashAdImpl implements ATSplashExListenerWithConfirmInfo {

    /**
     * Created in showSplashADtopon__ and used again by onAdLoaded to show the ad, so onAdLoaded
     * relies on that call having run first.
     */
    public ATSplashAd toponsplashAd;

    private TTAdNative mTTAdNative = null;

    private ToponSplashAdView mToponSplashAdView = null;

    /**
     * The same value the constructor gives the base class; it serves as the placement id for
     * ATSplashAd and for the default config check.
     */
    public String thirdPosId_;

    ViewGroup mSplashContainer;

    public ToponSplashAdImpl(WeakReference<Activity> weakActivity, String thirdPosId, ViewGroup splashContainer, int deviceMinimumWidth,
                             SAAllianceAdParams params, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, SASplashAdLoadListener listener, AdSerialRequestCallback callBack) {
        super(weakActivity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD, splashContainer, deviceMinimumWidth,
                params, adData, adDataInfo, listener, callBack);
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getToponSdkVersion();
        thirdPosId_ = thirdPosId;
        mSplashContainer = splashContainer;
        loadToponSplashAd(params);
        // Starts the request inside the constructor; the container must already have LayoutParams
        // and the activity must be alive, since both are used without checks.
        showSplashADtopon__(splashContainer);

    }

    private void loadToponSplashAd(SAAllianceAdParams params) {

    }


    public void showSplashADtopon__(ViewGroup splashContainerFinal) {
        // Created before any callback can arrive, so onAdLoaded, onAdClick and onAdDismiss always
        // see a non-null view.
        mToponSplashAdView = new ToponSplashAdView();
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
                mThirdPosId,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf(mRequestTime),
                "",
                "",
                mAdData,
                mAdDataInfo,
                0);

        // The container's own LayoutParams object is changed in place, and the same pixel width
        // and height are passed to the ad as key_width and key_height.
        ViewGroup.LayoutParams layoutParams = splashContainerFinal.getLayoutParams();

        // Requests sensor-driven portrait orientation for the hosting activity while the splash is
        // set up.
        mWeakActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        layoutParams.width = mWeakActivity.get().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = mWeakActivity.get().getResources().getDisplayMetrics().heightPixels;
        GDTATRequestInfo gdtatRequestInfo = new GDTATRequestInfo("YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID");
        gdtatRequestInfo.setAdSourceId("YOUR_GDT_AD_SOURCE_ID");

        TTATRequestInfo ttatRequestInfo = new TTATRequestInfo("YOUR_TT_APP_ID", "YOUR_TT_SLOT_ID", false);
        ttatRequestInfo.setAdSourceId("YOUR_TT_AD_SOURCE_ID");

        KSATRequestInfo kstatRequestinfo = new KSATRequestInfo("YOUR_KS_APP_ID", "YOUR_KS_POS_ID");
        kstatRequestinfo.setAdSourceId("YOUR_KS_AD_SOURCE_ID");

        // 聚合广告位 ID
        String slotId = thirdPosId_;
        // The KSATRequestInfo is the default request, this class is the listener, and 5000 is the
        // load timeout in milliseconds.
        toponsplashAd = new ATSplashAd(mWeakActivity.get(), slotId, kstatRequestinfo, this, 5000);
        Map<String, Object> localSettingMap = new HashMap<>();
        localSettingMap.put("key_width", layoutParams.width);
        localSettingMap.put("key_height", layoutParams.height);
        localSettingMap.put("ad_click_confirm_status", true);

        toponsplashAd.setLocalExtra(localSettingMap);

        // A cached ad that is already ready is shown at once; otherwise loadAd starts a request,
        // and onAdLoaded shows the ad when it arrives.
        if (toponsplashAd.isAdReady()) {
            Log.e("tagggggg","SplashAd is ready to show");
            toponsplashAd.show(mWeakActivity.get(), splashContainerFinal);
        } else {
            Log.e("tagggggg","SplashAd isn't ready to show, start to request");
            toponsplashAd.loadAd();
        }

        // Turns on the SDK's network debug logging and runs the splash default config check for
        // this placement, supplying no default config.
        ATSDK.setNetworkLogDebug(true);
        ATSplashAd.checkSplashDefaultConfigList(mWeakActivity.get(), thirdPosId_, null);

    }


    @Override
    public void onAdLoaded() {
        Log.i("anythink", "SplashAd onAdLoaded");
        // onLoad receives the view before show is called. The load report then uses mRequestTime;
        // for example, a request at 2000 ms loaded at 2600 ms gives a totalTime of 600.
        onLoad(mToponSplashAdView);
        toponsplashAd.show(mWeakActivity.get(), mSplashContainer);
        //上报三方加载成功
        long responseTime = System.currentTimeMillis();
        long totalTime = responseTime - mRequestTime;
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                mThirdPosId,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf(responseTime),
                String.valueOf(totalTime),
                "",
                mAdData,
                mAdDataInfo,
                0);
        // Unlike the KsAdSDK path, the play count is counted down here on load rather than at show
        // start.
        SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "topon", mThirdPosId);
        //上报三方渲染成功
        long resTime = System.currentTimeMillis();
        // Render reports use status 0 here, 2 in onNoAdError and 1 in onAdShow.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                0,
                mThirdPosId,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf(resTime),
                "",
                "",
                mAdData);
    }

    @Override
    public void onNoAdError(AdError adError) {
        // The serial callback is told first. The response report then carries adError.getCode()
        // with 2 as its last argument, followed by a render report with status 2.
        if (mSerialRequestCallback != null) {
            mSerialRequestCallback.onAdSerialRequestFail();
        }
        Log.i("anythink", "SplashAd onNoAdError" + adError.getCode() + adError.getDesc());
        Log.i("anythink", "SplashAd onNoAdError:::" + adError.getFullErrorInfo());
        //上报三方加载失败
        long responseTime = System.currentTimeMillis();
        long totalTime = responseTime - mRequestTime;
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                mThirdPosId,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf(responseTime),
                String.valueOf(totalTime),
                adError.getCode(),
                mAdData,
                mAdDataInfo,
                2);
        long resTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                2,
                mThirdPosId,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf(resTime),
                "",
                "",
                mAdData);
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // Show only produces console reports; the view's interaction listener is not called here.
        Log.i("anythink", "SplashAd onAdShow");
        long resTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                1,
                mThirdPosId,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf(resTime),
                "",
                "",
                mAdData);
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                7,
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

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        // Forwards only when the caller has set an interaction listener on the view.
        if (mToponSplashAdView != null && mToponSplashAdView.getSplashAdInteractionListener() != null){
            mToponSplashAdView.getSplashAdInteractionListener().onAdClick();
        }
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                8,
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

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        // Dismissal reaches the caller as onAdTimeOver and is reported with the same 8, 1 as a
        // click but 1 as the third argument.
        if (mToponSplashAdView != null && mToponSplashAdView.getSplashAdInteractionListener() != null){
            mToponSplashAdView.getSplashAdInteractionListener().onAdTimeOver();
        }
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                8,
                1,
                1,
                mThirdPosId,
                mSdkId,
                String.valueOf(System.currentTimeMillis()),
                mThirdSdkVersion,
                "",
                mAdData,
                mAdDataInfo);
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }
}
