/*
 * Turns public ad-load calls into server requests, then hands each returned ad item to a renderer:
 * either a built-in material renderer or one or more third-party SDK wrappers. loadAd fetches ad
 * data through SAAllianceEngineAction and maps server error codes with dealSSPDataErrorCode. It
 * then routes each item by render type and slot type to a deal* method, which requests the item's
 * Sdkinfo entries either in parallel or one at a time. A separate strategy fetch fills static
 * per-slot source lists; when the server returns neither SDK info nor material,
 * getStrategyAdDataList filters those lists by play limits kept in SharedPreferences and builds a
 * local Sdkinfo chain. All strategy and reporting state is static and shared by every instance, so
 * the strategy has to be fetched before that local chain can use server-supplied sources.
 */
package com.seldenix.ssp.ad.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;
import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceAdStrategyData;
import com.seldenix.ssp.ad.bean.SAAllianceAdStrategyUnitData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineStartegyData;
import com.seldenix.ssp.ad.bean.Sdkinfo;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdStyleConstant;
import com.seldenix.ssp.ad.http.ActionListener;
import com.seldenix.ssp.ad.http.action.SAAllianceEngineAction;
import com.seldenix.ssp.ad.http.action.SAAllianceStrategyEngineAction;
import com.seldenix.ssp.ad.imageloader.ImageLoader;
import com.seldenix.ssp.ad.impl.banner.GDTBannerAdImpl;
import com.seldenix.ssp.ad.impl.banner.KuaishouBannerAdImpl;
import com.seldenix.ssp.ad.impl.banner.NMBannerAdImpl;
import com.seldenix.ssp.ad.impl.banner.TTBannerAdImpl;
import com.seldenix.ssp.ad.impl.banner.ToponBannerAdImpl;
import com.seldenix.ssp.ad.impl.expressfeed.GDTExpressFeedAdImpl;
import com.seldenix.ssp.ad.impl.expressfeed.GroMoreExpressFeedAdImpl;
import com.seldenix.ssp.ad.impl.expressfeed.KuaishouExpressFeedAdImpl;
import com.seldenix.ssp.ad.impl.expressfeed.NMExpressFeedAdImpl;
import com.seldenix.ssp.ad.impl.expressfeed.TTExpressFeedAdImpl;
import com.seldenix.ssp.ad.impl.expressfeed.ToponExpressFeedAdImpl;
import com.seldenix.ssp.ad.impl.interstitial.GDTInterstitialAdImpl;
import com.seldenix.ssp.ad.impl.interstitial.GroMoreInterstitialAdImpl;
import com.seldenix.ssp.ad.impl.interstitial.KuaishouInterstitialAdImpl;
import com.seldenix.ssp.ad.impl.interstitial.NMInterstitialAdImpl;
import com.seldenix.ssp.ad.impl.interstitial.TTInterstitialAdImpl;
import com.seldenix.ssp.ad.impl.interstitial.ToponInterstitialAdImpl;
import com.seldenix.ssp.ad.impl.reward.GDTRewardVideoAdImpl;
import com.seldenix.ssp.ad.impl.reward.GroMoreRewardVideoAdImpl;
import com.seldenix.ssp.ad.impl.reward.KuaishouRewardVideoAdImpl;
import com.seldenix.ssp.ad.impl.reward.NMRewardVideoAdImpl;
import com.seldenix.ssp.ad.impl.reward.TTRewardVideoAdImpl;
import com.seldenix.ssp.ad.impl.reward.ToponRewardVideoAdImpl;
import com.seldenix.ssp.ad.impl.splash.GDTSplashAdImpl;
import com.seldenix.ssp.ad.impl.splash.GroMoreSplashAdImpl;
import com.seldenix.ssp.ad.impl.splash.KuaishouSplashAdImpl;
import com.seldenix.ssp.ad.impl.splash.NMSplashAdImpl;
import com.seldenix.ssp.ad.impl.splash.NMSplashAdView;
import com.seldenix.ssp.ad.impl.splash.TTSplashAdImpl;
import com.seldenix.ssp.ad.impl.splash.ToponSplashAdImpl;
import com.seldenix.ssp.ad.impl.stream.NMStreamAdImpl;
import com.seldenix.ssp.ad.impl.unifiedfeed.GDTUnifiedFeedAdImpl;
import com.seldenix.ssp.ad.impl.unifiedfeed.NMUnifiedFeedAdImpl;
import com.seldenix.ssp.ad.impl.unifiedfeed.TTUnifiedFeedAdImpl;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds only the Activity reference; every strategy list, rotation index and
 * reporting field below is static, so all instances read and overwrite the same values.
 */
public class SAAllianceAdImpl implements SAAllianceAd {

    /**
     * Held weakly so that a pending network callback does not keep the Activity alive; this same
     * WeakReference object is passed into every renderer created here.
     */
    private WeakReference<Activity> mWeakActivity = null;
    /**
     * Serial requesting starts at position 0 of the item's sorted Sdkinfo list.
     */
    private static final int DEFAULT_INDEX_SERIAL_REQUEST = 0;
    /**
     * Passed as the timeout for every non-splash ad, because only the splash entry points carry a
     * caller-supplied timeout.
     */
    private static final int INVALID_TIME_OUT = -1;

    /**
     * Receives the strategy units of any slot whose sposid matches none of the five SSP_POSID_*
     * fields; getStrategyAdDataList does not read this list.
     */
    public static List<SAAllianceAdStrategyUnitData> adStrategyDataList = null;
    public static int adStrategyDataListIndex = 0;

    //聚合广告策略优化相关，添加的 begin
    public static List<SAAllianceAdStrategyUnitData> adStrategyDataList_splash = null;
    /**
     * getAllianceStrategy replaces each of these per-slot lists wholesale, and a list stays null
     * until a strategy arrives for its slot; with a null list, getStrategyAdDataList falls back to
     * the default platform entries alone.
     */
    public static List<SAAllianceAdStrategyUnitData> adStrategyDataList_reward = null;
    public static List<SAAllianceAdStrategyUnitData> adStrategyDataList_feed = null;
    public static List<SAAllianceAdStrategyUnitData> adStrategyDataList_banner = null;
    public static List<SAAllianceAdStrategyUnitData> adStrategyDataList_interstitial = null;

    /**
     * Start positions for rotating each slot's filtered source list in getStrategyAdDataList. The
     * index is applied to the filtered list, not the raw strategy list, so it must stay below the
     * filtered size; getStrategyAdDataList writes back the value it read, so nothing in this class
     * advances it.
     */
    public static int adStrategyDataListIndex_splash = 0;
    public static int adStrategyDataListIndex_reward = 0;
    public static int adStrategyDataListIndex_feed = 0;
    public static int adStrategyDataListIndex_banner = 0;
    public static int adStrategyDataListIndex_interstitial = 0;
    //聚合广告策略优化相关，添加的 end


    //策略优化相关，添加的 begin
    public static String adStrategy_tfcgroup = "-1";
    public static Map<String,String> adStrategy_tfcgroupmap_ = new HashMap<>();

    /**
     * Reporting values for the first source of the rotated chain (platform ID, origin ID, ad type
     * and sort price), set together with adStrategy_tfcgroup by getStrategyAdDataList; that method
     * and serialAdRequest reset adStrategy_tfcgroup to "-1" when default entries are in use.
     */
    public static String adStrategy_dspis = "";
    public static String adStrategy_aposid = "";
    public static String adStrategy_restype = "";
    public static String adStrategy_aecpm = "";
    //策略优化相关，添加的 end

    public static String mainChannelId = "";//主渠道
    public static String childChannelId = "";//子渠道


    public static long ThirdSdkInterface_RequestTime = 0;//广告请求时间

    /**
     * getAllianceStrategy compares each strategy entry's sposid against the five position IDs
     * below to choose which static list it fills, so these must be set before the strategy is
     * fetched.
     */
    public static String SSP_APP_ID = "";
    public static String SSP_POSID_SPLASH = "";
    public static String SSP_POSID_REWARD = "";
    public static String SSP_POSID_BANNER = "";
    public static String SSP_POSID_FEED = "";
    public static String SSP_POSID_INTERSTITIAL = "";



    /**
     * Default tag IDs that getStrategyAdDataList gives to the appended default entries, one per ad
     * type and platform; banner has no field here and uses a fixed literal instead.
     */
    public static String GDT_SECURITY_POSID_SPLASH__ = "";
    public static String GDT_SECURITY_POSID_FEED__ = "";
    public static String GDT_SECURITY_POSID_INTER__ = "";
    public static String GDT_SECURITY_POSID_REWARD__ = "";

    public static String TT_SECURITY_POSID_SPLASH__ = "";
    public static String TT_SECURITY_POSID_FEED__ = "";
    public static String TT_SECURITY_POSID_INTER__ = "";
    public static String TT_SECURITY_POSID_REWARD__ = "";

    public static String KS_SECURITY_POSID_SPLASH__ = "";
    public static String KS_SECURITY_POSID_FEED__ = "";
    public static String KS_SECURITY_POSID_INTER__ = "";
    public static String KS_SECURITY_POSID_REWARD__ = "";

    public static int sdkType__ = -1;

    public static boolean sdk_10ms_expire = true;
    public static int SDK_EXPIRE_TIME = 3000;

    /**
     * Protected so that instances come from the SDK manager, as preLoadADs does through
     * createSAAllianceAd; the Activity may be null on that path.
     */
    protected SAAllianceAdImpl(Activity activity) {
        mWeakActivity = new WeakReference<>(activity);
    }

    @Override
    public void loadAllianceAdStartegy(SAAllianceAdParams params, ViewGroup container, int timeOut, SASplashAdLoadListener listener) {
        // Only fetches and stores the strategy: the container and timeout are not used, and the
        // listener hears only errors, never a load callback.
        getAllianceStrategy(params, 1, 0, listener);

    }

    @Override
    public void loadSASplashAd(SAAllianceAdParams params, ViewGroup container, int timeOut, SASplashAdLoadListener listener) {
        // Splash is ad type 1 with render type 0; the container and timeout travel on through
        // loadAd to dealSplashAd and from there to the splash renderers.
        loadAd(params, 1, 0, timeOut, container, listener);
    }

    @Override
    public void preloadSASplashAd(SAAllianceAdParams params, ViewGroup container, int timeOut, SASplashAdLoadListener listener) {
        // Unlike loadSASplashAd, this path goes through predealSplashAd, which only caches the
        // material image and shows nothing.
        preloadAd(params, 1, 0, timeOut, container, listener);
    }

    @Override
    public void loadSABannerAd(SAAllianceAdParams params, ViewGroup container,SABannerAdLoadListener listener) {
        // Banner is ad type 4 and needs a container to render into; it gets INVALID_TIME_OUT.
        loadAd(params, 4, 0,INVALID_TIME_OUT,container,listener);
    }

    @Override
    public void loadSAExpressFeedAd(SAAllianceAdParams params, SAExpressFeedAdLoadListener listener) {
        // Express feed and unified feed both request ad type 3 and differ only in the render type
        // sent to the server; loadAd then branches on the server's loadtype rather than on this
        // value.
        loadAd(params, 3, 0,INVALID_TIME_OUT,null,listener);
    }

    @Override
    public void loadSAInterstitialAd(SAAllianceAdParams params, SAInterstitialAdLoadListener listener) {
        // Interstitial is ad type 5, with no container and no timeout.
        loadAd(params, 5, 0,INVALID_TIME_OUT,null,listener);
    }

    @Override
    public void loadSARewardAd(SAAllianceAdParams params, SARewardVideoAdLoadListener listener) {
        // Reward video is ad type 6, with no container and no timeout.
        loadAd(params, 6, 0,INVALID_TIME_OUT,null,listener);
    }

    @Override
    public void loadSAStreamAd(SAAllianceAdParams params, SAStreamAdLoadListener listener) {
        // Stream is ad type 2 and is dispatched to dealStreamAd.
        loadAd(params, 2, 0,INVALID_TIME_OUT,null,listener);
    }

    @Override
    public void loadSAUnifiedFeedAd(SAAllianceAdParams params, SAUnifiedFeedAdLoadListener listener) {
        // Render type 1 asks for self-rendered feed; a response item with loadtype 1 and spostype
        // 3 becomes local ad type 7 in loadAd.
        loadAd(params, 3, 1,INVALID_TIME_OUT,null,listener);
    }


    /**
     * Fetches the per-slot source strategy through SAAllianceStrategyEngineAction, stores each
     * slot's units in the matching static list, then warms the feed sources. Errors reach the
     * listener as 100001 for a null result, a mapped SSP code, 100002 for no strategies, or 100000
     * for a request failure. A successful fetch produces no listener callback.
     */
    public void getAllianceStrategy(SAAllianceAdParams params, int adType,
                                    int renderType, BaseAdLoadListener listener){
        Log.e("ADallianceLog", "stepppppp1");
        new SAAllianceStrategyEngineAction(params, adType, renderType, new ActionListener<SAAllianceEngineStartegyData>() {
            @Override
            public void onSuccess(SAAllianceEngineStartegyData result) {
                Log.e("ADallianceLog", "stepppppp2");
                if (result == null) {
                    if (listener != null) {
                        listener.onError(100001, "数据为空");
                    }
                    return;
                }
                int code = result.getCode();
                // A mapped server error has already been reported to the listener inside
                // dealSSPDataErrorCode, so this only stops processing.
                if (dealSSPDataErrorCode(code, listener)) {
                    return;
                }
                Log.e("getAllianceStrategy", result.getMessage());

                // An empty strategy is reported to the console manager and to the listener, and
                // the lists stored by earlier fetches are left as they were.
                if (result.getData() == null || result.getData().isEmpty()) {
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageADStrategyRequest(1,1,"","");
                    Log.e("ADallianceLog", "未获取到策略。。");
                    if (listener != null) {
                        listener.onError(100002, "广告数据为空");
                    }

                }else {
                    try {
                        // Only the first strategy entry supplies the new-user flag and the
                        // registration time that the console manager keeps in its static fields.
                        Log.e("ADallianceLog", "获取到策略。。"+result.getData().get(0).getisNewUser()+"  "+result.getData().get(0).getregisterTime());
                        SAAllianceAdConsoleMessageManager.isnew = result.getData().get(0).getisNewUser();
                        SAAllianceAdConsoleMessageManager.onetime=  result.getData().get(0).getregisterTime();

                        // Each entry replaces the whole list for its slot, so when two entries
                        // share an sposid the later one wins.
                        for (int i = 0; i < result.getData().size(); i++) {
                            SAAllianceAdStrategyData tfcdata = result.getData().get(i);

                            List<SAAllianceAdStrategyUnitData> tempdatalist = tfcdata.getStrategyUnitdatas();
                            if (tfcdata.getSposid().equals(SSP_POSID_SPLASH)) {
                                adStrategyDataList_splash = tempdatalist;
                            } else if (tfcdata.getSposid().equals(SSP_POSID_REWARD)) {
                                adStrategyDataList_reward = tempdatalist;
                            } else if (tfcdata.getSposid().equals(SSP_POSID_FEED)) {
                                adStrategyDataList_feed = tempdatalist;
                            } else if (tfcdata.getSposid().equals(SSP_POSID_INTERSTITIAL)) {
                                adStrategyDataList_interstitial = tempdatalist;
                            } else if (tfcdata.getSposid().equals(SSP_POSID_BANNER)) {
                                adStrategyDataList_banner = tempdatalist;
                            } else {
                                adStrategyDataList=tempdatalist;
                            }
                        }

                        //开始为Feed广告预加载数据
                        if (adStrategyDataList_feed != null) {
                            for (int j = 0; j < adStrategyDataList_feed.size(); j++) {
                                SAAllianceAdStrategyUnitData  tfscdatafanhui_index1 = adStrategyDataList_feed.get(j);
                                String poosidtemp_ = tfscdatafanhui_index1.getcodeId();
                                String temp_platformId = tfscdatafanhui_index1.getplatformId();

                                Log.e("ADallianceLog", "准备预加载feed广告 " +poosidtemp_+"  "+temp_platformId);
                                // equals is called on the platform ID, so a null platform ID
                                // throws here; the catch below then ends the loop, and the
                                // remaining feed units are not warmed.
                                if (temp_platformId.equals("10002")) {

                                    TTExpressFeedAdImpl.preloadTTExpressFeedAd(AdAllianceManager.getInstance().getApplicationContext(), poosidtemp_);

                                } else if (temp_platformId.equals("10003")) {
                                    GDTExpressFeedAdImpl.preloadGDTExpressFeedAd(AdAllianceManager.getInstance().getApplicationContext(), poosidtemp_);
                                } else if (temp_platformId.equals("10004")) {
                                    KuaishouExpressFeedAdImpl.preloadPatchADkuaishou_(poosidtemp_);
                                }else if (temp_platformId.equals("10005")) {
                                    GroMoreExpressFeedAdImpl.preloadTTExpressFeedAd(AdAllianceManager.getInstance().getApplicationContext(), poosidtemp_);
                                }

                            }
                        }



                    } catch (Exception e) {
                        // An exception here stops storing or warming early, but control still
                        // reaches the success report below, and lists stored before the failure
                        // stay in place.
                        Log.e("ADallianceLog", e.getMessage());
                    }

                    // Sent whenever the strategy list was non-empty, including when the block
                    // above threw.
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageADStrategyRequest(1,0,"","");

                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A network failure reaches the listener as 100000 carrying the action's own
                // message.
                Log.e("ADallianceLog", "stepppppp3" + msg);
                if (listener != null) {
                    listener.onError(100000, msg);
                }
            }
        }).start();

    }



    /**
     * Preloading is splash-only: the listener is cast to SASplashAdLoadListener, and container and
     * renderType are not passed on.
     */
    private void preloadAd(SAAllianceAdParams params, int adType,
                           int renderType, int timeOut, ViewGroup container, BaseAdLoadListener listener) {
        int localAdType = adType;
        predealSplashAd(localAdType, timeOut, params, (SASplashAdLoadListener) listener);


    }

    /**
     * Requests ad data for one slot type and renders every returned item. Each item's spostype
     * decides which listener type the listener is cast to, so the listener must match the public
     * method whose ad type the server echoes back; a mismatch throws ClassCastException.
     */
    private void loadAd(SAAllianceAdParams params, int adType,
                        int renderType, int timeOut, ViewGroup container, BaseAdLoadListener listener) {
        LogX.d(this, "load ad, params: " + params + "; ad type: " + adType + "; render type: " + renderType + "; container: " + container + "; listener: " + listener);
        new SAAllianceEngineAction(params, adType, renderType, new ActionListener<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData result) {
                // Each failure path reports to the listener once and returns: 100001 for a null
                // result, a mapped SSP code, then 100002 for an empty data list.
                if (result == null) {
                    if (listener != null) {
                        listener.onError(100001, "数据为空");
                    }
                    return;
                }

                int code = result.getCode();
                LogX.d(SAAllianceAdImpl.this, "load ad, code: " + code);
                if (dealSSPDataErrorCode(code, listener)) {
                    return;
                }

                List<SAAllianceAdData> dataList = result.getData();
                if (dataList == null || dataList.isEmpty()) {
                    if (listener != null) {
                        listener.onError(100002, "广告数据为空");
                    }
                    return;
                }

                //没有第三方信息也没有素材时，用本地策略兜底
                if(dataList.get(0).sdkinfo.size()==0&&(dataList.get(0).material==null||dataList.get(0).material.getTempid()==null)) {
                    // getStrategyAdDataList always returns a one-element list. Only its sdkinfo is
                    // copied onto the first item; the item's restype, loadtype and serial flag
                    // stay as the server sent them, so routing below still follows the server's
                    // values.
                    List<SAAllianceAdData>tempList= getStrategyAdDataList(adType);//获取列表
                    dataList.get(0).sdkinfo=tempList.get(0).sdkinfo;
                }

                // Reported once per usable response, after any local fallback and before the items
                // are dispatched.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSP(0,0);

                // The item count goes into every SAAllianceAdDataInfo through setAdCount, so
                // renderers know how many items share this response.
                int listSize = dataList.size();
                LogX.d(SAAllianceAdImpl.this, "load ad, ad count: " + listSize);
                // Routing example: loadtype 1 with spostype 3 becomes local ad type 7 (unified
                // feed), while loadtype 0 with spostype 3 stays 3 (express feed). Any other
                // pairing is skipped with no callback.
                for (SAAllianceAdData data : dataList) {
                    int localAdType = data.getSpostype();
                    int netAdType = data.getLoadtype();
                    LogX.d(SAAllianceAdImpl.this, "load ad, loop ad type: " + localAdType + "; render type: " + netAdType);
                    //按渲染类型与广告类型分发处理
                    switch (netAdType) {
                        case 1://自渲染
                            switch (localAdType) {
                                case 3://信息流
                                    dealUnifiedFeedAd(7, listSize, params, data, (SAUnifiedFeedAdLoadListener) listener);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Render type 0 covers the template ad types; each case fixes the local ad
                        // type that parallelAdRequest and serialAdRequest later use to choose an
                        // implementation.
                        case 0:
                            switch (localAdType) {
                                case 1://开屏
                                    dealSplashAd(1, listSize, timeOut, params, data, container, (SASplashAdLoadListener) listener);
                                    break;
                                case 4://横幅
                                    dealBannerAd(4, listSize, params, data, container, (SABannerAdLoadListener) listener);
                                    break;
                                case 3://信息流
                                    dealExpressFeedAd(3, listSize, params, data, (SAExpressFeedAdLoadListener) listener);
                                    break;
                                case 5://插屏
                                    dealInterstitialAd(5, listSize, params, data, (SAInterstitialAdLoadListener) listener);
                                    break;
                                case 6://激励视频
                                    dealRewardAd(6, listSize, params, data, (SARewardVideoAdLoadListener) listener);
                                    break;
                                case 2://流式
                                    dealStreamAd(2, listSize, params, data, (SAStreamAdLoadListener) listener);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    listener.onError(100000, msg);
                }
            }
        }).start();
    }

    /**
     * Formats a count of epoch seconds as HH:mm:ss in the device's default time zone, for logging.
     * A string that is not numeric, or is outside int range, throws NumberFormatException.
     * Example: "45" gives 00:00:45 when the default zone is UTC.
     */
    public static String Hourmin(String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Long.valueOf(time).longValue();
        int seconds = Integer.parseInt(time);
        // The multiplication is done in long arithmetic, so large second counts do not overflow
        // int before being turned into milliseconds.
        return format.format(new Date(seconds * 1000L));
    }

    //记录广告源的播放次数与播放时间
    public static void countDownlimitTimesPlayCount(String originId, String platformId, String posId) {
        SharedPreferences sharedPreferences = AdAllianceManager.getInstance().getApplicationContext()
                .getSharedPreferences("adStrategy_Limit", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Counters are stored as strings and default to "0" when missing, so a first play writes
        // 1; for example, a stored daily count of "2" becomes "3".
        int dayPlayCount = Integer.parseInt(sharedPreferences.getString(originId + "limitTimes_playcount", "0")) + 1;
        // Stored in seconds, the unit the interval check in getStrategyAdDataList compares
        // against.
        int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
        int hourPlayCount = Integer.parseInt(sharedPreferences.getString(originId + "limitHour_playcount", "0")) + 1;
        editor.putString(originId + "limitInterval_countTime", "" + nowSeconds);
        editor.putString(originId + "limitTimes_playcount", "" + dayPlayCount);
        editor.putString(originId + "limitHour_playcount", "" + hourPlayCount);
        Log.e("ADallianceLog", "广告平台:" + platformId + "广告位Id  " + posId + "广告源Id  " + originId
                + "播放次数记录: 时间戳" + Hourmin("" + nowSeconds)
                + "  每天播放次数：" + dayPlayCount + "  每小时播放次数" + hourPlayCount);
        // commit writes synchronously on the calling thread, so all three keys land together
        // before the method returns.
        editor.commit();
    }

    //根据下发策略和播放限制生成本地兜底的广告数据
    private List<SAAllianceAdData> getStrategyAdDataList(int adType) {
        List<SAAllianceAdData> resultList = new ArrayList<>();
        List<String> platformIdList = new ArrayList<>();
        List<String> originIdList = new ArrayList<>();
        List<SAAllianceAdStrategyUnitData> strategyList = new ArrayList<>();
        List<SAAllianceAdStrategyUnitData> availableList = new ArrayList<>();
        int startIndex;
        // The ad type selects both the strategy list and its rotation start; an unmatched type
        // keeps the empty list created above and starts at 0, so only default entries follow.
        if (adType == 1) {
            strategyList = adStrategyDataList_splash;
            startIndex = adStrategyDataListIndex_splash;
        } else if (adType == 6) {
            strategyList = adStrategyDataList_reward;
            startIndex = adStrategyDataListIndex_reward;
        } else if (adType == 3) {
            strategyList = adStrategyDataList_feed;
            startIndex = adStrategyDataListIndex_feed;
        } else if (adType == 4) {
            strategyList = adStrategyDataList_banner;
            startIndex = adStrategyDataListIndex_banner;
        } else if (adType == 5) {
            strategyList = adStrategyDataList_interstitial;
            startIndex = adStrategyDataListIndex_interstitial;
        } else {
            startIndex = 0;
        }

        //过滤掉达到播放限制的广告源
        if (strategyList != null && strategyList.size() > 0) {
            // Preferences and editor are fetched for each unit, and each unit's counters are
            // committed before the next unit is checked.
            for (int i = 0; i < strategyList.size(); i++) {
                SAAllianceAdStrategyUnitData unitData = strategyList.get(i);
                String originId = unitData.getoriginId();
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences sharedPreferences = AdAllianceManager.getInstance().getApplicationContext()
                        .getSharedPreferences("adStrategy_Limit", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Calendar calendar = Calendar.getInstance();
                boolean available;
                //每天播放次数限制
                if (unitData.getlimitTimes() != null && !unitData.getlimitTimes().equals("")) {
                    // Integer.parseInt throws on a limit string that is not numeric, and the
                    // exception leaves this method.
                    int limitTimes = Integer.parseInt(unitData.getlimitTimes());
                    String countDay = sharedPreferences.getString(originId + "limitTimes_countDay", "");
                    int playCount = Integer.parseInt(sharedPreferences.getString(originId + "limitTimes_playcount", "0"));
                    String today = String.valueOf(calendar.get(Calendar.YEAR))
                            + String.valueOf(calendar.get(Calendar.MONTH) + 1)
                            + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                    if (countDay.equals("")) {
                        countDay = today;
                    } else if (!today.equals(countDay)) {
                        countDay = today;
                        playCount = 0;
                    }
                    if (playCount >= limitTimes) {
                        Log.e("ADallianceLog", "次数限制不播了广告源Id" + originId);
                        available = false;
                    } else {
                        available = true;
                    }
                    // The day key and any reset count are written back even when the source is
                    // blocked, so a new day's reset is stored.
                    editor.putString(originId + "limitTimes_countDay", countDay);
                    editor.putString(originId + "limitTimes_playcount", "" + playCount);
                } else {
                    available = true;
                }
                //播放时间间隔限制
                if (unitData.getlimitInterval() != null && !unitData.getlimitInterval().equals("") && available) {
                    int limitInterval = Integer.parseInt(unitData.getlimitInterval());
                    int lastTime = Integer.parseInt(sharedPreferences.getString(originId + "limitInterval_countTime", "0"));
                    // A stored time of 0 means the source has not been played yet, so it stays
                    // available; countDownlimitTimesPlayCount stamps the time of each play.
                    if (lastTime != 0 && limitInterval > (int) (currentTimeMillis / 1000L) - lastTime) {
                        Log.e("ADallianceLog", "时间间隔限制不播了广告源Id" + originId);
                        available = false;
                    }
                }
                //每小时播放次数限制
                if (unitData.getlimitHour() != null && !unitData.getlimitHour().equals("") && available) {
                    int limitHour = Integer.parseInt(unitData.getlimitHour());
                    // Unlike the interval key, which holds seconds, the window start is stored in
                    // milliseconds.
                    String countHour = sharedPreferences.getString(originId + "limitHour_countHour", "");
                    int playCount = Integer.parseInt(sharedPreferences.getString(originId + "limitHour_playcount", "0"));
                    if (countHour.equals("")) {
                        countHour = "" + currentTimeMillis;
                    } else if ((int) ((currentTimeMillis - Long.parseLong(countHour)) / 1000L) > 3600) {
                        countHour = "" + currentTimeMillis;
                        playCount = 0;
                    } else if (playCount >= limitHour) {
                        Log.e("ADallianceLog", "次数限制不播了广告源Id" + originId);
                        available = false;
                    }
                    editor.putString(originId + "limitHour_countHour", countHour);
                    editor.putString(originId + "limitHour_playcount", "" + playCount);
                }
                // Committed for every unit, including one without limits, whose editor then holds
                // no changes.
                editor.commit();
                if (available) {
                    availableList.add(strategyList.get(i));
                }
            }
        }

        // With no source available, tfcgroup drops to "-1" and the rotation index is left as it
        // was.
        boolean useLocalStrategy;
        if (availableList.size() == 0) {
            Log.e("ADallianceLog", "使用本地策略");
            adStrategy_tfcgroup = "-1";
            useLocalStrategy = true;
        } else {
            Log.e("ADallianceLog", "使用下发策略");
            useLocalStrategy = false;
        }

        //从起始位置开始轮转排列广告源
        if (availableList.size() > 0) {
            SAAllianceAdStrategyUnitData firstData = availableList.get(startIndex);
            for (int i = startIndex; i < availableList.size(); i++) {
                platformIdList.add(availableList.get(i).getplatformId());
                originIdList.add(availableList.get(i).getoriginId());
            }
            for (int i = 0; i < startIndex; i++) {
                platformIdList.add(availableList.get(i).getplatformId());
                originIdList.add(availableList.get(i).getoriginId());
            }
            Collections.rotate(availableList, -startIndex);
            // The reporting fields describe the first unit after rotation, whatever order serial
            // requesting later sorts the chain into.
            adStrategy_tfcgroup = firstData.getgroupId();
            adStrategy_dspis = firstData.getplatformId();
            adStrategy_aposid = firstData.getoriginId();
            adStrategy_restype = "" + adType;
            adStrategy_aecpm = firstData.getsortPrice();
        }

        //末尾追加默认平台兜底
        String[] fallbackPlatformIds = {"10002", "10003", "10004"};
        for (int i = 0; i < fallbackPlatformIds.length; i++) {
            platformIdList.add(fallbackPlatformIds[i]);
            originIdList.add("");
        }

        // Built from null and filled in directly with the ad type, loadtype 0, restype 5, and
        // fresh sdkinfo and originIds lists.
        SAAllianceAdData strategyAdData = new SAAllianceAdData(null);
        strategyAdData.spostype = adType;
        strategyAdData.loadtype = 0;
        strategyAdData.restype = 5;
        strategyAdData.sdkinfo = new ArrayList<>();
        strategyAdData.originIds = new ArrayList<>();

        // Writes back the start index that was read above, and only when at least one strategy
        // unit was available.
        if (!useLocalStrategy) {
            if (adType == 1) {
                adStrategyDataListIndex_splash = startIndex;
            } else if (adType == 6) {
                adStrategyDataListIndex_reward = startIndex;
            } else if (adType == 3) {
                adStrategyDataListIndex_feed = startIndex;
            } else if (adType == 4) {
                adStrategyDataListIndex_banner = startIndex;
            } else if (adType == 5) {
                adStrategyDataListIndex_interstitial = startIndex;
            }
        }

        for (int i = 0; i < availableList.size(); i++) {
            if (availableList.get(i).getplatformId().equals("10002")) {
                availableList.get(i).getcodeId();
            } else if (availableList.get(i).getplatformId().equals("10003")) {
                availableList.get(i).getcodeId();
            } else if (availableList.get(i).getplatformId().equals("10004")) {
                availableList.get(i).getcodeId();
            }
        }

        //平台ID转换为对应的第三方sdk信息
        for (int i = 0; i < platformIdList.size(); i++) {
            String platformId = platformIdList.get(i);
            Log.e("ADallianceLog", "temp_platformIdList_  " + platformId);
            if (platformId.equals("10003")) {
                //广点通
                Sdkinfo sdkInfo = new Sdkinfo();
                sdkInfo.setSdkid("10003");
                // For ad types outside 1, 3, 4, 5 and 6 no branch matches, and the entry is added
                // without a tag ID.
                if (adType == 1) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(GDT_SECURITY_POSID_SPLASH__);
                    }
                } else if (adType == 4) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid("945744937");
                    }
                } else if (adType == 3) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(GDT_SECURITY_POSID_FEED__);
                    }
                } else if (adType == 5) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(GDT_SECURITY_POSID_INTER__);
                    }
                } else if (adType == 6) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(GDT_SECURITY_POSID_REWARD__);
                    }
                }
                strategyAdData.sdkinfo.add(sdkInfo);
                if (i < availableList.size()) {
                    sdkInfo.groupId = availableList.get(i).getgroupId();
                    sdkInfo.platformId = availableList.get(i).getplatformId();
                    sdkInfo.sortPrice = availableList.get(i).getsortPrice();
                } else {
                    // A default entry has no origin of its own, so its tag ID doubles as its
                    // origin ID; serialAdRequest resets tfcgroup only when an entry's origin ID is
                    // null or empty.
                    originIdList.set(i, sdkInfo.getNtagid());
                }
                sdkInfo.setOriginid(originIdList.get(i));
                ((List<String>) strategyAdData.originIds).add(originIdList.get(i));
            } else if (platformId.equals("10004")) {
                //快手
                Sdkinfo sdkInfo = new Sdkinfo();
                // This SDK ID, not the platform ID, is what serialAdRequest matches against the
                // platform constants.
                sdkInfo.setSdkid("10002");
                if (adType == 1) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(KS_SECURITY_POSID_SPLASH__);
                    }
                } else if (adType == 4) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid("945744937");
                    }
                } else if (adType == 3) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(KS_SECURITY_POSID_FEED__);
                    }
                } else if (adType == 5) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(KS_SECURITY_POSID_INTER__);
                    }
                } else if (adType == 6) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(KS_SECURITY_POSID_REWARD__);
                    }
                }
                strategyAdData.sdkinfo.add(sdkInfo);
                if (i < availableList.size()) {
                    sdkInfo.groupId = availableList.get(i).getgroupId();
                    sdkInfo.platformId = availableList.get(i).getplatformId();
                    sdkInfo.sortPrice = availableList.get(i).getsortPrice();
                } else {
                    originIdList.set(i, sdkInfo.getNtagid());
                }
                sdkInfo.setOriginid(originIdList.get(i));
                ((List<String>) strategyAdData.originIds).add(originIdList.get(i));
            } else if (platformId.equals("10002")) {
                //穿山甲
                Sdkinfo sdkInfo = new Sdkinfo();
                sdkInfo.setSdkid("10001");
                if (adType == 1) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(TT_SECURITY_POSID_SPLASH__);
                    }
                } else if (adType == 4) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid("945744937");
                    }
                } else if (adType == 3) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(TT_SECURITY_POSID_FEED__);
                    }
                } else if (adType == 5) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(TT_SECURITY_POSID_INTER__);
                    }
                } else if (adType == 6) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo.setNtagid(TT_SECURITY_POSID_REWARD__);
                    }
                }
                strategyAdData.sdkinfo.add(sdkInfo);
                if (i < availableList.size()) {
                    sdkInfo.groupId = availableList.get(i).getgroupId();
                    sdkInfo.platformId = availableList.get(i).getplatformId();
                    sdkInfo.sortPrice = availableList.get(i).getsortPrice();
                } else {
                    originIdList.set(i, sdkInfo.getNtagid());
                }
                sdkInfo.setOriginid(originIdList.get(i));
                ((List<String>) strategyAdData.originIds).add(originIdList.get(i));
            } else if (platformId.equals("10005")) {
                //GroMore，没有兜底广告位
                Sdkinfo sdkInfo = new Sdkinfo();
                sdkInfo.setSdkid("10004");
                if (adType == 1) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo = null;
                    }
                } else if (adType == 4) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo = null;
                    }
                } else if (adType == 3) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo = null;
                    }
                } else if (adType == 5) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo = null;
                    }
                } else if (adType == 6) {
                    if (i < availableList.size()) {
                        sdkInfo.setNtagid(availableList.get(i).getcodeId());
                    } else {
                        sdkInfo = null;
                    }
                }
                // A dropped entry adds nothing to either list, which keeps sdkinfo and originIds
                // the same length.
                if (sdkInfo != null) {
                    strategyAdData.sdkinfo.add(sdkInfo);
                    if (i < availableList.size()) {
                        sdkInfo.groupId = availableList.get(i).getgroupId();
                        sdkInfo.platformId = availableList.get(i).getplatformId();
                        sdkInfo.sortPrice = availableList.get(i).getsortPrice();
                    } else {
                        originIdList.set(i, sdkInfo.getNtagid());
                    }
                    sdkInfo.setOriginid(originIdList.get(i));
                    ((List<String>) strategyAdData.originIds).add(originIdList.get(i));
                }
            }
        }
        // Always exactly one item, which loadAd reads as get(0).
        resultList.add(strategyAdData);
        return resultList;
    }

        /**
         * Turns a server response code into a listener error, with 50000 through 50070 mapping to
         * 100007 through 100015; for example, 50010 becomes 100009. It returns true after
         * reporting, so the caller stops, and does so even with a null listener. Any other code,
         * including success, returns false and reports nothing.
         */
        private boolean dealSSPDataErrorCode ( int code, BaseAdLoadListener listener){
            int adError = -1;
            String adDesc = "";
         if (code == 50000) {
                adError = 100007;
                adDesc = "解析失败";
            } else if (code == 50005) {
                adError = 100008;
                adDesc = "广告位ID为空";
            } else if (code == 50010) {
                adError = 100009;
                adDesc = "无效的广告位";
            } else if (code == 50020) {
                adError = 100010;
                adDesc = "应用ID为空";
            } else if (code == 50030) {
                adError = 100011;
                adDesc = "广告位ID与应用ID不匹配";
            } else if (code == 50040) {
                adError = 100012;
                adDesc = "请求ID为空";
            } else if (code == 50050) {
                adError = 100013;
                adDesc = "平台参数错误";
            } else if (code == 50060) {
                adError = 100014;
                adDesc = "广告时长参数有误";
            } else if (code == 50070) {
                adError = 100015;
                adDesc = "渲染方式与配置不匹配";
            }
            if (adError == -1) {
                return false;
            }

        if (listener != null) {
            listener.onError(adError, adDesc);
        }
        return true;
        }

         /**
          * Renders one splash item. Direct or ADX items need material and go to the built-in
          * splash renderer. Third-party items need a non-empty Sdkinfo list and are requested all
          * at once when serialflag is 1, or one at a time when it is 0. Any other serial flag or
          * res type ends with no callback.
          */
         private void dealSplashAd ( int localAdType, int listSize,
        int timeOut, SAAllianceAdParams params, SAAllianceAdData data, ViewGroup container,
        SASplashAdLoadListener listener){
         LogX.d(this, "deal splash ad, local ad type: " + localAdType + "; ad count: " + listSize + "; time out: "
                         + timeOut + "; params: " + params + "; data: " + data + "; container: " + container
                         + "; listener: " + listener);
         if (data == null) {
            if (listener != null) {
                listener.onError(100002, "广告数据为空");
            }
             return;
         }
         int resType = data.getRestype();
         Material material = data.getMaterial();
         List<Sdkinfo> sdkInfoList = data.getSdkinfo();
         // One SAAllianceAdDataInfo is created per item and shared by every renderer started for
         // it, beginning with render result false.
         SAAllianceAdDataInfo adDataInfo = new SAAllianceAdDataInfo();
         adDataInfo.setAdCount(listSize);
         adDataInfo.setAdRenderResult(false);
         int serialFlag = data.getSerialflag();
         LogX.d(this, "deal splash ad, serial flag: " + serialFlag + "; res type: " + resType + "; material: "
                         + material + "; sdk info list: " + sdkInfoList);
        //直接联盟广告(静态数据)
        //ADX(竞价)
        if (SAAllianceAdStyleConstant.isDirectResType(resType)
                || SAAllianceAdStyleConstant.isAdxResType(resType)) {
            if (material == null) {
                if (listener != null) {
                    listener.onError(100003, "素材数据为空");
                }
                return;
            }
            new NMSplashAdImpl(mWeakActivity, container, timeOut, params, data, adDataInfo, listener);
        } else if (SAAllianceAdStyleConstant.isThirdSdkResType(resType)) {
            if (sdkInfoList == null || sdkInfoList.isEmpty()) {
                if (listener != null) {
                    listener.onError(100004, "第三方信息数据为空");
                }
                return;
            }
            // The SDK count is set only on the third-party path, after the list is known to be
            // non-empty.
            adDataInfo.setSdkAdCount(sdkInfoList.size());
            //并联
            if (serialFlag == 1) {
                parallelAdRequest(localAdType, sdkInfoList, adDataInfo, timeOut, params, data, container, listener);
                //串联
            } else if (serialFlag == 0) {
                // Sorts the item's own list in place by Sdkinfo's natural order, so serial
                // attempts follow that order rather than the server's order.
                Collections.sort(sdkInfoList);
                serialAdRequest(localAdType, DEFAULT_INDEX_SERIAL_REQUEST, sdkInfoList, adDataInfo, timeOut, params, data, container, listener);
            }
        }
        }

         /**
          * Same flow as dealSplashAd for banners, with no timeout; the container goes to both the
          * built-in banner renderer and the SDK banner renderers.
          */
         private void dealBannerAd ( int localAdType, int listSize,
        SAAllianceAdParams params, SAAllianceAdData data, ViewGroup container,
        SABannerAdLoadListener listener){
        LogX.d(this, "deal banner ad, local ad type: " + localAdType + "; ad count: " + listSize + "; params: "
                        + params + "; data: " + data + "; container: " + container + "; listener: " + listener);
        int resType = data.getRestype();
        Material material = data.getMaterial();
        List<Sdkinfo> sdkInfoList = data.getSdkinfo();
        SAAllianceAdDataInfo adDataInfo = new SAAllianceAdDataInfo();
        adDataInfo.setAdCount(listSize);
        adDataInfo.setAdRenderResult(false);
        int serialFlag = data.getSerialflag();
        LogX.d(this, "deal banner ad, serial flag: " + serialFlag + "; res type: " + resType + "; material: "
                        + material + "; sdk info list: " + sdkInfoList);
        //直接联盟广告(静态数据)
        //ADX(竞价)
        if (SAAllianceAdStyleConstant.isDirectResType(resType)
                || SAAllianceAdStyleConstant.isAdxResType(resType)) {
            if (material == null) {
                if (listener != null) {
                    listener.onError(100003, "素材数据为空");
                }
                return;
            }
            new NMBannerAdImpl(mWeakActivity, container, params, data, adDataInfo, listener);
        } else if (SAAllianceAdStyleConstant.isThirdSdkResType(resType)) {
            if (sdkInfoList == null || sdkInfoList.isEmpty()) {
                if (listener != null) {
                    listener.onError(100004, "第三方广告信息为空");
                }
                return;
            }
            adDataInfo.setSdkAdCount(sdkInfoList.size());
            //并联
            if (serialFlag == 1) {
                // Banners pass their container even on the parallel path, since banner renderers
                // draw into it.
                parallelAdRequest(localAdType, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, container, listener);
                //串联
            } else if (serialFlag == 0) {
                Collections.sort(sdkInfoList);
                serialAdRequest(localAdType, DEFAULT_INDEX_SERIAL_REQUEST, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, container, listener);
            }
        }
        }

         /**
          * Express feed as local ad type 3; there is no container, so renderers hand back views
          * through the listener instead.
          */
         private void dealExpressFeedAd ( int localAdType, int listSize,
        SAAllianceAdParams params, SAAllianceAdData data, SAExpressFeedAdLoadListener listener){
        LogX.d(this, "deal express feed ad, local ad type: " + localAdType + "; ad count: " + listSize + "; params: "
                        + params + "; data: " + data + "; listener: " + listener);
        int resType = data.getRestype();
        Material material = data.getMaterial();
        List<Sdkinfo> sdkInfoList = data.getSdkinfo();
        SAAllianceAdDataInfo adDataInfo = new SAAllianceAdDataInfo();
        adDataInfo.setAdCount(listSize);
        adDataInfo.setAdRenderResult(false);
        int serialFlag = data.getSerialflag();
        LogX.d(this, "deal express feed ad, serial flag: " + serialFlag + "; res type: " + resType + "; material: "
                        + material + "; sdk info list: " + sdkInfoList);
        //直接联盟广告(静态数据)
        //ADX(竞价)
        if (SAAllianceAdStyleConstant.isDirectResType(resType)
                || SAAllianceAdStyleConstant.isAdxResType(resType)) {
            if (material == null) {
                if (listener != null) {
                    listener.onError(100003, "素材数据为空");
                }
                return;
            }
            new NMExpressFeedAdImpl(mWeakActivity, params, data, adDataInfo, listener);
        } else if (SAAllianceAdStyleConstant.isThirdSdkResType(resType)) {
            if (sdkInfoList == null || sdkInfoList.isEmpty()) {
                if (listener != null) {
                    listener.onError(100004, "第三方广告信息为空");
                }
                return;
            }
            adDataInfo.setSdkAdCount(sdkInfoList.size());
            //并联
            if (serialFlag == 1) {
                parallelAdRequest(localAdType, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
                //串联
            } else if (serialFlag == 0) {
                Collections.sort(sdkInfoList);
                serialAdRequest(localAdType, DEFAULT_INDEX_SERIAL_REQUEST, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
            }
        }
        }

         /**
          * Interstitial as local ad type 5, following the same material-or-SDK split as the other
          * deal methods.
          */
         private void dealInterstitialAd ( int localAdType, int listSize,
        SAAllianceAdParams params, SAAllianceAdData data, SAInterstitialAdLoadListener listener){
        LogX.d(this, "deal interstitial ad, local ad type: " + localAdType + "; ad count: " + listSize + "; params: "
                        + params + "; data: " + data + "; listener: " + listener);
        int resType = data.getRestype();
        Material material = data.getMaterial();
        List<Sdkinfo> sdkInfoList = data.getSdkinfo();
        SAAllianceAdDataInfo adDataInfo = new SAAllianceAdDataInfo();
        adDataInfo.setAdCount(listSize);
        adDataInfo.setAdRenderResult(false);
        int serialFlag = data.getSerialflag();
        LogX.d(this, "deal interstitial ad, serial flag: " + serialFlag + "; res type: " + resType + "; material: "
                        + material + "; sdk info list: " + sdkInfoList);
        //直接联盟广告(静态数据)
        //ADX(竞价)
        if (SAAllianceAdStyleConstant.isDirectResType(resType)
                || SAAllianceAdStyleConstant.isAdxResType(resType)) {
            if (material == null) {
                if (listener != null) {
                    listener.onError(100003, "素材数据为空");
                }
                return;
            }
            new NMInterstitialAdImpl(mWeakActivity, params, data, adDataInfo, listener);
        } else if (SAAllianceAdStyleConstant.isThirdSdkResType(resType)) {
            if (sdkInfoList == null || sdkInfoList.isEmpty()) {
                if (listener != null) {
                    listener.onError(100004, "第三方广告信息为空");
                }
                return;
            }
            adDataInfo.setSdkAdCount(sdkInfoList.size());
            //并联
            if (serialFlag == 1) {
                parallelAdRequest(localAdType, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
                //串联
            } else if (serialFlag == 0) {
                Collections.sort(sdkInfoList);
                serialAdRequest(localAdType, DEFAULT_INDEX_SERIAL_REQUEST, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
            }
        }
        }

         /**
          * Reward video as local ad type 6, following the same material-or-SDK split as the other
          * deal methods.
          */
         private void dealRewardAd ( int localAdType, int listSize,
        SAAllianceAdParams params, SAAllianceAdData data, SARewardVideoAdLoadListener listener){
        LogX.d(this, "deal reward ad, local ad type: " + localAdType + "; ad count: " + listSize + "; params: " + params
                        + "; data: " + data + "; listener: " + listener);
        int resType = data.getRestype();
        Material material = data.getMaterial();
        List<Sdkinfo> sdkInfoList = data.getSdkinfo();
        SAAllianceAdDataInfo adDataInfo = new SAAllianceAdDataInfo();
        adDataInfo.setAdCount(listSize);
        adDataInfo.setAdRenderResult(false);
        int serialFlag = data.getSerialflag();
        LogX.d(this, "deal reward ad, serial flag: " + serialFlag + "; res type: " + resType + "; material: "
                        + material + "; sdk info list: " + sdkInfoList);
        //直接联盟广告(静态数据)
        //ADX(竞价)
        if (SAAllianceAdStyleConstant.isDirectResType(resType)
                || SAAllianceAdStyleConstant.isAdxResType(resType)) {
            if (material == null) {
                if (listener != null) {
                    listener.onError(100003, "素材数据为空");
                }
                return;
            }
            new NMRewardVideoAdImpl(mWeakActivity, params, data, adDataInfo, listener);
        } else if (SAAllianceAdStyleConstant.isThirdSdkResType(resType)) {
            if (sdkInfoList == null || sdkInfoList.isEmpty()) {
                if (listener != null) {
                    listener.onError(100004, "第三方广告信息为空");
                }
                return;
            }
            adDataInfo.setSdkAdCount(sdkInfoList.size());
            //并联
            if (serialFlag == 1) {
                parallelAdRequest(localAdType, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
                //串联
            } else if (serialFlag == 0) {
                Collections.sort(sdkInfoList);
                serialAdRequest(localAdType, DEFAULT_INDEX_SERIAL_REQUEST, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
            }
        }
        }

         /**
          * Stream as local ad type 2; on the material path it is rendered by NMStreamAdImpl.
          */
         private void dealStreamAd ( int localAdType, int listSize,
        SAAllianceAdParams params, SAAllianceAdData data, SAStreamAdLoadListener listener){
        LogX.d(this, "deal stream ad, local ad type: " + localAdType + "; ad count: " + listSize + "; params: " + params
                        + "; data: " + data + "; listener: " + listener);
        int resType = data.getRestype();
        Material material = data.getMaterial();
        List<Sdkinfo> sdkInfoList = data.getSdkinfo();
        SAAllianceAdDataInfo adDataInfo = new SAAllianceAdDataInfo();
        adDataInfo.setAdCount(listSize);
        adDataInfo.setAdRenderResult(false);
        int serialFlag = data.getSerialflag();
        LogX.d(this, "deal stream ad, serial flag: " + serialFlag + "; res type: " + resType + "; material: "
                        + material + "; sdk info list: " + sdkInfoList);
        //直接联盟广告(静态数据)
        //ADX(竞价)
        if (SAAllianceAdStyleConstant.isDirectResType(resType)
                || SAAllianceAdStyleConstant.isAdxResType(resType)) {
            if (material == null) {
                if (listener != null) {
                    listener.onError(100003, "素材数据为空");
                }
                return;
            }
            new NMStreamAdImpl(mWeakActivity, params, data, adDataInfo, listener);
        } else if (SAAllianceAdStyleConstant.isThirdSdkResType(resType)) {
            if (sdkInfoList == null || sdkInfoList.isEmpty()) {
                if (listener != null) {
                    listener.onError(100004, "第三方广告信息为空");
                }
                return;
            }
            adDataInfo.setSdkAdCount(sdkInfoList.size());
            //并联
            if (serialFlag == 1) {
                parallelAdRequest(localAdType, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
                //串联
            } else if (serialFlag == 0) {
                Collections.sort(sdkInfoList);
                serialAdRequest(localAdType, DEFAULT_INDEX_SERIAL_REQUEST, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
            }
        }
        }

         /**
          * Runs as local ad type 7, the value that selects the unified feed implementations in
          * parallelAdRequest and serialAdRequest.
          */
         private void dealUnifiedFeedAd ( int localAdType, int listSize,
        SAAllianceAdParams params, SAAllianceAdData data, SAUnifiedFeedAdLoadListener listener){
        LogX.d(this, "deal unified feed ad, local ad type: " + localAdType + "; ad count: " + listSize + "; params: "
                        + params + "; data: " + data + "; listener: " + listener);
        int resType = data.getRestype();
        Material material = data.getMaterial();
        List<Sdkinfo> sdkInfoList = data.getSdkinfo();
        SAAllianceAdDataInfo adDataInfo = new SAAllianceAdDataInfo();
        adDataInfo.setAdCount(listSize);
        adDataInfo.setAdRenderResult(false);
        int serialFlag = data.getSerialflag();
        LogX.d(this, "deal unified feed ad, serial flag: " + serialFlag + "; res type: " + resType + "; material: "
                        + material + "; sdk info list: " + sdkInfoList);
        //直接联盟广告(静态数据)
        //ADX(竞价)
        if (SAAllianceAdStyleConstant.isDirectResType(resType)
                || SAAllianceAdStyleConstant.isAdxResType(resType)) {
            if (material == null) {
                if (listener != null) {
                    listener.onError(100003, "素材数据为空");
                }
                return;
            }
            new NMUnifiedFeedAdImpl(mWeakActivity, params, data, adDataInfo, listener);
        } else if (SAAllianceAdStyleConstant.isThirdSdkResType(resType)) {
            if (sdkInfoList == null || sdkInfoList.isEmpty()) {
                if (listener != null) {
                    listener.onError(100004, "第三方广告信息为空");
                }
                return;
            }
            adDataInfo.setSdkAdCount(sdkInfoList.size());
            //并联
            if (serialFlag == 1) {
                parallelAdRequest(localAdType, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
                //串联
            } else if (serialFlag == 0) {
                Collections.sort(sdkInfoList);
                serialAdRequest(localAdType, DEFAULT_INDEX_SERIAL_REQUEST, sdkInfoList, adDataInfo, INVALID_TIME_OUT, params, data, null, listener);
            }
        }
        }

         /**
          * Starts a renderer for every entry at once, with no serial callback, and all of them
          * share adDataInfo. Only the two platform constants checked below create anything; any
          * other SDK ID is passed over.
          */
         private void parallelAdRequest ( int localAdType, List<Sdkinfo> sdkInfoList,
        SAAllianceAdDataInfo adDataInfo, int timeOut, SAAllianceAdParams params, SAAllianceAdData data,
        ViewGroup container, BaseAdLoadListener listener){
        LogX.d(this, "parallel ad, local ad type: " + localAdType + "; list size: " + (sdkInfoList == null ? 0 : sdkInfoList.size()));
        if (sdkInfoList == null || sdkInfoList.isEmpty()) {
            if (listener != null) {
                listener.onError(100004, "第三方广告信息为空");
            }
            return;
        }
        for (Sdkinfo sdkInfo : sdkInfoList) {
            String sdkId = sdkInfo.getSdkid();
            String nTagId = sdkInfo.getNtagid();
            // Overwritten on each pass, so after the loop the shared adDataInfo holds the last
            // entry's origin ID.
            adDataInfo.originID=sdkInfo.getOriginid();

            LogX.d(this, "deal parallel ad, sdk id: " + sdkId + "; ntag id: " + nTagId);
            //穿山甲
            if (SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD.equalsIgnoreCase(sdkId)) {
                // Local ad types 1, 3, 4, 5, 6 and 7 each choose one implementation, and only
                // splash and banner receive the container.
                if (localAdType == 1) {
                    new TTSplashAdImpl(mWeakActivity, nTagId, container, timeOut, params, data,
                            adDataInfo, (SASplashAdLoadListener) listener, null);
                } else if (localAdType == 4) {
                    new TTBannerAdImpl(mWeakActivity, nTagId, container, params, data,
                            adDataInfo, (SABannerAdLoadListener) listener, null);
                } else if (localAdType == 5) {
                    new TTInterstitialAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAInterstitialAdLoadListener) listener, null);
                } else if (localAdType == 6) {
                    new TTRewardVideoAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SARewardVideoAdLoadListener) listener, null);
                } else if (localAdType == 3) {
                    new TTExpressFeedAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAExpressFeedAdLoadListener) listener, null);
                } else if (localAdType == 7) {
                    new TTUnifiedFeedAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAUnifiedFeedAdLoadListener) listener, null);
                }
            } else if (SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD.equalsIgnoreCase(sdkId)) {
                //gdt
                if (localAdType == 1) {
                    new GDTSplashAdImpl(mWeakActivity, nTagId, container, timeOut, params, data,
                            adDataInfo, (SASplashAdLoadListener) listener, null);
                } else if (localAdType == 4) {
                    new GDTBannerAdImpl(mWeakActivity, nTagId, container, params, data,
                            adDataInfo, (SABannerAdLoadListener) listener, null);
                } else if (localAdType == 5) {
                    new GDTInterstitialAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAInterstitialAdLoadListener) listener, null);
                } else if (localAdType == 6) {
                    new GDTRewardVideoAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SARewardVideoAdLoadListener) listener, null);
                } else if (localAdType == 3) {
                    new GDTExpressFeedAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAExpressFeedAdLoadListener) listener, null);
                } else if (localAdType == 7) {
                    new GDTUnifiedFeedAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAUnifiedFeedAdLoadListener) listener, null);
                }
            }
        }
        }

         /**
          * Tries the entry at index; when that renderer reports failure through the callback, it
          * moves on to index + 1, and an unrecognised SDK ID advances at once. Running past the
          * end reports 100004. Example: with three entries where the first fails and the second
          * succeeds, two renderers are created and no error is reported.
          */
         private void serialAdRequest ( int localAdType, int index, List<Sdkinfo> sdkInfoList,
        SAAllianceAdDataInfo adDataInfo, int timeOut, SAAllianceAdParams params, SAAllianceAdData data,
        ViewGroup container, BaseAdLoadListener listener){
        LogX.d(this, "serial ad, local ad type: " + localAdType + "; index: " + index +
                        "; list size: " + (sdkInfoList == null ? 0 : sdkInfoList.size()));
        if (sdkInfoList == null || sdkInfoList.isEmpty()) {
            if (listener != null) {
                listener.onError(100004, "第三方广告信息为空");
            }
            return;
        }
        // This bound check ends the chain after the last entry fails, so the listener gets one
        // final error instead of an exception.
        if (index < 0 || index >= sdkInfoList.size()) {
            if (listener != null) {
                listener.onError(100004, "所有第三方广告信息为空");
            }
            return;
        }
        Sdkinfo sdkInfo = sdkInfoList.get(index);
        String sdkId = sdkInfo.getSdkid();
        String nTagId = sdkInfo.getNtagid();
        String originid=sdkInfo.getOriginid();
        // An entry without an origin ID counts as a default entry, so the reported group becomes
        // "-1".
        if(originid==null||originid.equals("")){
            adStrategy_tfcgroup="-1";
        }
        // The shared adDataInfo is overwritten with this entry's identity before its renderer is
        // built, so it always describes the attempt in progress.
        adDataInfo.originID=originid;
        adDataInfo.groupId = sdkInfo.groupId;
        adDataInfo.platformId = sdkInfo.platformId;
        adDataInfo.sortPrice = sdkInfo.sortPrice;
        LogX.d(this, "deal serial ad, sdk id: " + sdkId + "; ntag id: " + nTagId);
        int nextIndex = index + 1;
        // Success only logs, because the renderer delivers the load callback to the listener
        // itself. Failure calls serialAdRequest again on whatever thread the renderer calls back
        // on.
        AdSerialRequestCallback callback = new AdSerialRequestCallback() {
            @Override
            public void onAdSerialRequestFail() {
                LogX.d(SAAllianceAdImpl.this, "serial ad request FAIL ...");
                serialAdRequest(localAdType, nextIndex, sdkInfoList, adDataInfo, timeOut, params, data,
                        container, listener);
            }

            @Override
            public void onAdSerialRequestSuccess() {
                LogX.d(SAAllianceAdImpl.this, "serial ad request SUCCESS ...");
            }
        };
        //快手
        if (SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD.equalsIgnoreCase(sdkId)) {
            if (localAdType == 1) {
                new KuaishouSplashAdImpl(mWeakActivity, nTagId, container, timeOut, params, data,
                        adDataInfo, (SASplashAdLoadListener) listener, callback);
            } else if (localAdType == 4) {
                new KuaishouBannerAdImpl(mWeakActivity, nTagId, container, params, data,
                        adDataInfo, (SABannerAdLoadListener) listener, callback);
            } else if (localAdType == 5) {
                new KuaishouInterstitialAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAInterstitialAdLoadListener) listener, callback);
            } else if (localAdType == 6) {
                new KuaishouRewardVideoAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SARewardVideoAdLoadListener) listener, callback);
            } else if (localAdType == 3) {
                new KuaishouExpressFeedAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAExpressFeedAdLoadListener) listener, callback);
            } else if (localAdType == 7) {
                new TTUnifiedFeedAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAUnifiedFeedAdLoadListener) listener, callback);
            }
        }else if (SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD.equalsIgnoreCase(sdkId)) {
                if (localAdType == 1) {
                    new ToponSplashAdImpl(mWeakActivity, nTagId, container, timeOut, params, data,
                            adDataInfo, (SASplashAdLoadListener) listener, callback);

                } else if (localAdType == 4) {
                    new ToponBannerAdImpl(mWeakActivity, nTagId, container, params, data,
                            adDataInfo, (SABannerAdLoadListener) listener, callback);
                } else if (localAdType == 5) {
                    new ToponInterstitialAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAInterstitialAdLoadListener) listener, callback);
                } else if (localAdType == 6) {
                    new ToponRewardVideoAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SARewardVideoAdLoadListener) listener, callback);
                } else if (localAdType == 3) {
                    new ToponExpressFeedAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAExpressFeedAdLoadListener) listener, callback);
                } else if (localAdType == 7) {
                    new TTUnifiedFeedAdImpl(mWeakActivity, nTagId, params, data,
                            adDataInfo, (SAUnifiedFeedAdLoadListener) listener, callback);
                }

        } else if (SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD.equalsIgnoreCase(sdkId)) {
            //穿山甲
            if (localAdType == 1) {
                new TTSplashAdImpl(mWeakActivity, nTagId, container, timeOut, params, data,
                        adDataInfo, (SASplashAdLoadListener) listener, callback);
            } else if (localAdType == 4) {
                new TTBannerAdImpl(mWeakActivity, nTagId, container, params, data,
                        adDataInfo, (SABannerAdLoadListener) listener, callback);
            } else if (localAdType == 5) {
                new TTInterstitialAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAInterstitialAdLoadListener) listener, callback);
            } else if (localAdType == 6) {
                new TTRewardVideoAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SARewardVideoAdLoadListener) listener, callback);
            } else if (localAdType == 3) {
                new TTExpressFeedAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAExpressFeedAdLoadListener) listener, callback);
            } else if (localAdType == 7) {
                new TTUnifiedFeedAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAUnifiedFeedAdLoadListener) listener, callback);
            }
        } else if (SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD.equalsIgnoreCase(sdkId)) {
            //gdt
            if (localAdType == 1) {
                new GDTSplashAdImpl(mWeakActivity, nTagId, container, timeOut, params, data,
                        adDataInfo, (SASplashAdLoadListener) listener, callback);
            } else if (localAdType == 4) {
                new GDTBannerAdImpl(mWeakActivity, nTagId, container, params, data,
                        adDataInfo, (SABannerAdLoadListener) listener, callback);
            } else if (localAdType == 5) {
                new GDTInterstitialAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAInterstitialAdLoadListener) listener, callback);
            } else if (localAdType == 6) {
                new GDTRewardVideoAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SARewardVideoAdLoadListener) listener, callback);
            } else if (localAdType == 3) {
                new GDTExpressFeedAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAExpressFeedAdLoadListener) listener, callback);
            } else if(localAdType == 7){
                new GDTUnifiedFeedAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAUnifiedFeedAdLoadListener) listener, callback);
            }

        } else if (SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD.equalsIgnoreCase(sdkId)) {

            if (localAdType == 1) {
                new GroMoreSplashAdImpl(mWeakActivity, nTagId, container, timeOut, params, data,
                        adDataInfo, (SASplashAdLoadListener) listener, callback);

            } else if (localAdType == 4) {
                new TTBannerAdImpl(mWeakActivity, nTagId, container, params, data,
                        adDataInfo, (SABannerAdLoadListener) listener, callback);
            } else if (localAdType == 5) {
                new GroMoreInterstitialAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAInterstitialAdLoadListener) listener, callback);
            } else if (localAdType == 6) {
                new GroMoreRewardVideoAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SARewardVideoAdLoadListener) listener, callback);
            } else if (localAdType == 3) {
                new GroMoreExpressFeedAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAExpressFeedAdLoadListener) listener, callback);
            } else if (localAdType == 7) {
                new TTUnifiedFeedAdImpl(mWeakActivity, nTagId, params, data,
                        adDataInfo, (SAUnifiedFeedAdLoadListener) listener, callback);
            }

        } else {
            // An unknown SDK ID creates no renderer and goes straight to the next entry.
            serialAdRequest(localAdType, nextIndex, sdkInfoList, adDataInfo, timeOut, params, data,
                    container, listener);
        }
    }


    //预加载开屏：取广告数据并把素材图片下载进缓存，不展示；之后同一广告位的 loadSASplashAd 从缓存取图
    private void predealSplashAd ( int localAdType,
    int timeOut, SAAllianceAdParams params, SASplashAdLoadListener listener){
        // Requests ad data as render type 0 and validates it the same way loadAd does, but only
        // the first item's material is used and SDK info is ignored.
        new SAAllianceEngineAction(params, localAdType, 0, new ActionListener<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData result) {
                if (result == null) {
                    if (listener != null) {
                        listener.onError(100001, "数据为空");
                    }
                    return;
                }
                if (dealSSPDataErrorCode(result.getCode(), listener)) {
                    return;
                }
                if (result.getData() == null || result.getData().isEmpty()) {
                    if (listener != null) {
                        listener.onError(100002, "广告数据为空");
                    }
                    return;
                }
                // Material must be present: an item that has only SDK info ends here with 100003.
                Material material = result.getData().get(0).getMaterial();
                if (material == null) {
                    if (listener != null) {
                        listener.onError(100003, "素材数据为空");
                    }
                    return;
                }
                // The material's adm value is handed to ImageLoader as the image key; a failed
                // load reaches the listener as 100005.
                ImageLoader.getInstance().displayImage(material.getAdm(), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(String key, Bitmap bitmap) {
                        if (listener != null) {
                            // The view is built with null data, so the preload callback signals
                            // that the image is ready rather than returning a showable ad.
                            listener.onSplashAdLoad(new NMSplashAdView(null));
                        }
                    }

                    @Override
                    public void onFailed(String key, Exception e) {
                        if (listener != null) {
                            listener.onError(100005, "广告加载失败");
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    listener.onError(100000, msg);
                }
            }
        }).start();
    }

    /**
     * Preloads one splash ad with fixed parameters: one ad, 1080x1920 image and express sizes, and
     * a fixed position ID. It uses a new instance from the SDK manager created without an
     * Activity, and passes a 3000 ms timeout.
     */
    void preLoadADs() {


        SAAllianceAdParams adParams = new SAAllianceAdParams();
        adParams.setAdCount(1);
        adParams.setImageAcceptedWidth(1080);
        adParams.setImageAcceptedHeight(1920);
        adParams.setExpressViewAcceptedWidth(1080);
        adParams.setExpressViewAcceptedHeight(1920);
        adParams.setPosId("887508491");

        // Goes through the public preload entry point, so the listener must be a
        // SASplashAdLoadListener to survive the cast in preloadAd.
        SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(null).
                preloadSASplashAd(adParams, null, 3000, new SASplashAdLoadListener() {
                    @Override
                    public void onSplashAdLoad(SASplashAd adModel) {
                        // Attaches an interaction listener whose handlers do nothing, and the
                        // timeout and error callbacks below ignore their results.
                        adModel.setSplashAdInteractionListener(new SASplashAdInteractionListener() {
                            @Override
                            public void onAdClick() {

                            }

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdSkip() {

                            }

                            @Override
                            public void onAdTimeOver() {

                            }
                        });
                    }
                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onError(int code, String message) {


                    }
                });

    }


    public static void testpreLoad_ADs_() {
    }


}
