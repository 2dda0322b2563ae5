/*
 * Base class for the ad implementations, generic over the listener type that receives results. It
 * counts load and error callbacks from several ad sources against expected totals taken from
 * SAAllianceAdDataInfo, collects the loaded ads, and hands them to whichever listener interface
 * the caller supplied. On a click it sends the tracking URLs and then opens a web page, offers an
 * APK download behind a confirmation dialog, or launches a deep link with a web fallback. Tracking
 * URLs have their placeholders filled from static fields of SAAllianceAdParams, so every instance
 * reads and writes the same global values. Render timing is also reported to the console message
 * manager.
 */
package com.seldenix.ssp.ad.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.BaseAdLoadListener;
import com.seldenix.ssp.ad.api.BaseAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAd;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.stream.SAStreamAd;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Ca;
import com.seldenix.ssp.ad.bean.Ledp;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.Monitor;
import com.seldenix.ssp.ad.bean.Pa;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.encrypt.EncryptUtil;
import com.seldenix.ssp.ad.http.ActionListener;
import com.seldenix.ssp.ad.http.action.MonitorAction;
import com.seldenix.ssp.ad.imageloader.DownLoadTask;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.view.DownloadTipDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Subclasses call onLoad, onAllAdError or onAllAdLoadTimeOut once per source result; the listener
 * fires only when a counter reaches its threshold.
 */
public class BaseAllianceAdImpl<T extends BaseAdLoadListener> {
    /**
     * Number of load callbacks onLoad waits for before it dispatches; it is seeded from
     * adDataInfo.getAdCount(), or 0.
     */
    private AtomicInteger mAdResultCount = null;
    /**
     * Error and timeout threshold: onAllAdError and onAllAdLoadTimeOut report failure once the
     * error count reaches this value.
     */
    private AtomicInteger mSDKAdCount = null;
    /**
     * Unlike the two counts above, this is the object returned by adDataInfo itself rather than a
     * new AtomicInteger.
     */
    private AtomicInteger mCallbackErrorCount = null;
    /**
     * Also the object returned by adDataInfo when one is given. It is compared with mAdResultCount
     * in onLoad.
     */
    private AtomicInteger mCallbackLoadCount = null;
    /**
     * Raw list of the non-null ads passed to onLoad. It is handed whole to the list-based
     * listeners, or read at index 0 for single-ad listeners.
     */
    private ArrayList mAdList = null;

    protected WeakReference<Activity> mWeakActivity = null;

    protected SAAllianceAdParams mParams = null;
    protected SAAllianceAdData mAdData = null;
    protected SAAllianceAdDataInfo mAdDataInfo = null;
    protected long mRequestTime = 0;
    /**
     * Sent as-is in the console reports; nothing in this class changes it from the empty default.
     */
    protected String mThirdSdkVersion = "";

    protected T mAdLoadListener = null;
    protected AdSerialRequestCallback mSerialRequestCallback = null;

    /**
     * Literal placeholders in a tracking URL that are replaced by the rTid and originId arguments
     * of the report methods, but only when the monitor entry has an empty sdkid.
     */
    private static final String SDK_ID_CONTENT = "__SDKID__";
    private static final String NTAG_ID_CONTENT = "__NTAGID__";

    protected String mThirdPosId = "";
    protected String mSdkId = "";

    /**
     * Values compared against Material.getLdptype() in dealAdClick; any other value leads to no
     * navigation.
     */
    protected static final int LDP_TYPE_H5 = 0;
    protected static final int LDP_TYPE_APP_DOWNLOAD = 1;
    protected static final int LDP_TYPE_DEEP_LINK = 2;

    public BaseAllianceAdImpl(WeakReference<Activity> activity,
                              String thirdPosId, String sdkId,
                              SAAllianceAdParams adParams, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo,
                              T adLoadListener, AdSerialRequestCallback serialRequestCallback) {
        // These are static fields of SAAllianceAdImpl, so every construction with a non-null
        // adDataInfo overwrites them, and the most recently built instance's strategy values are
        // the ones visible everywhere.
        if (adDataInfo != null) {
            SAAllianceAdImpl.adStrategy_tfcgroup = adDataInfo.groupId;
            SAAllianceAdImpl.adStrategy_dspis = adDataInfo.platformId;
            SAAllianceAdImpl.adStrategy_aposid = adDataInfo.originID;
            SAAllianceAdImpl.adStrategy_aecpm = adDataInfo.sortPrice;
        }

        mWeakActivity = activity;
        mParams = adParams;
        mAdData = adData;
        mAdDataInfo = adDataInfo;
        mThirdPosId = thirdPosId;
        mSdkId = sdkId;
        mSerialRequestCallback = serialRequestCallback;

        // With no adDataInfo every threshold is 0, so the first onLoad call dispatches straight
        // away and the first error already meets the error threshold.
        if (adDataInfo != null) {
            mAdResultCount = new AtomicInteger(adDataInfo.getAdCount());
            mSDKAdCount = new AtomicInteger(adDataInfo.getSdkAdCount());
            mCallbackErrorCount = adDataInfo.getCallbackErrorCount();
            mCallbackLoadCount = adDataInfo.getCallbackLoadCount();
        } else {
            mAdResultCount = new AtomicInteger(0);
            mSDKAdCount = new AtomicInteger(0);
            mCallbackErrorCount = new AtomicInteger(0);
            mCallbackLoadCount = new AtomicInteger(0);
        }

        mAdLoadListener = adLoadListener;

        // Created here, so onLoad never sees it null unless a subclass clears it.
        mAdList = new ArrayList();
    }

    /**
     * 执行所有广告异常
     */
    protected void onAllAdError(int code, String message) {
        // Counts one more failed source, then reports a single failure when the count reaches the
        // SDK total. Example: with mSDKAdCount 3, the first two errors only log, and the third
        // calls onError(100005, ...). Because the test is >=, a fourth error would call onError
        // again.
        if (mCallbackErrorCount == null) {
            mCallbackErrorCount = new AtomicInteger(0);
        }

        mCallbackErrorCount.incrementAndGet();

        LogX.d(this, "###### on all ad error, callback error count: " + ((mCallbackErrorCount == null) ? 0 : mCallbackErrorCount.get()) +
                "; call load count: " + ((mCallbackLoadCount == null) ? 0 : mCallbackLoadCount.get()) +
                "; sdk ad count: " + ((mSDKAdCount == null) ? 0 : mSDKAdCount.get()));

        // The load count is not consulted, so this fires even if some sources already loaded
        // successfully.
        if (mCallbackErrorCount.get() >= mSDKAdCount.get()) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onError(100005, "广告加载失败");
            }
        }
    }

    /**
     * 执行所有广告加载超时
     */
    protected void onAllAdLoadTimeOut() {
        // A timeout counts toward the same error counter as onAllAdError, so a mix of errors and
        // timeouts reaching mSDKAdCount triggers the check below.
        if (mCallbackErrorCount == null) {
            mCallbackErrorCount = new AtomicInteger(0);
        }

        mCallbackErrorCount.incrementAndGet();

        LogX.d(this, "###### on all ad time out, callback error count: " + ((mCallbackErrorCount == null) ? 0 : mCallbackErrorCount.get()) +
                "; call load count: " + ((mCallbackLoadCount == null) ? 0 : mCallbackLoadCount.get()) +
                "; sdk ad count: " + ((mSDKAdCount == null) ? 0 : mSDKAdCount.get()));

        // Only a splash listener has onTimeOut; for any other listener type, reaching the
        // threshold through timeouts notifies nothing.
        if (mCallbackErrorCount.get() >= mSDKAdCount.get()) {
            if (mAdLoadListener != null && mAdLoadListener instanceof SASplashAdLoadListener) {
                ((SASplashAdLoadListener) mAdLoadListener).onTimeOut();
            }
        }
    }

    /**
     * 执行所有广告回调成功
     */
    protected void onLoad(BaseAllianceAd ad) {
        // Each call counts as a completed load even when ad is null, so a source that returns no
        // ad still moves the count toward mAdResultCount.
        if (mCallbackLoadCount == null) {
            mCallbackLoadCount = new AtomicInteger(0);
        }
        mCallbackLoadCount.incrementAndGet();

        LogX.d(this, "###### on all ad load, callback load count: " + ((mCallbackLoadCount == null) ? 0 : mCallbackLoadCount.get()) +
                "; callback error count: " + ((mCallbackErrorCount == null) ? 0 : mCallbackErrorCount.get()) +
                "; sdk ad count: " + ((mSDKAdCount == null) ? 0 : mSDKAdCount.get()) +
                "; ad result count: " + ((mAdResultCount == null) ? 0 : mAdResultCount.get()));

        // Null ads are counted but not stored. That lets the empty-list check below tell "all
        // sources finished with nothing" apart from real results.
        if (ad != null) {
            mAdList.add(ad);
        }

        // Example: with mAdResultCount 2, the first call stores its ad and returns; the second
        // reaches 2 and dispatches. If both ads were null the list is empty and onError(100006,
        // ...) is sent instead.
        if (mCallbackLoadCount.get() >= mAdResultCount.get()) {
            if (mAdList == null || mAdList.isEmpty()) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onError(100006, "广告加载数据为空");
                }

                return;
            }

            if (mAdLoadListener == null) {
                return;
            }

            // The first matching interface wins, so a listener that implements several of these
            // gets only the splash, banner or feed callback listed earliest. Splash, reward video,
            // interstitial and stream listeners receive only the ad at index 0; banner and feed
            // listeners receive the whole list.
            if (mAdLoadListener instanceof SASplashAdLoadListener) {
                ((SASplashAdLoadListener) mAdLoadListener).onSplashAdLoad((SASplashAd) mAdList.get(0));
            } else if (mAdLoadListener instanceof SABannerAdLoadListener) {
                ((SABannerAdLoadListener) mAdLoadListener).onBannerAdLoad(mAdList);
            } else if (mAdLoadListener instanceof SAExpressFeedAdLoadListener) {
                ((SAExpressFeedAdLoadListener) mAdLoadListener).onExpressFeedAdLoad(mAdList);
            } else if (mAdLoadListener instanceof SAUnifiedFeedAdLoadListener) {
                ((SAUnifiedFeedAdLoadListener) mAdLoadListener).onUnifiedFeedAdLoad(mAdList);
            } else if (mAdLoadListener instanceof SARewardVideoAdLoadListener) {
                ((SARewardVideoAdLoadListener) mAdLoadListener).onRewardVideoAdLoad((SARewardVideoAd) mAdList.get(0));
            } else if (mAdLoadListener instanceof SAInterstitialAdLoadListener) {
                ((SAInterstitialAdLoadListener) mAdLoadListener).onInterstitialAdLoad((SAInterstitialAd) mAdList.get(0));
            } else if (mAdLoadListener instanceof SAStreamAdLoadListener) {
                ((SAStreamAdLoadListener) mAdLoadListener).onStreamAdLoad((SAStreamAd) mAdList.get(0));
            }

            // Sent only after a successful dispatch, with the current time in milliseconds as a
            // string; the leading integers are passed unchanged to the manager.
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(
                    7,
                    2,
                    0,
                    mThirdPosId, mSdkId,
                    String.valueOf(System.currentTimeMillis()),
                    mThirdSdkVersion, "", mAdData, mAdDataInfo);
        }
    }

    /**
     * 执行广告点击
     *
     * @param material
     */
    protected void dealAdClick(Material material) {
        // The click tracking URLs and the console click message are sent before the material is
        // checked, so they go out even when there is no material to navigate with.
        reportCAMonitor("", "");
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(
                8,
                1,
                0,
                String.valueOf(System.currentTimeMillis()), mAdData);

        if (material == null) {
            return;
        }

        // Chooses the landing behaviour: 0 opens the web view, 1 offers an APK download, and 2
        // tries the material's deep link.
        int ldpType = material.getLdptype();
        if (ldpType == LDP_TYPE_H5) {
            dealH5();
        } else if (ldpType == LDP_TYPE_APP_DOWNLOAD) {
            dealAppDownload(material);
        } else if (ldpType == LDP_TYPE_DEEP_LINK) {
            dealDeepLink(material.getDeeplink());
        }
    }

    private void dealDeepLink(String deepLinkUrl) {
        // Each path that cannot launch the deep link falls back to the web view: an empty link, a
        // URI that fails to parse, a collected activity, or no activity that can handle the
        // intent.
        if (TextUtils.isEmpty(deepLinkUrl)) {
            dealH5();

            return;
        }

        Intent intent = null;
        try {
            // URI_INTENT_SCHEME accepts "intent:" URIs as well as plain scheme URIs. Clearing the
            // component and the selector makes the intent resolve through its action and data
            // rather than a target named in the link.
            intent = Intent.parseUri(deepLinkUrl,
                    Intent.URI_INTENT_SCHEME);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        Activity activity = mWeakActivity.get();
        if ((intent == null) || (activity == null)) {
            dealH5();
            return;
        }

        PackageManager manager = activity.getPackageManager();
        // resolveActivity returns null when no installed activity matches, which is the case in
        // which the web page is opened instead.
        ResolveInfo info = manager.resolveActivity(intent, 0);
        if (info != null) {
            // The ledp tracking URLs are sent only when the deep link will actually be launched,
            // and before startActivityIfNeeded is called.
            reportLEDPMonitor("", "");
            activity.startActivityIfNeeded(intent, -1);
        } else {
            dealH5();
        }
    }

    private void dealH5() {
        // Opening the web view needs a live activity; if it has been collected the click does
        // nothing more.
        if ((mWeakActivity == null) || (mWeakActivity.get() == null)) {
            return;
        }

        Intent intent = new Intent(mWeakActivity.get(), SAAllianceWebViewActivity.class);
        // The whole ad data object goes to the web view activity under this extra key, so it has
        // to be a type that putExtra accepts.
        intent.putExtra("extra_name_land_page_ad_data", mAdData);
        mWeakActivity.get().startActivity(intent);
    }

    private void dealAppDownload(Material material) {
        if (material == null) {
            return;
        }

        if ((mWeakActivity == null) || (mWeakActivity.get() == null)) {
            return;
        }

        // The dialog shows the APK name. Nothing is downloaded until the positive button is
        // pressed; the negative button's listener has an empty body.
        DownloadTipDialog downloadTipDialog = new DownloadTipDialog(mWeakActivity.get());
        downloadTipDialog.setContentStr(material.getApkname());
        downloadTipDialog.setNegativeButton(R.string.nm_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        downloadTipDialog.setPositiveListener(R.string.nm_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target path is <external cache dir>/nmssp_download/<package name>/<apk
                // name>.apk, built from strings in the material.
                final String baseDir = mWeakActivity.get().getExternalCacheDir() + "/nmssp_download/";
                final String dir = baseDir + material.getPackagename();
                final String fileName = material.getApkname() + ".apk";
                // Rejects any path whose normalised form leaves the download base folder, for
                // example an APK name containing "../", so no file is written outside it.
                if (!isInsideFolder(baseDir, dir, fileName)) {
                    return;
                }
                // When the download succeeds the APK is installed from the same dir and fileName;
                // a failure is ignored.
                DownLoadTask.downloadFile(material.getLdp(),
                        dir, fileName,
                        new DownLoadTask.DownLoadTaskListener() {
                            @Override
                            public void onSuccess(String filePath) {
                                DeviceUtil.installApk(mWeakActivity.get(), dir, fileName);
                            }

                            @Override
                            public void onFailed(Exception e) {

                            }
                        });

                // Reported once the download has been started, not when it finishes, so it is sent
                // whatever the download's outcome.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(
                        8,
                        3,
                        0,
                        String.valueOf(System.currentTimeMillis()), mAdData);
            }
        });

        downloadTipDialog.show();
    }

    /**
     * Checks that dir/fileName stays inside baseDir after both are made canonical, which resolves
     * ".." and symbolic links.
     */
    private static boolean isInsideFolder(String baseDir, String dir, String fileName) {
        try {
            // The trailing separator stops a sibling such as "/cache/nmssp_downloadX" from passing
            // as a prefix match for "/cache/nmssp_download".
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            String target = new File(dir, fileName).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            // A path that cannot be made canonical counts as outside, so the download is skipped.
            return false;
        }
    }

    protected String replaceAllString(String originStr, String regStr, String replaceStr) {
        // regStr is compiled as a regular expression, so metacharacters in a placeholder are read
        // as regex syntax. In replaceStr, "$" and "\" follow Matcher.replaceAll's group-reference
        // rules. Both the input and the result are printed to standard output.
        Pattern pattern = Pattern.compile(regStr);
        System.out.println("initial String: " + originStr);

        String m = pattern.matcher(originStr).replaceAll(replaceStr);
        System.out.println("String after replacing 1st Match: " + m);

        return m;
    }

    private String replaceURL(String url) {
        // Order matters: the click, size and click-id placeholders are filled first, then the
        // derived values are computed into static fields, and only then are the placeholders that
        // use them replaced.
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__TIMESTAMP__,
                SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__PROGRESS__,
                SAAllianceAdParams.__LEMON__PROGRESS__VALUE);

        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_DOWN_X__,
                SAAllianceAdParams.__LEMON__C_DOWN_X__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_DOWN_Y__,
                SAAllianceAdParams.__LEMON__C_DOWN_Y__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_UP_X__,
                SAAllianceAdParams.__LEMON__C_UP_X__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_UP_Y__,
                SAAllianceAdParams.__LEMON__C_UP_Y__VALUE);

        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_UP_TIME__,
                SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE);

        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_DOWN_OFFSET_X__,
                SAAllianceAdParams.__LEMON__C_DOWN_OFFSET_X__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_DOWN_OFFSET_Y__,
                SAAllianceAdParams.__LEMON__C_DOWN_OFFSET_Y__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_UP_OFFSET_X__,
                SAAllianceAdParams.__LEMON__C_UP_OFFSET_X__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__C_UP_OFFSET_Y__,
                SAAllianceAdParams.__LEMON__C_UP_OFFSET_Y__VALUE);

        url = replaceAllString(url, SAAllianceAdParams.__LEMON__WIDTH__,
                SAAllianceAdParams.__LEMON__WIDTH__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__HEIGHT__,
                SAAllianceAdParams.__LEMON__HEIGHT__VALUE);

        url = replaceAllString(url, SAAllianceAdParams.__LEMON__CLICK_ID__,
                SAAllianceAdParams.__LEMON__CLICK_ID__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__CLICKAREA__,
                SAAllianceAdParams.__LEMON__CLICKAREA__VALUE);

        // These placeholders with no "C_" prefix reuse the C_ coordinate values, so both forms end
        // up with the same numbers.
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__DOWN_X__,
                SAAllianceAdParams.__LEMON__C_DOWN_X__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__DOWN_Y__,
                SAAllianceAdParams.__LEMON__C_DOWN_Y__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__UP_X__,
                SAAllianceAdParams.__LEMON__C_UP_X__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__UP_Y__,
                SAAllianceAdParams.__LEMON__C_UP_Y__VALUE);

        // Derived times come from the start and current timestamps. Example: start 12000 ms and
        // TIMESTAMP "15500" give EVENT_TIME_SECOND "12", and VIDEO_DURATION 15 - 12 = "3", since
        // each value is divided to whole seconds before subtracting.
        SAAllianceAdParams.__LEMON__EVENT_TIME_START__VALUE =
                "" + SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE;
        SAAllianceAdParams.__LEMON__EVENT_TIME_SECOND__VALUE =
                "" + (int) (SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE / 1000);
        SAAllianceAdParams.__LEMON__EVENT_TIME_END__VALUE =
                "" + SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE;
        // Long.parseLong throws NumberFormatException if the TIMESTAMP value is not a whole
        // decimal number, so that field must hold one before any report method runs.
        SAAllianceAdParams.__LEMON__VIDEO_DURATION__VALUE =
                "" + (int) (Long.parseLong(SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE) / 1000 -
                        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE / 1000);

        // The ABS values are plain copies of the C_ coordinates taken on this call, not separate
        // measurements.
        SAAllianceAdParams.__LEMON__DOWN_X_ABS__VALUE =
                SAAllianceAdParams.__LEMON__C_DOWN_X__VALUE;
        SAAllianceAdParams.__LEMON__DOWN_Y_ABS__VALUE =
                SAAllianceAdParams.__LEMON__C_DOWN_Y__VALUE;
        SAAllianceAdParams.__LEMON__UP_X_ABS__VALUE = SAAllianceAdParams.__LEMON__C_UP_X__VALUE;
        SAAllianceAdParams.__LEMON__UP_Y_ABS__VALUE = SAAllianceAdParams.__LEMON__C_UP_Y__VALUE;

        // Both GPS placeholders always end up empty.
        SAAllianceAdParams.__LEMON__GPS_LON__VALUE = "";
        SAAllianceAdParams.__LEMON__GPS_LAT__VALUE = "";

        // TSS is the current timestamp in whole seconds, cast to int.
        SAAllianceAdParams.__LEMON__TSS__VALUE =
                "" + (int) (Long.parseLong(SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE) / 1000);
        SAAllianceAdParams.__LEMON__VD__VALUE =
                SAAllianceAdParams.__LEMON__VIDEO_DURATION__VALUE;
        SAAllianceAdParams.__LEMON__IP__VALUE = SAAllianceAdConsoleMessageManager.hostIp4;
        // The hashes are recomputed from the current IMEI and Android ID values on every call,
        // before their placeholders are filled below.
        SAAllianceAdParams.__LEMON__IMEIMD5__VALUE =
                EncryptUtil.md5(SAAllianceAdParams.__LEMON__IMEI__VALUE);
        SAAllianceAdParams.__LEMON__ANDROIDIDMD5__VALUE =
                EncryptUtil.md5(SAAllianceAdParams.__LEMON__ANDROIDID__VALUE);

        // Second pass: these placeholders use the values derived just above, so they have to come
        // after that block.
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__EVENT_TIME_START__,
                SAAllianceAdParams.__LEMON__EVENT_TIME_START__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__EVENT_TIME_SECOND__,
                SAAllianceAdParams.__LEMON__EVENT_TIME_SECOND__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__EVENT_TIME_END__,
                SAAllianceAdParams.__LEMON__EVENT_TIME_END__VALUE);

        url = replaceAllString(url, SAAllianceAdParams.__LEMON__VIDEO_DURATION__,
                SAAllianceAdParams.__LEMON__VIDEO_DURATION__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__DOWN_X_ABS__,
                SAAllianceAdParams.__LEMON__DOWN_X_ABS__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__DOWN_Y_ABS__,
                SAAllianceAdParams.__LEMON__DOWN_Y_ABS__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__UP_X_ABS__,
                SAAllianceAdParams.__LEMON__UP_X_ABS__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__UP_Y_ABS__,
                SAAllianceAdParams.__LEMON__UP_Y_ABS__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__GPS_LON__,
                SAAllianceAdParams.__LEMON__GPS_LON__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__GPS_LAT__,
                SAAllianceAdParams.__LEMON__GPS_LAT__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__TSS__,
                SAAllianceAdParams.__LEMON__TSS__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__VD__,
                SAAllianceAdParams.__LEMON__VD__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__VIDEO_TIME__,
                SAAllianceAdParams.__LEMON__VIDEO_TIME__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__IP__,
                SAAllianceAdParams.__LEMON__IP__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__IDFA__,
                SAAllianceAdParams.__LEMON__IDFA__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__IDFAMD5__,
                SAAllianceAdParams.__LEMON__IDFAMD5__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__IMEI__,
                SAAllianceAdParams.__LEMON__IMEI__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__IMEIMD5__,
                SAAllianceAdParams.__LEMON__IMEIMD5__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__UA__,
                SAAllianceAdParams.__LEMON__UA__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__TIMESTAMP__,
                SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__TIMESTAMP__,
                SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__TIMESTAMP__,
                SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__TIMESTAMP__,
                SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__TIMESTAMP__,
                SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE);
        url = replaceAllString(url, SAAllianceAdParams.__LEMON__TIMESTAMP__,
                SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE);

        return url;
    }

    /**
     * Sends every ledp tracking URL under the monitor's advml. Unlike reportPAMonitor it does not
     * refresh TIMESTAMP, so replaceURL uses whatever value that static field last held.
     */
    protected void reportLEDPMonitor(String rTid, String originId) {
        LogX.d(this, "report pa monitor, sdk id: " + rTid + "; third pos id: " + originId +
                "; data: " + mAdData);

        // No ad data or no monitor means nothing is sent, which is not treated as an error.
        if (mAdData == null) {
            return;
        }

        Monitor monitor = mAdData.getMonitor();
        LogX.d(this, "report pa monitor, monitor: " + monitor);
        if (monitor == null) {
            return;
        }

        // Each URL is sent with its own MonitorAction. Results are only logged, and entries with
        // an empty URL are skipped.
        for (Ledp ledp : monitor.getAdvml().getLedp()) {
            String url = ledp.getUrl();

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            url = replaceURL(url);

            // String.replace is literal. Callers in this class pass empty strings, so both
            // placeholders are removed. With a non-empty sdkid on the entry, the placeholders stay
            // as they are.
            if (TextUtils.isEmpty(ledp.getSdkid()) &&
                    url.contains(SDK_ID_CONTENT) && url.contains(NTAG_ID_CONTENT)) {
                url = url.replace(SDK_ID_CONTENT, rTid).replace(NTAG_ID_CONTENT, originId);
            }

            final String finalUrl = url;
            new MonitorAction(finalUrl, new ActionListener<String>() {
                @Override
                public void onSuccess(String result) {
                    LogX.d(BaseAllianceAdImpl.this, "report pa monitor, success, url: " + finalUrl);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    LogX.d(BaseAllianceAdImpl.this, "report pa monitor, failed, url: " + finalUrl +
                            "; code: " + errorCode + "; message: " + errorMessage);
                }
            }).start();
        }
    }

    //放入时尚未布局：曝光监测在首次布局后上报，带上展示尺寸
    protected void reportPAMonitorWhenLaidOut(View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // The listener removes itself on its first layout change, so the report is sent at
                // most once per call. The width and height it stores are static fields that
                // replaceURL reads for the WIDTH and HEIGHT placeholders.
                v.removeOnLayoutChangeListener(this);
                SAAllianceAdParams.__LEMON__WIDTH__VALUE = "" + v.getWidth();
                SAAllianceAdParams.__LEMON__HEIGHT__VALUE = "" + v.getHeight();
                reportPAMonitor("", "");
            }
        });
    }

    /**
     * Sends each pa tracking URL, using the same placeholder handling as the other report methods.
     */
    protected void reportPAMonitor(String rTid, String originId) {
        LogX.d(this, "report pa monitor, sdk id: " + rTid + "; third pos id: " + originId +
                "; data: " + mAdData);

        if (mAdData == null) {
            return;
        }

        Monitor monitor = mAdData.getMonitor();
        LogX.d(this, "report pa monitor, monitor: " + monitor);
        if (monitor == null) {
            return;
        }

        for (Pa pa : monitor.getPa()) {
            String url = pa.getUrl();

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            // TIMESTAMP is set to now for every URL, so each pa URL carries its own send time and
            // the derived seconds and duration values are recomputed from it.
            SAAllianceAdParams.__LEMON__TIMESTAMP__VALUE = "" + System.currentTimeMillis();
            url = replaceURL(url);

            if (TextUtils.isEmpty(pa.getSdkid()) &&
                    url.contains(SDK_ID_CONTENT) && url.contains(NTAG_ID_CONTENT)) {
                url = url.replace(SDK_ID_CONTENT, rTid).replace(NTAG_ID_CONTENT, originId);
            }

            final String finalUrl = url;
            new MonitorAction(finalUrl, new ActionListener<String>() {
                @Override
                public void onSuccess(String result) {
                    LogX.d(BaseAllianceAdImpl.this, "report pa monitor, success, url: " + finalUrl);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    LogX.d(BaseAllianceAdImpl.this, "report pa monitor, failed, url: " + finalUrl +
                            "; code: " + errorCode + "; message: " + errorMessage);
                }
            }).start();
        }
    }

    /**
     * Sends each ca tracking URL. Like reportLEDPMonitor, it leaves TIMESTAMP at its last stored
     * value.
     */
    protected void reportCAMonitor(String rTid, String originId) {
        LogX.d(this, "report ca monitor, sdk id: " + rTid + "; third pos id: " + originId +
                "; data: " + mAdData);

        if (mAdData == null) {
            return;
        }

        Monitor monitor = mAdData.getMonitor();
        LogX.d(this, "report ca monitor, monitor: " + monitor);
        if (monitor == null) {
            return;
        }

        for (Ca ca : monitor.getCa()) {
            String url = ca.getUrl();

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            url = replaceURL(url);

            if (TextUtils.isEmpty(ca.getSdkid()) &&
                    url.contains(SDK_ID_CONTENT) && url.contains(NTAG_ID_CONTENT)) {
                url = url.replace(SDK_ID_CONTENT, rTid).replace(NTAG_ID_CONTENT, originId);
            }

            final String finalUrl = url;
            new MonitorAction(finalUrl, new ActionListener<String>() {
                @Override
                public void onSuccess(String result) {
                    LogX.d(BaseAllianceAdImpl.this, "report ca monitor, success, url: " + finalUrl);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    LogX.d(BaseAllianceAdImpl.this, "report ca monitor, failed, url: " + finalUrl +
                            "; code: " + errorCode + "; message: " + errorMessage);
                }
            }).start();
        }
    }

    /**
     * 上报广告渲染结果信息
     *
     * @param renderResultEventType
     */
    protected void reportAdRenderResultConsoleMessage(int renderResultEventType, String renderResultMessage) {
        // Reports how long rendering took since the request that has this ad's crequestid, then
        // clears the stored request time for that id.
        if (mAdData == null) {
            return;
        }

        String crequestid = mAdData.getCrequestid();

        long renderTime = System.currentTimeMillis();

        long requestTime = SAAllianceAdConsoleConstant.getRequestTime(crequestid);

        // Example: a request stored at 1000 ms and a render at 1450 ms give a duration of "450".
        long renderDurationTime = renderTime - requestTime;

        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(
                renderResultEventType,
                mThirdPosId, mSdkId,
                mThirdSdkVersion,
                String.valueOf(renderTime),
                String.valueOf(renderDurationTime),
                renderResultMessage, mAdData);

        // Cleared after the report, so the request time is used for one report at most.
        SAAllianceAdConsoleConstant.clearRequestTime(crequestid);
    }
}
