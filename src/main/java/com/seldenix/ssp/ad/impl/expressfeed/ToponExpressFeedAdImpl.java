/*
 * Requests one native ad from a third-party ad SDK for a placement and delivers it as an express
 * feed ad view. The constructor sets the SDK version, placement id and renderer, then calls
 * showPatchADtopon_, which reports the request, builds one ATNative with a network listener,
 * attaches size extras and issues the request. On a loaded ad, the listener hands a
 * ToponExpressFeedAdView wrapping the shared anyThinkNativeAdView to onLoad, wires event and
 * dislike listeners onto the ad, and renders it into that view. On failure, it notifies the
 * serial-request callback and reports a render failure.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.impl.unifiedfeed.NativeDemoRender;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ToponExpressFeedAdImpl extends BaseExpressFeedAdImpl {

    /**
     * The weak reference must still hold the activity, because the constructor body and the
     * request dereference mWeakActivity.get() without a check.
     */
    public ToponExpressFeedAdImpl(WeakReference<Activity> weakReference, String thirdPosId,
                                SAAllianceAdParams allianceAdParams, SAAllianceAdData allianceAdData, SAAllianceAdDataInfo allianceAdDataInfo,
                                SAExpressFeedAdLoadListener adLoadListener, AdSerialRequestCallback adSerialRequestCallback) {
        super(weakReference, thirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD, allianceAdParams, allianceAdData, allianceAdDataInfo, adLoadListener, adSerialRequestCallback);
        // The version, placement id and renderer are assigned before showPatchADtopon_ runs, since
        // that method reads all three; reordering would report a null version and build the
        // ATNative with a null placement id.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getToponSdkVersion();
        thirdPosId_ = thirdPosId;
        anyThinkRender = new NativeDemoRender(mWeakActivity.get());
        showPatchADtopon_();

    }
    /**
     * A single-slot array lets the anonymous listener reach the ATNative created for it. The slot
     * is filled before makeAdRequest, so onNativeAdLoaded can read atNatives[0].
     */
    ATNative[] atNatives = new ATNative[1];

    /**
     * Placement id handed to ATNative, set in the constructor from the same argument given to the
     * base class.
     */
    String thirdPosId_;
    /**
     * Converts density-independent pixels to pixels, rounding to nearest for positive values: 10
     * dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
     */
    public static int dip2px(float dpValue, Activity activity) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Renderer passed to renderAdView to fill anyThinkNativeAdView, built once per instance from
     * the activity.
     */
    public NativeDemoRender anyThinkRender;
    /**
     * Each call creates a new ATNative and request but reuses anyThinkNativeAdView when it already
     * exists, so later ads render into the same container.
     */
    public void showPatchADtopon_() {
        // 上报TopOn广告请求第三方SDK事件
        mRequestTime = System.currentTimeMillis();
        // mRequestTime, set just above, is the baseline for the load time computed in both network
        // callbacks; this report sends it with an empty duration and error code.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                0, mThirdPosId, mSdkId, mThirdSdkVersion,
                String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);

        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = new ATNativeAdView(mWeakActivity.get());

        }
        // The wrapper is created before the request and captured by the listeners, so this one
        // object receives onLoad and the later show, click, video and failure callbacks.
        ToponExpressFeedAdView toponExpressFeedAdView = new ToponExpressFeedAdView(anyThinkNativeAdView);
        // 设置额外信息，如宽度和高度
        int textPadding = dip2px(10, mWeakActivity.get());
        int textPadding1 = dip2px(340, mWeakActivity.get());
        // 屏幕宽度
        int screenWidth = mWeakActivity.get().getResources().getDisplayMetrics().widthPixels;
        // With density 3 and a 1080-pixel-wide screen, padding is 30 and the 340 dp base is 1020,
        // so width is 1080 − 60 = 1020 and height is 1020 − 60 = 960.
        int width = screenWidth - textPadding * 2;
        int height = textPadding1 - textPadding * 2;

        // Runs once, creating the only ATNative and storing it in slot 0.
        for (int i = 0; i < 1; i++) {

            atNatives[i] = new ATNative(mWeakActivity.get(), thirdPosId_, new ATNativeNetworkListener() {

                @Override
                public void onNativeAdLoaded() {
                    long nowTime;
                    nowTime = System.currentTimeMillis();
                    // Load duration in milliseconds: a request stamped at 1000 and a load at 1350
                    // reports "350", with the report's final argument 0, against 1 in the failure
                    // path.
                    long loadMillions = nowTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                            1, mThirdPosId, mSdkId, mThirdSdkVersion,
                            String.valueOf(nowTime), String.valueOf(loadMillions), "", mAdData, mAdDataInfo, 0);

                    // A null ad ends the callback after the load report, with no onLoad, render or
                    // listener setup.
                    NativeAd nativeAd = atNatives[0].getNativeAd();
                    if (nativeAd != null) {
                        Log.i("anythink11", "" + anyThinkNativeAdView.getHeight());
                        Log.i("anythink11", "" + anyThinkNativeAdView.getWidth());
                        if (anyThinkNativeAdView != null) {
                            // Both branches call onLoad and then onRenderSuccess with the shared
                            // view, so the view's parent does not change the outcome; success is
                            // reported before renderAdView runs.
                            if (anyThinkNativeAdView.getParent() == null) {

                                onLoad(toponExpressFeedAdView);

                                toponExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderSuccess(anyThinkNativeAdView);

                            } else {

                                onLoad(toponExpressFeedAdView);

                                toponExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderSuccess(anyThinkNativeAdView);

                            }
                        }
                        // Destroys the previously held ad before replacing it, so the instance
                        // keeps at most one live native ad.
                        if (mNativeAd != null) {
                            mNativeAd.destory();
                        }
                        mNativeAd = nativeAd;

                        // Event callbacks reach the caller through the wrapper's listeners, each
                        // checked for null, while the console reports are sent regardless of
                        // listeners.
                        mNativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                if (toponExpressFeedAdView != null
                                        && toponExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                                    toponExpressFeedAdView.getExpressFeedAdInteractionListener().onAdShow();
                                }
                                // Counts down the play limit for this origin and placement on each
                                // impression, before the render and exposure reports.
                                SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID,"topon",mThirdPosId);
                                long nowTime;
                                nowTime = System.currentTimeMillis();
                                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                                        1,
                                        mThirdPosId, mSdkId, mThirdSdkVersion,
                                        String.valueOf(nowTime), "", "", mAdData);

                                // 上报第三方SDK曝光事件
                                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                                        7,
                                        1, 0,
                                        mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()),
                                        mThirdSdkVersion, "", mAdData, mAdDataInfo);
                            }

                            //广告点击回调
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                // Forwards the click to the caller before the click report, which
                                // uses the same report method as impressions with a different
                                // first argument.
                                if (toponExpressFeedAdView != null
                                        && toponExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                                    toponExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClick();
                                }


                                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                                        8,
                                        1, 0,
                                        mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()),
                                        mThirdSdkVersion, "", mAdData, mAdDataInfo);
                            }


                            //广告视频播放完毕
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                                // Only video completion is forwarded; the start, progress and
                                // deeplink callbacks have empty bodies.
                                if (toponExpressFeedAdView != null
                                        && toponExpressFeedAdView.getExpressFeedAdVideoListener() != null) {
                                    toponExpressFeedAdView.getExpressFeedAdVideoListener().onVideoComplete();
                                }
                            }

                            //广告视频播放过程回调
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                            }

                            //广告视频播放开始
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                            }

                            @Override
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {
                            }
                        });

                        // Closing the ad detaches the clicked view from its parent and empties it;
                        // a view with no parent is left as it is.
                        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {

                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                                //广告被关闭后，移除广告View

                                if (atNativeAdView.getParent() != null) {
                                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                    // Children are cleared after removal, so nothing of the closed
                                    // ad remains in the container if it is attached again.
                                    atNativeAdView.removeAllViews();
                                }
                            }
                        });
                        // An exception from renderAdView reaches the caller as onRenderFail and
                        // the view is not made visible; success has already been reported.
                        try {


                            mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
                        } catch (Exception e) {
                            if (toponExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                                toponExpressFeedAdView.getExpressFeedAdInteractionListener()
                                        .onRenderFail(-1, "topon express feed view render fail");
                            }
                            return;
                        }
                        // Reached only when rendering did not throw.
                        anyThinkNativeAdView.setVisibility(View.VISIBLE);

                    }


                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // The serial-request callback hears of the failure first, before the reports,
                    // the toast and the caller notification.
                    if (mSerialRequestCallback != null) {
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }
                    long nowTime;

                    nowTime = System.currentTimeMillis();
                    long loadMillions = nowTime - mRequestTime;
                    // Same report as on load, but carrying the SDK error code and final argument
                    // 1.
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                            1, mThirdPosId, mSdkId, mThirdSdkVersion,
                            String.valueOf(nowTime), String.valueOf(loadMillions), adError.getCode(), mAdData, mAdDataInfo, 1);

                    // Shows the full error text on the activity held by the weak reference.
                    Toast.makeText(mWeakActivity.get(), "load fail...：" + adError.getFullErrorInfo(), Toast.LENGTH_LONG).show();
                    // The caller sees a load failure as onRenderFail with code -1, and onLoad is
                    // never called for this wrapper.
                    if (toponExpressFeedAdView != null
                            && toponExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        toponExpressFeedAdView.getExpressFeedAdInteractionListener()
                                .onRenderFail(-1, "gdt express feed view render fail");
                    }
                    // Fresh timestamp for the render report, which uses first argument 2 here,
                    // against 0 after the request and 1 on impression.
                    nowTime = System.currentTimeMillis();
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                            2,
                            mThirdPosId, mSdkId, mThirdSdkVersion,
                            String.valueOf(nowTime), "", "", mAdData);


                }
            });


        }

        // The width and height computed above go to the SDK as local extras under key_width and
        // key_height, attached before makeAdRequest.
        Map<String, Object> local = new HashMap<>();
        local.put("key_width", width);
        local.put("key_height", height);

        atNatives[0].setLocalExtra(local);
        atNatives[0].makeAdRequest();
        // This render report follows makeAdRequest at once, with empty duration and error fields.
        long nowTime = System.currentTimeMillis();
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                0,
                mThirdPosId, mSdkId, mThirdSdkVersion,
                String.valueOf(nowTime), "", "", mAdData);
    }

    /**
     * Shared container for rendered ads, created on the first request if null and wrapped by each
     * ToponExpressFeedAdView.
     */
    public ATNativeAdView anyThinkNativeAdView;
    /**
     * The ad currently held, destroyed and replaced on each successful load.
     */
    public NativeAd mNativeAd;

}
