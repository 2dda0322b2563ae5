/*
 * Loads one native feed ad through the NativeUnifiedAD SDK and turns it into a
 * GDTUnifiedFeedAdView. It passes each outcome to the base class, the serial request callback and
 * the console report manager. The constructor starts the request at once, and the SDK answers
 * through onADLoaded or onNoAD on this object, which is its NativeADUnifiedListener. mRequestTime,
 * set just before the request, is the start point both callbacks subtract to get the response
 * time. On success the view goes to onLoad first. Then, unless the shared ad info shows the ad was
 * already rendered, the ad is bound for clicks, exposure and video events, and each handler looks
 * up the view's listeners when the event fires.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.LogX;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 广点通（腾讯联盟）信息流原生广告实现类
 */
public class GDTUnifiedFeedAdImpl extends BaseUnifiedFeedAdImpl implements NativeADUnifiedListener {

    /**
     * 腾讯广告原生广告类
     */
    private NativeUnifiedAD mNativeUnifiedAD = null;

    /**
     * 腾讯广告原生广告数据类
     */
    private NativeUnifiedADData mNativeUnifiedADData = null;

    /**
     * 信息流广告视图
     */
    private GDTUnifiedFeedAdView mUnifiedFeedAdView = null;

    /**
     * The platform constant is fixed here rather than taken from the caller, and loading starts
     * inside the constructor, so results reach the caller only through the load listener and
     * serial callback passed in.
     */
    public GDTUnifiedFeedAdImpl(WeakReference<Activity> weakActivity,
                                String thirdPosId,
                                SAAllianceAdParams allianceAdParams,
                                SAAllianceAdData adData,
                                SAAllianceAdDataInfo adDataInfo,
                                SAUnifiedFeedAdLoadListener unifiedFeedAdLoadListener,
                                AdSerialRequestCallback serialRequestCallback) {
        super(weakActivity,
                thirdPosId,
                SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD,
                allianceAdParams,
                adData,
                adDataInfo,
                unifiedFeedAdLoadListener,
                serialRequestCallback);
        // Set before loading starts so the SDK version is already present in the first interface
        // report sent by loadUnifiedFeedAd.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getGdtSdkVersion();
        // Called last so every field set by the base constructor and the line above is ready when
        // the request goes out.
        loadUnifiedFeedAd(allianceAdParams);
    }

    /**
     * 开始加载
     */
    private void loadUnifiedFeedAd(SAAllianceAdParams allianceAdParams) {
        LogX.d(GDTUnifiedFeedAdImpl.this, "load gdt unified feed ad, params: " +
                allianceAdParams + "; third pos id: " + mThirdPosId);
        // With no params nothing is requested: the serial callback is told the request failed
        // first, then the caller gets the error with code -1.
        if (allianceAdParams == null) {
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            onAllAdError(-1, "gdt unified ad params is null");
            return;
        }
        // Start time of this request; onADLoaded and onNoAD both subtract it to get the response
        // time they report.
        mRequestTime = System.currentTimeMillis();
        // Reports the outgoing request with type 0 and the request time; response time and error
        // code stay empty because nothing has come back yet.
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
                mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo, 0);
        // This object is passed as the SDK listener, so the result arrives in onADLoaded or onNoAD
        // below; the context comes from the weak activity reference.
        mNativeUnifiedAD = new NativeUnifiedAD(mWeakActivity.get(), mThirdPosId, this);
        // Requests a single ad; onADLoaded uses only the first item of whatever list comes back.
        mNativeUnifiedAD.loadData(1);
    }

    /**
     * 广告加载成功后的回调
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad load, list: " + list);
        // A null list, an empty list or a null first item all count as failure and are handled the
        // same way as missing params.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad load, ad data is null or empty");
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            onAllAdError(-1, "gdt unified feed ad data is empty");
            return;
        }
        // Only the first ad is used; any further items in the list are ignored.
        mNativeUnifiedADData = list.get(0);
        // The view keeps the SDK data so its own resume and destroy can pass through to it later.
        mUnifiedFeedAdView = new GDTUnifiedFeedAdView(mNativeUnifiedADData);
        mUnifiedFeedAdView.setDescription(mNativeUnifiedADData.getDesc());
        mUnifiedFeedAdView.setTitle(mNativeUnifiedADData.getTitle());
        // Ads that are not app ads leave the interaction type at the view's default.
        if (mNativeUnifiedADData.isAppAd()) {
            mUnifiedFeedAdView.setFeedAdInteractionType(4);
        }
        // The image URLs depend on the pattern type. Type 1 gives the icon then the main image,
        // each only if not empty. Type 3 gives the SDK's image list, and type 4 gives the main
        // image if not empty. Any other type, including 2, leaves the list empty.
        List<String> imageDataList = new ArrayList<>();
        int adPatternType = mNativeUnifiedADData.getAdPatternType();
        if (adPatternType == 1) {
            String iconUrl = mNativeUnifiedADData.getIconUrl();
            String imgUrl = mNativeUnifiedADData.getImgUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                // Inserting at size() appends, so when both are present the icon comes before the
                // main image.
                imageDataList.add(imageDataList.size(), iconUrl);
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                imageDataList.add(imageDataList.size(), imgUrl);
            }
        } else if (adPatternType == 3) {
            // The SDK's list is copied as it is, with no empty-string check, so its order and
            // entries carry straight into the view.
            imageDataList.addAll(mNativeUnifiedADData.getImgList());
        } else if (adPatternType == 4) {
            String imageUrl = mNativeUnifiedADData.getImgUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                imageDataList.add(imageUrl);
            }
        }
        mUnifiedFeedAdView.setImageList(imageDataList);
        // Reads the same pattern type again, for the log line and the mode mapping below.
        int adPatternType1 = mNativeUnifiedADData.getAdPatternType();
        LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad load, ad pattern type: " + adPatternType1);
        // 将广点通广告样式映射为信息流广告模式
        int mode = -1;
        // Pattern type maps to feed mode: 1 to 20, 2 to 40, 3 to 30 and 4 to 10; any other type
        // keeps -1, which is still passed to the view.
        switch (adPatternType1) {
            case 1:
                mode = 20;
                break;
            case 2:
                mode = 40;
                break;
            case 3:
                mode = 30;
                break;
            case 4:
                mode = 10;
                break;
            default:
                break;
        }
        LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad load, ad mode: " + mode);
        mUnifiedFeedAdView.setFeedAdMode(mode);
        // 调用上层广告加载成功函数
        onLoad(mUnifiedFeedAdView);
        long loadResponseTime = System.currentTimeMillis();
        // Example: a request sent at 1000 ms and loaded at 1350 ms gives a reported response time
        // of "350".
        long responseTimeMills = loadResponseTime - mRequestTime;
        // 上报广告加载返回结果
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                1, mThirdPosId, mSdkId,
                mThirdSdkVersion, String.valueOf(loadResponseTime), String.valueOf(responseTimeMills), "",
                mAdData, mAdDataInfo, 0);
        // 上报广告渲染
        String requestId = mAdData.getCrequestid();
        long renderEndTimeMills = System.currentTimeMillis();
        // Render time is measured from the time stored for this ad's crequestid, not from
        // mRequestTime, so it can differ from the response time computed above.
        long renderTime = renderEndTimeMills - SAAllianceAdConsoleConstant.getRequestTime(requestId);
        // The shared ad info works as a once-only render flag. If it is already set, only a render
        // report with type 3 is sent and the method returns, skipping serial success, click
        // binding and every event and video listener. Otherwise the flag is set and setup goes on.
        // With null ad info, setup always goes on without any flag.
        if (mAdDataInfo != null) {
            if (mAdDataInfo.getAdRenderResult()) {
                LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad load, unified feed ad HAD render ...");
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                        3, mThirdPosId, mSdkId,
                        mThirdSdkVersion, String.valueOf(renderEndTimeMills), String.valueOf(renderTime), "", mAdData);
                return;
            } else {
                LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad load, unified feed ad NOT render ...");
                // Setting the flag here makes a later load that shares this ad info take the
                // early-return branch above.
                mAdDataInfo.setAdRenderResult(true);
            }
        }
        if (mSerialRequestCallback != null) {
            // Reached only when the ad info was null or not yet marked rendered.
            mSerialRequestCallback.onAdSerialRequestSuccess();
        }
        // Clicks are registered only when the view supplies a NativeAdContainer and a non-null
        // click view list; otherwise nothing is bound, though the event listener below is still
        // set.
        ViewGroup container = mUnifiedFeedAdView.getContainer();
        List<View> clickViewList = mUnifiedFeedAdView.getClickViews();
        // 注册点击
        if (container != null
                && container instanceof NativeAdContainer && clickViewList != null) {
            mNativeUnifiedADData.bindAdToView(mWeakActivity.get(),
                    (NativeAdContainer)container, null, clickViewList);
        }
        // 设置交互监听
        mNativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad expose, ad view: " +
                        mUnifiedFeedAdView + "; listener: " + (mUnifiedFeedAdView != null
                        ? mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() : null));
                // The monitor report goes out before the caller's onAdShow, and the console
                // exposure report with type 7 goes out after it.
                reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);
                if (mUnifiedFeedAdView != null
                        && mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() != null) {
                    mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener().onAdShow();
                }
                // 上报广告曝光
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                        7, 1,
                        0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()),
                        mThirdSdkVersion, "", mAdData, mAdDataInfo);
            }

            @Override
            public void onADClicked() {
                LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad click, ad view: " +
                        mUnifiedFeedAdView + "; listener: " + (mUnifiedFeedAdView != null
                        ? mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() : null));
                // Clicks follow the same order as exposure: monitor report, the caller's
                // onAdClick, then a console report with type 8.
                reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD, mThirdPosId);
                if (mUnifiedFeedAdView != null
                        && mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() != null) {
                    mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener().onAdClick();
                }
                // 上报广告点击
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                        8, 1,
                        0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()),
                        mThirdSdkVersion, "", mAdData, mAdDataInfo);
            }

            @Override
            public void onADError(AdError adError) {
                // A null error falls back to code -1 and an empty message. These are still
                // forwarded to the listener and reported as a render result with type 2, with the
                // code as text.
                int errorCode = -1;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad error, error code: "
                        + errorCode + "; error message: " + errorMsg + "; ad view: " + mUnifiedFeedAdView
                        + "; listener: " + (mUnifiedFeedAdView != null
                        ? mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() : null));
                if (mUnifiedFeedAdView != null &&
                        mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() != null) {
                    mUnifiedFeedAdView.getUnifiedFeedAdInteractionListener().onAdError(
                            errorCode, errorMsg);
                }
                // 上报 SDK方广告渲染错误日志
                reportAdRenderResultConsoleMessage(2,
                        String.valueOf(errorCode));
            }

            // Status changes are ignored.
            @Override
            public void onADStatusChanged() {

            }
        });
        // Video callbacks are bound only when the view provides a MediaView; without one, no video
        // listener method is ever called from this class.
        MediaView mediaView = mUnifiedFeedAdView.getGDTMediaView();
        LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad, media view: " + mediaView);
        if (mediaView != null) {
            mNativeUnifiedADData.bindMediaView(mediaView, null,
                    new NativeADMediaListener() {
                        // Init, loading, ready, stop and clicked events are ignored; the rest are
                        // forwarded to the view's video listener when both the view and the
                        // listener exist.
                        @Override
                        public void onVideoInit() {

                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoReady() {

                        }

                        // The SDK's int argument is only logged; onVideoLoad takes no parameters.
                        @Override
                        public void onVideoLoaded(int i) {
                            LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad video load, i: " + i +
                                    "; ad view: " + mUnifiedFeedAdView + "; video listener: " +
                                    (mUnifiedFeedAdView != null
                                            ? mUnifiedFeedAdView.getUnifiedFeedAdVideoListener() : null));
                            if (mUnifiedFeedAdView != null &&
                                    mUnifiedFeedAdView.getUnifiedFeedAdVideoListener() != null) {
                                mUnifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad video start, ad view: "
                                    + mUnifiedFeedAdView + "; video listener: " +
                                    (mUnifiedFeedAdView != null ? mUnifiedFeedAdView
                                            .getUnifiedFeedAdVideoListener() : null));
                            if (mUnifiedFeedAdView != null &&
                                    mUnifiedFeedAdView.getUnifiedFeedAdVideoListener() != null) {
                                mUnifiedFeedAdView.getUnifiedFeedAdVideoListener()
                                        .onVideoStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad video pause, ad view: "
                                    + mUnifiedFeedAdView + "; video listener: " +
                                    (mUnifiedFeedAdView != null ? mUnifiedFeedAdView
                                            .getUnifiedFeedAdVideoListener() : null));
                            if (mUnifiedFeedAdView != null &&
                                    mUnifiedFeedAdView.getUnifiedFeedAdVideoListener() != null) {
                                mUnifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoPause();
                            }
                        }

                        @Override
                        public void onVideoResume() {
                            LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad video resume, ad view: "
                                    + mUnifiedFeedAdView + "; video listener: " +
                                    (mUnifiedFeedAdView != null ? mUnifiedFeedAdView
                                            .getUnifiedFeedAdVideoListener() : null));
                            if (mUnifiedFeedAdView != null &&
                                    mUnifiedFeedAdView.getUnifiedFeedAdVideoListener() != null) {
                                mUnifiedFeedAdView.getUnifiedFeedAdVideoListener().onVideoResume();
                            }
                        }

                        @Override
                        public void onVideoCompleted() {
                            LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad video completed, ad view: "
                                    + mUnifiedFeedAdView + "; video listener: " +
                                    (mUnifiedFeedAdView != null ? mUnifiedFeedAdView
                                            .getUnifiedFeedAdVideoListener() : null));
                            if (mUnifiedFeedAdView != null &&
                                    mUnifiedFeedAdView.getUnifiedFeedAdVideoListener() != null) {
                                mUnifiedFeedAdView.getUnifiedFeedAdVideoListener()
                                        .onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            // As with ad errors, a null error becomes code -1 with an empty
                            // message before it is forwarded.
                            int errorCode = -1;
                            String errorMsg = "";
                            if (adError != null) {
                                errorCode = adError.getErrorCode();
                                errorMsg = adError.getErrorMsg();
                            }
                            LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad video error, error code: "
                                    + errorCode + "; error message: " + errorMsg + "; ad view: "
                                    + mUnifiedFeedAdView + "; video listener: " + (mUnifiedFeedAdView != null
                                    ? mUnifiedFeedAdView.getUnifiedFeedAdVideoListener() : null));
                            if (mUnifiedFeedAdView != null &&
                                    mUnifiedFeedAdView.getUnifiedFeedAdVideoListener() != null) {
                                mUnifiedFeedAdView.getUnifiedFeedAdVideoListener()
                                        .onVideoError(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onVideoStop() {

                        }

                        @Override
                        public void onVideoClicked() {

                        }
                    });
        }
    }

    /**
     * 广告加载失败后的回调
     */
    @Override
    public void onNoAD(AdError adError) {
        // The serial callback is told first, before the caller gets the error and before the
        // failure is reported.
        if (mSerialRequestCallback != null) {
            mSerialRequestCallback.onAdSerialRequestFail();
        }
        long loadResponseTime = System.currentTimeMillis();
        long responseTimeMills = loadResponseTime - mRequestTime;
        // Defaults used when the SDK passes a null error.
        int errorCode = -1;
        String errorMsg = "";
        if (adError != null) {
            errorCode = adError.getErrorCode();
            errorMsg = adError.getErrorMsg();
        }
        LogX.d(GDTUnifiedFeedAdImpl.this, "gdt unified feed ad no ad, error code: "
                + errorCode + "; error message: " + errorMsg);
        // The caller is notified before the failure report, which carries status 2, the error code
        // as text and a response time computed the same way as in onADLoaded.
        onAllAdError(errorCode, errorMsg);
        // 上报广告加载失败结果
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(
                1, mThirdPosId, mSdkId,
                mThirdSdkVersion, String.valueOf(loadResponseTime), String.valueOf(responseTimeMills),
                String.valueOf(errorCode), mAdData, mAdDataInfo, 2);
    }
}
