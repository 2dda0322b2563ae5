/*
 * Loads a banner through ATBannerView as soon as it is constructed, passing
 * ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD as its platform type. showBannerAD stamps mRequestTime,
 * reports the request and adds the new view to mContainer at full display width. It then attaches
 * an ATBannerListener and only after that starts loading. The listener passes load success to
 * onLoad and the serial callback. It reports a failure and tells the serial callback, sends the
 * console success report on show, and removes the view from its parent on close.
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

public class KuaishouBannerAdImpl extends BaseBannerAdImpl {
    /**
     * Copy of the placement id handed to setPlacementId.
     */
    String thirdPosId_;
    private TTAdNative mTTAdNative = null;

    public KuaishouBannerAdImpl(WeakReference<Activity> weakActivity, String thirdPosId, ViewGroup container, SAAllianceAdParams params, SAAllianceAdData adData, SAAllianceAdDataInfo dataInfo, SABannerAdLoadListener adLoadListener, AdSerialRequestCallback serialRequestCallback) {
        super(weakActivity, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD, container, params, adData, dataInfo, adLoadListener, serialRequestCallback);
        // Set before showBannerAD so the request report carries the SDK version.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getKuaishouSdkVersion();

        thirdPosId_ = thirdPosId;
        showBannerAD();
    }

    void showBannerAD() {
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);

        final ATBannerView mBannerView = new ATBannerView(mWeakActivity.get());
        mBannerView.setPlacementId(thirdPosId_);
        // Width in pixels from the display metrics, for example 1080 on a 1080-pixel-wide screen;
        // it becomes the banner's layout width, with the height wrapping its content.
        int screenWidthDip = mWeakActivity.get().getResources().getDisplayMetrics().widthPixels;
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(screenWidthDip, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The view is attached to the container before loading, so it is already in place when the
        // ad arrives.
        mContainer.addView(mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // The banner is a TopOn view, so its ad view holds no Pangle ad to destroy.
                onLoad(new KuaishouBannerAdView(null));
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestSuccess();
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                // The SDK's string code is reported as is, with 1 as the last argument; unlike
                // onBannerLoaded, this path makes no call to the load listener.
                String errorCode = adError.getCode();
                long callbackTime = System.currentTimeMillis();
                long elapsedTime = callbackTime - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(callbackTime), String.valueOf(elapsedTime), errorCode, mAdData, mAdDataInfo, 1);

                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

            }

            // The console's success report is sent when the banner shows rather than when it
            // loads.
            @Override
            public void onBannerShow(ATAdInfo entity) {
                long callbackTime = System.currentTimeMillis();
                long elapsedTime = callbackTime - mRequestTime;
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(callbackTime), String.valueOf(elapsedTime), "", mAdData, mAdDataInfo, 0);

            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Detaches the banner only if it still has a parent, so a close after removal does
                // nothing.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) (mBannerView.getParent())).removeView(mBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
        // Loading starts last, after the listener is set, so no callback can arrive before a
        // listener is there to receive it.
        mBannerView.loadAd();
    }
}
