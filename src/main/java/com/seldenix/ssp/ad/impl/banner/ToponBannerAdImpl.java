/*
 * Loads a TopOn banner straight into the container: the constructor sizes an ATBannerView to the
 * screen width, adds it to the container, gives it a listener and loads it. The listener turns
 * load, failure and show events into calls on onLoad, the serial request callback and console
 * reports. It also removes the banner from its parent when the banner is closed.
 */
package com.seldenix.ssp.ad.impl.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.lang.ref.WeakReference;

public class ToponBannerAdImpl extends BaseBannerAdImpl {

    private TTAdNative mTTAdNative = null;
    String thirdPosId_;
    public ToponBannerAdImpl(WeakReference<Activity> weakReference, String adPosId, ViewGroup container,
                             SAAllianceAdParams adPlatformAdParams, SAAllianceAdData sdkAdData,
                             SAAllianceAdDataInfo sdkAdDataInfo,
                             SABannerAdLoadListener libBannerAdLoadListener,
                             AdSerialRequestCallback adSerialRequestCallback) {
        super(weakReference, adPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD, container,
                adPlatformAdParams, sdkAdData, sdkAdDataInfo, libBannerAdLoadListener, adSerialRequestCallback);
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getToponSdkVersion();
        // The placement id given to TopOn is the position id passed in, while the reports below
        // use mThirdPosId.
        thirdPosId_ = adPosId;
        showBannerAD();
    }

    void showBannerAD() {
        // mRequestTime is the base for the intervals reported from onBannerFailed and
        // onBannerShow.
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime),
                "", "", mAdData, mAdDataInfo, 0);

        ATBannerView mBannerView = new ATBannerView(mWeakActivity.get());
        mBannerView.setPlacementId(thirdPosId_);

        // The width is the full display width in pixels; the -2 height below is
        // LayoutParams.WRAP_CONTENT, so the banner's own content sets the height.
        int bannerWidth = mWeakActivity.get().getResources().getDisplayMetrics().widthPixels;

        //The pixel units.
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(bannerWidth, -2));
        // The view is placed before the load starts, so onBannerLoaded adds nothing to the
        // container.
        mContainer.addView(mBannerView);

        mBannerView.setBannerAdListener(new ATBannerListener() {

            // Load success alone signals the serial chain, after onLoad has received the wrapper.
            @Override
            public void onBannerLoaded() {
                // The banner is a TopOn view, so its ad view holds no Pangle ad to destroy.
                onLoad(new ToponBannerAdView(null));
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestSuccess();
                }
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }

            // Reports the TopOn error code with the time since mRequestTime, then fails the serial
            // chain; onAllAdError is not called on this path.
            @Override
            public void onBannerFailed(AdError adError) {
                // 上报错误码
                String errorCode = adError.getCode();
                long requestStart = System.currentTimeMillis();
                long requestInterval = requestStart - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                        1, mThirdPosId, mSdkId, mThirdSdkVersion,
                        String.valueOf(requestStart), String.valueOf(requestInterval), errorCode,
                        mAdData, mAdDataInfo, 1);
                if (null != mSerialRequestCallback) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

            }

            // The result report with an empty error code is sent on show rather than on load, so
            // its interval covers both loading and display.
            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                // 上报
                long requestStart = System.currentTimeMillis();
                long requestInterval = requestStart - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface
                        (1, mThirdPosId, mSdkId, mThirdSdkVersion,
                                String.valueOf(requestStart), String.valueOf(requestInterval), "",
                                mAdData, mAdDataInfo, 0);
            }

            // Detaches the banner from whatever parent holds it; the parent check makes a repeated
            // close do nothing.
            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {

                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                }
            }
        });

        // Called last so the listener is in place before any result can arrive.
        mBannerView.loadAd();
    }
}
