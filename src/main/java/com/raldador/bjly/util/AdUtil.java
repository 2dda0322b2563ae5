/*
 * Shows reward and full-screen video ads through one of two ad SDKs, chosen by the static
 * currentAdType, and passes the outcome back to a game page in a WebView. The caller first
 * initialises the SDK for the chosen backend (initializeAdSDK for lm, initialize for csj) and
 * registers the page with setWebView. The public show methods then pick an ad slot id from Configs
 * and the current game, and may swap a full-screen ad for a reward ad once a counter in MMKV runs
 * out. Load and show callbacks call JavaScript in the page and upload start, finish or cancel logs
 * through HttpMethods. The Activity, WebView and loaded ads are held in the one shared instance.
 */
package com.raldador.bjly.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAd;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdInteractionListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.manager.AdAllianceManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.DensityUtil;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.activity.WebActivity;
import com.raldador.bjly.bean.JsonObjectLog;
import com.raldador.bjly.http.HttpMethods;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONException;

public class AdUtil {

    /**
     * Lazily created shared instance; every caller goes through getInstance so the Activity,
     * WebView and SDK handles set on it are seen by all show calls.
     */
    private static AdUtil instance_;

    /**
     * Creates the instance on first call and returns the same object afterwards; there is no
     * locking, so the first call is expected from a single thread.
     */
    public static AdUtil getInstance() {
        if (instance_ == null) {
            instance_ = new AdUtil();
        }
        return instance_;
    }

    String TAG = "AdUtil";
    /**
     * Set by initializeAdSDK or initialize and used as the host for every ad request started by
     * the no-Activity public methods and as the context for log objects.
     */
    private Activity activity;
    /**
     * Page that receives qg.callJS() or qg.callJSfailed() when an ad ends; the csj callbacks use
     * it without a null check, so setWebView must run before a csj ad finishes.
     */
    private WebView webView;

    /**
     * Created in initialize; the csj branches call load methods on it, so they need initialize to
     * have run first.
     */
    private TTAdNative mTTAdNative;
    private TTAdManager ttAdManager;
    private ViewGroup mExpressContainer;
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * mIsLoaded is cleared when a csj ad object arrives and set when its video is cached locally;
     * being static, it is shared with any other code reading it.
     */
    public static boolean mIsLoaded, mHasShowDownloadActive;
    private TTNativeExpressAd mTTAd;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * build_rewardVideoId is sent as the "adid" field by all three report methods, for reward and
     * full-screen ads alike.
     */
    public static String build_bannerId = "945744937";
    public static String build_rewardVideoId = "945557842";

    /**
     * Selects the backend: csj routes requests to the TTAdSdk classes, lm to the SAAllianceAdSdk
     * classes; any other value makes the show methods do nothing.
     */
    public enum AdType {
        csj,
        lm
    }

    /**
     * Public and static, so switching it changes the backend for every later request;
     * initialisation of the matching SDK is the caller's job.
     */
    public static AdType currentAdType = AdType.lm;

    /**
     * Returns the OAID cached in MMKV. When the cache is empty or holds "null", it asks
     * UMConfigure for the id asynchronously and still returns the cached value at once. On a first
     * run that means "" is returned; the callback later stores a valid id in both DeviceUtil and
     * MMKV, so the next call returns it.
     */
    public static String getOaid__(Context context) {
        String oaid = MMKV.defaultMMKV().decodeString("oaid", "");
        if ("".equals(oaid) || "null".equals(oaid)) {
            UMConfigure.getOaid(context, oaId -> {
                // An empty, null or "null" result leaves the cache untouched, so the lookup is
                // tried again on the next call.
                if (oaId == null || oaId.equals("") || oaId.equals("null")) {
                } else {
                    DeviceUtil.setOAID(oaId);
                    MMKV.defaultMMKV().encode("oaid", oaId);
                    Log.e("getOaid__", DeviceUtil.getOAID());
                }
            });
        }
        return oaid;
    }

    /**
     * Prepares the lm backend. The channel ids and OAID are written into static fields before
     * SAAllianceAdSdk.init so the SDK starts with them. The activity stored here becomes the host
     * for later lm ads.
     */
    public void initializeAdSDK(Activity activity, Application application) {
        this.activity = activity;
        AdAllianceManager.uploadFileChance = 100;
        Log.e("ADallianceLog", "SAAllianceAdSdk.init");
        // Both channel ids fall back to "default" when MMKV has no value.
        String childChannelId = MMKV.defaultMMKV().decodeString("subChannel", "default");
        String mainChannelId = MMKV.defaultMMKV().decodeString("mainChannel", "default");
        SAAllianceAdImpl.childChannelId = childChannelId;
        SAAllianceAdImpl.mainChannelId = mainChannelId;
        // On a first run this sets "", and the async OAID callback later overwrites DeviceUtil
        // with the real id.
        DeviceUtil.setOAID(getOaid__(application));
        Log.e("ADallianceLog", DeviceUtil.getOAID());
        Log.e("ADallianceLog", SAAllianceAdImpl.childChannelId);
        Log.e("ADallianceLog", SAAllianceAdImpl.mainChannelId);
        SAAllianceAdSdk.init(application, new SAAllianceAdInitParams.Builder()
                .setDebug(true)
                .build());
    }

    /**
     * Prepares the csj backend. The cast means context must be an Activity or a ClassCastException
     * is thrown. The container is stored but not read by the shown methods.
     */
    public void initialize(Context context, ViewGroup expressContainer) {
        activity = (Activity) context;
        this.mExpressContainer = expressContainer;
        //初始化sdk
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(Configs.TADAppId)
                .useTextureView(false) //使用TextureView控件播放视频
                .appName("柚子乐园")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build());
        // Both handles come from the SDK after init, so these lines must follow TTAdSdk.init.
        ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

    }


    /**
     * Must be called before an ad finishes; the csj callbacks dereference this field directly.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Takes the reward slot id for Util.currentGameId from Configs and shows it in the stored
     * activity.
     */
    public void showRewardVideoAD() {
        Util.d(TAG, "showRewardVideoAD");
        String rewardVideoId = Configs.getRewardVideoId(Util.currentGameId);
        showRewardVideoADById(activity, rewardVideoId);


    }


    /**
     * With transmit support on, the given codeId is used only for the local main game or the cat
     * house; every other game gets its slot id from Configs. Example: transmit on, remote game 5 →
     * showRewardVideoAD() with Configs.getRewardVideoId(5); transmit off → codeId as given.
     */
    public void showRewardVideoAD(String codeId) {
        Util.d(TAG, "showRewardVideoAD->codeId:" + codeId);

        if (Configs.isSupportTransmit) {
            if (!(Util.isLocalAssets() && Util.currentGameId == Configs.mainGameId) && Util.currentGameId != Configs.catHouseId) {
                showRewardVideoAD();
            } else {
                Log.d(TAG, "main game is dr1");
                showRewardVideoADById(activity, codeId);
            }
        } else {

            showRewardVideoADById(activity, codeId);

        }

    }

    /**
     * 展示奖励视频广告
     */
    private void showRewardVideoADById(Activity act, String id) {
        // Loads a reward ad from the backend in currentAdType and wires its callbacks to
        // adListener (lm) or straight to the WebView and reports (csj).
        Log.d(TAG, "showRewardVideoADById->id:" + id);
        if (currentAdType == AdType.lm) {
            // lm request: one ad at a fixed position id, sized to the full screen in pixels from
            // DensityUtil.
            SAAllianceAdParams params = new SAAllianceAdParams();
            params.setAdCount(1); // 首次加载广告数量
            // 广告位ID
            params.setPosId("60000016");
            params.setImageAcceptedWidth(DensityUtil.getScreenWidth(act.getApplicationContext()));
            params.setImageAcceptedHeight(DensityUtil.getScreenHeight(act.getApplicationContext()));
            SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(act)
                    .loadSARewardAd(params, new SARewardVideoAdLoadListener() {
                @Override
                public void onRewardVideoAdLoad(SARewardVideoAd ad) {
                    // A null ad ends the flow silently: no listener is told and no JavaScript
                    // runs.
                    if (ad != null) {
                        //视频广告监听器
                        ad.setRewardVideoAdInteractionListener(new SARewardVideoAdInteractionListener() {
                            @Override
                            public void onRewardVerify() {
                            }

                            @Override
                            public void onAdShow() {
                                // Each lm event is forwarded through adListener, which turns it
                                // into a page call and a report.
                                if (adListener != null) {
                                    adListener.onAdShow();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                if (adListener != null) {
                                    // Video errors reach adListener.onError with both arguments
                                    // null; its handler ignores them and calls qg.callJSfailed().
                                    adListener.onError(null,null);
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onAdClose() {
                                if (adListener != null) {
                                    adListener.onAdClose();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                if (adListener != null) {
                                    adListener.onAdClick();
                                }
                            }
                        });
                        return;
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // Load failures only toast and log; the page gets no JavaScript callback on
                    // this path.
                    Util.toastLong(act, "暂时没视频了，请稍后再试");
                    Log.e(TAG, String.format("code:%d message:%s", code, message));
                }
            });

        } else if (currentAdType == AdType.csj) {
            // 设置广告参数
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(2) //请求广告数量
                    .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)   //奖励的数量
                    .setUserID("upoadMsg_did")//用户id
                    .setOrientation(1) //设置期望视频播放的方向
                    .setMediaExtra("media_extra") //附加参数
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Util.toastLong(act, "暂时没视频了，请稍后再试");
                    Log.e(TAG, "load reward ad error:" + message);
                }

                @Override
                public void onRewardVideoCached() {

                }

                //视频广告加载后的视频文件资源缓存到本地的回调
                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    // Fires after the video file is cached locally, after onRewardVideoAdLoad has
                    // cleared the flag.
                    mIsLoaded = true;
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // A fresh ad is not yet cached, so the flag is reset before the field is
                    // replaced.
                    mIsLoaded = false;
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            // Showing the ad logs a start event.
                            videoStartReport();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            // Completion tells the page through qg.callJS() and logs a finish
                            // event; closing the ad does neither.
                            webView.loadUrl("javascript:qg.callJS()");
                            videoFinishReport();
                        }

                        @Override
                        public void onVideoError() {
                        }

                        //奖励验证回调
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                                   int errorCode, String errorMsg) {
                        }

                        @Override
                        public void onSkippedVideo() {
                            // Skipping tells the page through qg.callJSfailed() and logs nothing.
                            webView.loadUrl("javascript:qg.callJSfailed()");
                        }
                    });
                    //设置下载监听
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                    //在获取到广告后展示
                    mttRewardVideoAd.showRewardVideoAd(act);
                }
            });
        }
    }


    /**
     * Shows a full-screen ad, but for games other than the local main game and the cat house, a
     * counter in MMKV limits how many: "remain_ad_count" is read (0 when absent) and, while below
     * Configs.allScreenAdCount, incremented before each full-screen ad. Example with a limit of 3:
     * values 0, 1, 2 give full-screen ads and leave 3, after which each call shows a reward ad
     * instead. Only increments of this counter appear in this class.
     */
    public void showAllScreenAD() {
        Util.d(TAG, "showAllScreenAD");
        String fullScreenVideoId = Configs.getFullScreenVideoId(Util.currentGameId);


        if (Configs.isSupportTransmit) {
            if (!(Util.isLocalAssets() && Util.currentGameId == Configs.mainGameId) && Util.currentGameId != Configs.catHouseId) {
                Log.d(TAG, "remain_ad_count:" + MMKV.defaultMMKV().decodeInt("remain_ad_count"));
                if (MMKV.defaultMMKV().decodeInt("remain_ad_count") < Configs.allScreenAdCount) {
                    MMKV.defaultMMKV().encode("remain_ad_count", MMKV.defaultMMKV().decodeInt("remain_ad_count") + 1);
                    showFullScreenVideoAd(activity, fullScreenVideoId);
                } else {
                    showRewardVideoAD();
                }

            } else {
                Log.d(TAG, "main game is dr1");
                showFullScreenVideoAd(activity, fullScreenVideoId);

            }

        } else {

            showFullScreenVideoAd(activity, fullScreenVideoId);

        }

    }

    /**
     * Same routing as the no-argument version with the condition written the other way round and
     * the caller's codeId as slot. On the counted path it reads "remain_ad_count" but does not
     * increment it, so repeated calls keep the same outcome until something else changes the
     * value.
     */
    public void showAllScreenAD(String codeId) {
        Util.d(TAG, "showAllScreenAD->codeId:" + codeId);

        if (Configs.isSupportTransmit) {
            if ((Util.isLocalAssets() && Util.currentGameId == Configs.mainGameId) || Util.currentGameId == Configs.catHouseId) {
                Log.d(TAG, "main game is dr1");
                showFullScreenVideoAd(activity, codeId);

            } else {
                Log.d(TAG, "remain_ad_count:" + MMKV.defaultMMKV().decodeInt("remain_ad_count"));
                if (MMKV.defaultMMKV().decodeInt("remain_ad_count") < Configs.allScreenAdCount) {
                    showFullScreenVideoAd(activity, codeId);
                } else {
                    // Past the limit the fallback reward ad uses the Configs id for the current
                    // game, not codeId.
                    showRewardVideoAD();
                }

            }

        } else {

            showFullScreenVideoAd(activity, codeId);

        }


    }


    /**
     * 展示全屏视频广告
     */
    private void showFullScreenVideoAd(Activity act, String id) {
        // Loads a full-screen or interstitial ad from the backend in currentAdType and shows it;
        // the lm branch uses a fixed position id at 720x1080.
        Log.d(TAG, "showFullScreenVideoAd->id:" + id);
        if (currentAdType == AdType.lm) {
            SAAllianceAdParams params = getParams("50000007", 720, 1080);
            SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(act).loadSAInterstitialAd(params,
                    new SAInterstitialAdLoadListener() {
                        @Override
                        public void onInterstitialAdLoad(SAInterstitialAd ad) {
                            // A null ad is only logged; no listener or page callback follows.
                            if (ad == null) {
                                Log.e(TAG, "ad load error");
                                return;
                            }
                            ad.setInterstitialAdInteractionListener(
                                    new SAInterstitialAdInteractionListener() {
                                        @Override
                                        public void onAdShow() {
                                            if (adListener != null) {
                                                adListener.onAdShow();
                                            }
                                        }

                                        @Override
                                        public void onAdClick() {
                                            if (adListener != null) {
                                                adListener.onAdClick();
                                            }
                                        }

                                        @Override
                                        public void onAdDismiss() {
                                            // Dismissal is reported as onAdClose, so the page
                                            // receives qg.callJS() and a finish log even if the
                                            // video was not watched.
                                            if (adListener != null) {
                                                adListener.onAdClose();
                                            }
                                        }

                                        @Override
                                        public void onAdError(int error, String message) {
                                            if (adListener != null) {
                                                // The numeric error is passed as a string in the
                                                // first argument and the message in the second.
                                                adListener.onError(String.valueOf(error), message);
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onError(int code, String message) {
                            Util.toastLong(act, "暂时没视频了，请稍后再试");
                            Log.e(TAG, String.format("code:%d message:%s", code, message));
                        }
                    });
        } else if (currentAdType == AdType.csj) {
            // csj request with the caller's slot id, portrait orientation, no ad count set.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();

            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    // Only a toast on failure; nothing is logged and the page is not called.
                    Util.toastLong(act, "暂时没视频了，请稍后再试");
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    mIsLoaded = false;
                    mttFullVideoAd = ad;

                    mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            videoStartReport();
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                        }

                        @Override
                        public void onVideoComplete() {
                            // Both completion and skip call qg.callJS(), so the page treats a
                            // skipped full-screen ad like a finished one; only the report differs
                            // (finish vs cancel).
                            webView.loadUrl("javascript:qg.callJS()");
                            videoFinishReport();
                        }

                        @Override
                        public void onSkippedVideo() {
                            webView.loadUrl("javascript:qg.callJS()");
                            videoCancelReport();
                        }
                    });
                    // Shown right after loading, as in the reward flow.
                    mttFullVideoAd.showFullScreenVideoAd(act);

                }


                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    mIsLoaded = true;
                }
            });
        }
    }

    /**
     * Builds lm request parameters: one ad, muted video, given position id and accepted image size
     * in pixels; both play policies are set to 1.
     */
    private SAAllianceAdParams getParams(String id, int width, int height) {
        SAAllianceAdParams params = new SAAllianceAdParams();
        params.setAdCount(1); // 首次加载广告数量
        params.setPosId(id); // 广告位ID
        params.setImageAcceptedWidth(width);
        params.setImageAcceptedHeight(height);
        params.setVideoMuted(true);
        params.setAutoPlayPolicy(1);
        params.setVideoPlayPolicy(1);
        return params;
    }

    /**
     * 广告回调
     */
    public static interface AdListener {
        void onLoadSuccess(View view);

        void onError(String action, String code);

        void onAdClose();

        void onAdClick();

        void onAdShow();

        void onAdSkip();
    }

    /**
     * Bridges lm events to the page and the log service. Load success and clicks are ignored.
     */
    AdListener adListener = new AdListener() {

        @Override
        public void onLoadSuccess(View view) {

        }

        @Override
        public void onError(String action, String code) {
            Util.d(TAG, "onAdError");
            try {
                // Wrapped in try/catch so a missing WebView or a failed call does not crash the
                // SDK callback.
                webView.loadUrl("javascript:qg.callJSfailed()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClose() {
            Util.d(TAG, "onAdClose");
            try {
                // The finish log is sent before the page call, so it is uploaded even if loadUrl
                // throws.
                videoFinishReport();
                webView.loadUrl("javascript:qg.callJS()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
            // No try/catch here, unlike the other handlers; an exception from the report reaches
            // the caller.
            videoStartReport();
        }

        @Override
        public void onAdSkip() {
            Util.d(TAG, "onAdSkip");
            try {
                // Logs a cancel but still calls qg.callJS(), matching the csj full-screen skip.
                videoCancelReport();
                webView.loadUrl("javascript:qg.callJS()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Records a start event: updates WebActivity.loginTimeMillis to now, builds a JsonObjectLog
     * with the current game id, ad type "v", action "o", the fixed ad id, the game's first-run
     * date and frid, and uploads it through HttpMethods.
     */
    public void videoStartReport() {
        WebActivity.loginTimeMillis = System.currentTimeMillis();

        JsonObjectLog jo = new JsonObjectLog(activity);

        try {
            jo.put("ev", "ad");
            jo.put("gid", String.valueOf(Util.currentGameId));
            jo.put("adt", "v");
            jo.put("ada", "o");
            jo.put("adid", build_rewardVideoId);
            jo.put("fl", Util.getDateFromTimeMillis(MyApplication.getGameFirstRunTime(Util.currentGameId)));
            jo.put("frid", String.valueOf(MyApplication.getGameFrid(Util.currentGameId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jo);
    }

    /**
     * Same record as videoStartReport with action "f"; called on completion and on lm close.
     */
    public void videoFinishReport() {
        WebActivity.loginTimeMillis = System.currentTimeMillis();

        JsonObjectLog jo = new JsonObjectLog(activity);
        try {
            jo.put("ev", "ad");
            jo.put("gid", String.valueOf(Util.currentGameId));
            jo.put("adt", "v");
            jo.put("ada", "f");
            jo.put("adid", build_rewardVideoId);
            jo.put("fl", Util.getDateFromTimeMillis(MyApplication.getGameFirstRunTime(Util.currentGameId)));
            jo.put("frid", String.valueOf(MyApplication.getGameFrid(Util.currentGameId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jo);
    }

    /**
     * Same record with action "c"; called when a csj full-screen video is skipped and from
     * adListener.onAdSkip.
     */
    public void videoCancelReport() {
        WebActivity.loginTimeMillis = System.currentTimeMillis();

        JsonObjectLog jo = new JsonObjectLog(activity);
        try {
            jo.put("ev", "ad");
            jo.put("gid", String.valueOf(Util.currentGameId));
            jo.put("adt", "v");
            jo.put("ada", "c");
            jo.put("adid", build_rewardVideoId);
            jo.put("fl", Util.getDateFromTimeMillis(MyApplication.getGameFirstRunTime(Util.currentGameId)));
            jo.put("frid", String.valueOf(MyApplication.getGameFrid(Util.currentGameId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jo);
    }


}
