/*
 * Requests and shows a TopOn interstitial as soon as the object is constructed. The constructor
 * stores the SDK version and position id, then showAllScreenADtopon_ stamps the request time,
 * reports the request, creates the view and passes it to onLoad. Only after that does it build the
 * ATInterstitial. The SDK listener turns each ad event into a console report and, where a listener
 * is set on the view, a call on it. A cached ad is shown at once; otherwise load() runs and the
 * loaded callback shows the ad. Both success paths count down the play limit for the originID.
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
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.lang.ref.WeakReference;

public class ToponInterstitialAdImpl extends BaseInterstitialAdImpl {

    private TTAdNative mTTAdNative = null;
    private  ToponInterstitialAdView mNMInterstitialAdView = null;
    /**
     * Raw position id used to build the ATInterstitial; the reports below use the mThirdPosId
     * field instead.
     */
    String thirdPosId_;
    public ToponInterstitialAdImpl(WeakReference<Activity> weakActivity, String thirdPosId,
                                   SAAllianceAdParams mAllianceAdParams, SAAllianceAdData adData, SAAllianceAdDataInfo mAdDataInfo,
                                   SAInterstitialAdLoadListener outInterstitialAdLoadListener,
                                   AdSerialRequestCallback mAdSerialRequestCallback) {
        // The TopOn platform constant tells the base class which SDK this request belongs to.
        super(weakActivity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD,
                mAllianceAdParams, adData, mAdDataInfo,outInterstitialAdLoadListener, mAdSerialRequestCallback);
        this.mThirdSdkVersion = SAAllianceAdConsoleConstant.getToponSdkVersion();
        // This must be assigned before the next call, because showAllScreenADtopon_ reads
        // thirdPosId_ to create the SDK object.
        this.thirdPosId_ = thirdPosId;

        // Constructing the object is enough to start the load and show; no separate call is
        // needed.
        showAllScreenADtopon_();
    }


    public void showAllScreenADtopon_() {

        // Every duration below is measured from this stamp: a request at 1000 ms that loads at
        // 1350 ms reports 350.
        mRequestTime = System.currentTimeMillis();
        // The request report passes 0 with empty duration and error fields, while every result
        // report below passes 1.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
                mThirdPosId,mSdkId, mThirdSdkVersion,String.valueOf(mRequestTime),
                "", "",mAdData,mAdDataInfo,0);
         // The view is handed to onLoad before the SDK object exists, so it is registered before
         // any callback can touch it.
         mNMInterstitialAdView = new ToponInterstitialAdView();
        onLoad(mNMInterstitialAdView);
        // Declared final so the anonymous listener can call show on the same instance it loaded.
        final ATInterstitial mInterstitialAd = new ATInterstitial(mWeakActivity.get(), thirdPosId_);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // Interstitial ad loaded: report and show it
                long requestTime = System.currentTimeMillis();
                long requestDuration = requestTime - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                        mThirdPosId,mSdkId, mThirdSdkVersion,String.valueOf(requestTime),
                        String.valueOf(requestDuration), "",mAdData,mAdDataInfo,0);
                // The play-limit countdown runs after a successful load and before show, keyed by
                // originID, "topon" and the position.
                SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "topon",
                        mThirdPosId);
                mInterstitialAd.show((Activity) mWeakActivity.get());

            }
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Interstitial ad failed to load
                Log.e("anythink", "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                // Without a listener set on the view, a failure is only logged and reported.
                if (mNMInterstitialAdView != null && mNMInterstitialAdView.getInterstitialAdInteractionListener() != null) {
                    // The video-error path reuses this code and message, so listeners cannot tell
                    // the two failures apart.
                    mNMInterstitialAdView.getInterstitialAdInteractionListener().onAdError(200001,
                            "\u63d2\u5c4f\u7d20\u6750\u52a0\u8f7d\u5931\u8d25");
                }
                long requestTime = System.currentTimeMillis();
                long requestDuration = requestTime - mRequestTime;
                // Unlike the success report, this one passes the SDK error code and a final 1
                // instead of an empty code and 0.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                        mThirdPosId,mSdkId, mThirdSdkVersion,String.valueOf(requestTime),
                        String.valueOf(requestDuration), adError.getCode(),mAdData,mAdDataInfo,1);
            }
            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                // Interstitial ad clicked
                reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD, mThirdPosId);
                    // The click is forwarded only after reportCAMonitor has run; the console
                    // report follows.
                    if (mNMInterstitialAdView != null && mNMInterstitialAdView.getInterstitialAdInteractionListener() != null) {
                        mNMInterstitialAdView.getInterstitialAdInteractionListener().onAdClick();
                    }
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                        1,0,mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),
                        mThirdSdkVersion,"",mAdData,mAdDataInfo);
            }
            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                // Interstitial ad exposed

                reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD, mThirdPosId);

                // Exposure is reported with type 7, while click and close both use 8.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,
                        1,0,mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),
                        mThirdSdkVersion,"",mAdData,mAdDataInfo);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            // Video end is not forwarded as a dismiss. The listener gets onAdDismiss once, on close.
            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                // Interstitial ad video finished playing
            }
            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (mNMInterstitialAdView != null && mNMInterstitialAdView.getInterstitialAdInteractionListener() != null) {
                    // Video errors reach the listener but, unlike load failures, send no console
                    // report.
                    mNMInterstitialAdView.getInterstitialAdInteractionListener().onAdError(200001,
                            "\u63d2\u5c4f\u7d20\u6750\u52a0\u8f7d\u5931\u8d25");
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // Interstitial ad closed
                if (mNMInterstitialAdView != null && mNMInterstitialAdView.getInterstitialAdInteractionListener() != null) {
                    mNMInterstitialAdView.getInterstitialAdInteractionListener().onAdDismiss();
                }
                // Close shares type 8 with click and differs only by the third argument, 2 instead
                // of 0.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                        1,2,mThirdPosId,mSdkId,String.valueOf(System.currentTimeMillis()),
                        mThirdSdkVersion,"",mAdData,mAdDataInfo);
            }

        });

        // A cached ad skips load(), so onInterstitialAdLoaded does not run. This path reports
        // success and counts down the play limit itself.
        if (mInterstitialAd.isAdReady()) {
            // This duration comes from the same mRequestTime, so cached and freshly loaded ads
            // report comparable timings.
            long requestTime = System.currentTimeMillis();
            long requestDuration = requestTime - mRequestTime;
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                    mThirdPosId,mSdkId, mThirdSdkVersion,String.valueOf(requestTime),
                    String.valueOf(requestDuration), "",mAdData,mAdDataInfo,0);
            SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "topon",
                    mThirdPosId);
            mInterstitialAd.show(mWeakActivity.get());
        } else {
            // The outcome arrives only through the listener: onInterstitialAdLoaded shows the ad,
            // and onInterstitialAdLoadFail reports the error.
            mInterstitialAd.load();
        }


    }
}
