/*
 * Sets up the whole app process at start-up and keeps shared state for it afterwards. onCreate
 * first initializes MMKV, which every later step reads or writes, then stores a one-time device id
 * and derives channel settings into Configs before the Umeng and TalkingData SDKs read them. It
 * then loads the saved game lists and starts the X5 web core, with an 8-second fallback to the
 * system WebView on first launch. Results are sent to the main-thread handler and re-broadcast.
 * Activity lifecycle callbacks count started activities and send "in" and "out" log events when
 * the app enters or leaves the foreground.
 */
package com.raldador.bjly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bytedance.hume.readapk.HumeSDK;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.JsonObjectLog;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;

public class MyApplication extends Application {
    /**
     * Message codes for mHandler. SDK callbacks and the timer thread post these so that the
     * handling code runs on the handler's thread.
     */
    private static final int handlerWhat_x5coreInitialized=1;
    private static final int handlerWhat_x5coreInitializeProgress=2;
    private static final int handlerWhat_x5coreInitializeTimeout=3;
    /**
     * File names in app-private storage that hold the Java-serialized game lists read by
     * initCollectGames and initRecentPlayGames.
     */
    public static final String fileNameCollect="collectGames";
    public static final String fileNameRecentPlay="recentPlayGames";

    /**
     * Set by the lifecycle callbacks only when the started-activity count moves between zero and
     * one.
     */
    public boolean isForeground;
    /**
     * Written by loginReport and read by logoutReport to compute the foreground duration.
     */
    long loginTimeMillis;

    /**
     * Starts as an empty list and is replaced whole when the saved file loads; if loading fails it
     * stays empty.
     */
    private List<Game> gameListCollect =new ArrayList<>();
    private List<Game> gameListRecentPlay =new ArrayList<>();
    /**
     * Non-null only between startTimer and stopTimer.
     */
    private TimerTask mTask;
    private Timer mTimer;

    /**
     * 处于前台的Activity个数
     */
    private int foregroundActivityNum = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first: setDID, the channel config and the X5 setup all call
        // MMKV.defaultMMKV().
        MMKV.initialize(this);

        setDID();

        // Must run before initUMENG and initTD, because both build their channel string from
        // Configs.subChannel and Configs.mainChannel set here.
        initializeChannelConfig();

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        GameEvent.Initialize();
        // The lists are loaded here so the getters return saved data before any activity starts.
        initRecentPlayGames();
        initCollectGames();
        initUMENG();
        initTD();

        initializeX5Environment();

        //设置是否加载本地资源
        if (!MMKV.defaultMMKV().containsKey("is_load_local")){
            MMKV.defaultMMKV().encode("is_load_local",true);
        }

        // Reset to false on every launch.
        MMKV.defaultMMKV().encode("is_upgrade_version",false);
    }

    String TAG="MyApplication";
    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs the
     * application, the main thread. Broadcasts and timer cleanup therefore happen there.
     */
    final private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes other than the three listed are ignored.
            switch (msg.what){
                case handlerWhat_x5coreInitialized:
                    handleOnX5CoreInitialized();
                    break;
                case handlerWhat_x5coreInitializeProgress:
                    handleOnX5CoreInitializeProgress(msg);
                    break;
                case handlerWhat_x5coreInitializeTimeout:
                    handleOnX5CoreInitializeTimeout();
                    break;
            }

        }
    };

    /**
     * Stops the fallback timer so the timeout cannot fire after a successful start, then signals
     * receivers with an ordered "x5core" broadcast.
     */
    private void handleOnX5CoreInitialized() {
        Log.d(TAG,"handleOnX5CoreInitialized");
        stopTimer();
        Intent intent=new Intent();
        intent.setAction("x5core");
        sendOrderedBroadcast(intent,null);
    }

    /**
     * arg1 carries the value passed to onDownloadProgress. It is forwarded as the "progress"
     * extra.
     */
    private void handleOnX5CoreInitializeProgress(Message msg) {
        Log.d(TAG,"handleOnX5CoreInitializeProgress:"+msg.arg1);
        Intent intent=new Intent();
        intent.setAction("x5core_progress");
        intent.putExtra("progress",msg.arg1);
        sendOrderedBroadcast(intent,null);
    }

    /**
     * Falls back to the system WebView and stores not_use_x5=true. Later launches then return
     * early in initializeX5Environment, and a late onCoreInitFinished is dropped. Receivers get
     * the same "x5core" action as on success.
     */
    private void handleOnX5CoreInitializeTimeout() {
        Log.d(TAG,"handleOnX5CoreInitializeTimeout");
        stopTimer();
        QbSdk.forceSysWebView();
        MMKV.defaultMMKV().encode("not_use_x5", true);

        Intent intent=new Intent();
        intent.setAction("x5core");
        sendOrderedBroadcast(intent,null);
    }

    /**
     * not_use_x5 has three states. If true, the system WebView is forced and nothing else runs. If
     * absent (first launch), the 8 s timer starts. If false, X5 starts without a timer.
     */
    private void initializeX5Environment() {
        if (MMKV.defaultMMKV().decodeBool("not_use_x5")){
            QbSdk.forceSysWebView();
            return;
        }

        // The key stays absent until onViewInitFinished stores false or the timeout stores true,
        // so the timer runs on each launch until one of those happens.
        if (!MMKV.defaultMMKV().containsKey("not_use_x5")){
            //首次启动时超时定时器
            startTimer();
        }

        // These TBS settings and the listener below are set before initX5Environment is called.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        System.out.println("QbSdk.initX5Environment");
        // 在调用TBS初始化、创建WebView之前进行如下配置
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d(TAG,"TbsListener->onDownloadFinish->i:"+i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d(TAG,"TbsListener->onInstallFinish->i:"+i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d(TAG,"TbsListener->onDownloadProgress->i:"+i);
                // Once the system WebView is forced, for example after a timeout, progress is no
                // longer forwarded.
                if (QbSdk.getIsSysWebViewForcedByOuter()){
                    //使用系统内核
                    return;
                }
                Message message=Message.obtain();
                message.what=handlerWhat_x5coreInitializeProgress;
                message.arg1=i;
                mHandler.sendMessage(message);
            }
        });

        //x5内核初始化回调
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d(TAG,"PreInitCallback->onCoreInitFinished->isTbsCoreInited:"+QbSdk.isTbsCoreInited());
                // At this point the flag is true only if the timeout fired earlier in this run,
                // because a stored true makes initializeX5Environment return early.
                if (MMKV.defaultMMKV().decodeBool("not_use_x5")){
                    //之前调用init时延迟超时，现在回调初始化结果不采用
                    return;
                }

                Message message=Message.obtain();
                message.what=handlerWhat_x5coreInitialized;
                mHandler.sendMessage(message);
            }

            @Override
            public void onViewInitFinished(boolean isInited) {
                Log.d(TAG,"PreInitCallback->onViewInitFinished:"+isInited);
                Log.d(TAG,"PreInitCallback->isTbsCoreInited:"+QbSdk.isTbsCoreInited());
                // Stores false only the first time the view starts. An existing value of either
                // kind is left as it is. A failed start stores nothing, so the next launch runs
                // the timer again.
                if (isInited && !MMKV.defaultMMKV().containsKey("not_use_x5")){
                    MMKV.defaultMMKV().encode("not_use_x5", false);
                }
            }
        });
    }

    /**
     * Schedules one timeout 8000 ms after the call. The task runs on the Timer's own thread and
     * only posts a message, so the handling runs on the handler's thread.
     */
    public void startTimer(){
        mTimer=new Timer();
        mTask=new TimerTask() {
            @Override
            public void run() {
                Message message=Message.obtain();
                message.what=handlerWhat_x5coreInitializeTimeout;
                mHandler.sendMessage(message);
            }
        };
        mTimer.schedule(mTask,8000L);
    }

    /**
     * Cancels and clears each field only if it is set. The success path and the timeout path can
     * both call it without checking first.
     */
    public void stopTimer(){
        if(mTask!=null){
            mTask.cancel();
            mTask=null;
        }
        if (mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
    }

    /**
     * Resolves the install channel and stores the main channel, sub-channel and the three-part
     * channelTag. It then sets the Configs UI fields from the full channel and the tag, and
     * records screen sizes.
     */
    private void initializeChannelConfig() {
        String channel= HumeSDK.getChannel(this);
        String version=HumeSDK.getVersion();
        Log.d(TAG,String.format("HumeSDK->channel:%s version:%s",channel,version));
        Configs.mainChannel=JsonObjectLog.getChannel(this);
        // If HumeSDK returns no channel, the channel becomes the sub-channel from JsonObjectLog
        // joined to the main channel. For example, sub "a_b_c" and main "d" give "a_b_c_d" with
        // subChannel "a_b_c". Otherwise subChannel is the whole HumeSDK value.
        if(channel.length()==0) {
            String channel1 = JsonObjectLog.getSubChannel(this);
            channel = channel1 + "_" + Configs.mainChannel;
            Configs.subChannel=channel1;
        }else{
            Configs.subChannel=channel;
        }

        // Also stored in MMKV so later reads see the values resolved on this launch.
        MMKV.defaultMMKV().encode("mainChannel",Configs.mainChannel);
        MMKV.defaultMMKV().encode("subChannel",Configs.subChannel);
        Log.d(TAG,String.format("initializeChannelConfig->mainChannel:%s subChannel:%s",Configs.mainChannel,Configs.subChannel));

        Log.d(TAG,"initializeChannelConfig->channel="+channel);
        // The tag is the first three underscore-separated parts. "211_11_15_7" splits into four
        // parts and gives "211_11_15". A channel with fewer than three parts is used whole.
        String[] channelNum=channel.split("_");
        if (channelNum.length<3){
            Log.e(TAG,"channel config error->"+channel);
            Configs.channelTag=channel;
        }else {
            Configs.channelTag=channelNum[0]+"_"+channelNum[1]+"_"+channelNum[2];
        }
        Util.d(TAG,"channelTag:"+Configs.channelTag);
        // Exact match on the full channel. Each case sets only the fields it lists, so other
        // fields keep whatever Configs already held. The "211_13" groups change only
        // localAssetsGameIdList, and the default case changes only the two flags.
        switch (channel){
            case "211_03_01_7" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.localAssetsGameIdList=new Integer[]{282};
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=true;
                break;
            case "211_11_02_7" :
                Configs.currentMoreGamePageType="A";
                Configs.currentMoreGameType="b";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{179,180,181,184,187,190,212,213,219,220};
                Configs.hideButtonCloseGameIdList=new Integer[]{179,181,184,187,190,212,213,219,220};
                Configs.isShowResultUI=true;
                break;
            case "211_11_03_7" :
                Configs.currentMoreGamePageType="A";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{179};
                Configs.hideButtonCloseGameIdList=new Integer[]{179};
                Configs.isShowResultUI=true;
                break;
            case "211_11_04_7" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="a";
                Configs.openMoreGameTypeConfig=new String[]{"2","1","2","2"};
                Configs.hideInGameViewGameIdList=new Integer[]{179,180,181,184,187,190,212,213,219,220};
                Configs.hideButtonCloseGameIdList=new Integer[]{179,181,184,187,190,212,213,219,220};
                Configs.isShowResultUI=false;
                break;
            case "211_11_05_7" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.isShowResultUI=false;
                break;
            case "211_11_06_7" :
                Configs.currentMoreGamePageType="C";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.isShowResultUI=true;
                break;
            case "211_11_07_7" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="a";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.isShowResultUI=true;
                break;
            case "211_11_08_7" :
                Configs.currentMoreGamePageType="C";
                Configs.currentMoreGameType="a";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.localAssetsGameIdList=new Integer[]{179};
                Configs.isShowResultUI=true;
                break;
            case "211_11_09_7" :
                Configs.currentMoreGamePageType="E";
                Configs.currentMoreGameType="c";
                Configs.openMoreGameTypeConfig=new String[]{"2","1","2","2"};
                Configs.hideInGameViewGameIdList=new Integer[]{179};
                Configs.hideButtonCloseGameIdList=new Integer[]{179,180,181,184,187,190,212,213,219,220};
                Configs.isShowResultUI=true;
                break;
            case "211_11_10_7" :
                Configs.currentMoreGamePageType="A";
                Configs.currentMoreGameType="a";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{179};
                Configs.hideButtonCloseGameIdList=new Integer[]{179};
                Configs.isShowResultUI=false;
                break;
            case "211_11_15_7" :
            case "211_11_15_01" :
            case "211_11_15_02" :
            case "211_11_15_03" :
            case "211_11_15_04" :
            case "211_11_15_05" :
            case "211_11_15_06" :
            case "211_11_15_07" :
            case "211_11_15_08" :
            case "211_11_15_09" :
            case "211_11_15_10" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.localAssetsGameIdList=new Integer[]{179};
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=false;
                break;
            case "211_11_16_7" :
                Configs.currentMoreGamePageType="C";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.isShowResultUI=true;
                break;
            case "211_11_17_7" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="a";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.isShowResultUI=true;
                break;
            case "211_11_18_7" :
                Configs.currentMoreGamePageType="C";
                Configs.currentMoreGameType="a";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.isShowResultUI=true;
                break;
            case "211_12_18_7" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.localAssetsGameIdList=new Integer[]{179};
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=false;
                break;
            case "211_12_18_01" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.localAssetsGameIdList=new Integer[]{179};
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=false;
                break;
            case "211_12_18_02" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.localAssetsGameIdList=new Integer[]{179};
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=false;
                break;
            case "211_12_18_03" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.localAssetsGameIdList=new Integer[]{179};
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=false;
                break;
            case "211_13_01_01" :
            case "211_13_01_02" :
            case "211_13_01_03" :
            case "211_13_01_7" :
                Configs.localAssetsGameIdList=new Integer[]{276};
                break;
            case "211_13_02_01" :
            case "211_13_02_02" :
            case "211_13_02_03" :
            case "211_13_02_7" :
                Configs.localAssetsGameIdList=new Integer[]{277};
                break;
            case "211_13_03_01" :
            case "211_13_03_02" :
            case "211_13_03_03" :
            case "211_13_03_7" :
                Configs.localAssetsGameIdList=new Integer[]{278};
                break;
            case "211_13_04_01" :
            case "211_13_04_02" :
            case "211_13_04_03" :
            case "211_13_04_04" :
            case "211_13_04_05" :
            case "211_13_04_06" :
            case "211_13_04_7" :
                Configs.localAssetsGameIdList=new Integer[]{279};
                break;
            case "211_13_05_01" :
            case "211_13_05_02":
            case "211_13_05_03":
            case "211_13_05_04":
            case "211_13_05_05":
            case "211_13_05_06":
            case "211_13_05_07" :
            case "211_13_05_08":
            case "211_13_05_09":
            case "211_13_05_10":
            case "211_13_05_7":
                Configs.localAssetsGameIdList=new Integer[]{283};
                break;
            case "211_13_06_01" :
            case "211_13_06_02" :
            case "211_13_06_03" :
            case "211_13_06_7" :
                Configs.localAssetsGameIdList=new Integer[]{289};
                break;
            case "211_14_15_7" :
            case "211_14_59_01":
            case "211_14_59_02":
            case "211_14_59_03":
            case "211_14_59_04":
            case "211_14_59_05":
            case "211_14_59_06":
            case "211_14_59_7":
            case "211_14_66_7" :
            case "211_77_77_7" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                // Uses whatever Configs.mainGameId holds, not a fixed id.
                Configs.localAssetsGameIdList=new Integer[]{Configs.mainGameId};
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=true;
                break;
            default:
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=false;
                break;
        }


        // Runs after the exact-match switch, so it wins. Any channel whose first three parts are
        // "211_14_66" gets these values, for example "211_14_66_02", which fell to the default
        // above.
        switch (Configs.channelTag){
            case "211_14_66" :
                Configs.currentMoreGamePageType="B";
                Configs.currentMoreGameType="d";
                Configs.openMoreGameTypeConfig=new String[]{"1","2","1","1"};
                Configs.hideInGameViewGameIdList=new Integer[]{};
                Configs.hideButtonCloseGameIdList=new Integer[]{};
                Configs.localAssetsGameIdList=new Integer[]{Configs.mainGameId};
                Configs.isShowResultUI=false;
                Configs.isSupportTransmit=true;
                break;
        }
        Log.d(TAG, "initializeChannelConfig->currentMoreGamePageType="+Configs.currentMoreGamePageType);
        Log.d(TAG, "initializeChannelConfig->currentMoreGameType="+Configs.currentMoreGameType);
        Log.d(TAG, "initializeChannelConfig->openMoreGameTypeConfig="+Arrays.toString(Configs.openMoreGameTypeConfig));
        Log.d(TAG, "initializeChannelConfig->skipGameIdList="+Arrays.toString(Configs.hideInGameViewGameIdList));
        // Fills Util's shared Point objects. getRealSize gives the full display size, and getSize
        // gives the area available to the app.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(Util.realScreenSize);
        wm.getDefaultDisplay().getSize(Util.screenSize);
        Log.d(TAG, "screen size:"+ Util.realScreenSize.toString());
    }

    public boolean isForeground(){
        return isForeground;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The Glide memory cache is cleared here and in onTrimMemory, whatever the trim level.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).clearMemory();
    }

    /**
     * Starts Umeng with the channel "<subChannel>_<mainChannel>". When HumeSDK gave no channel,
     * this equals the resolved channel; otherwise it differs from it.
     */
    private void initUMENG() {
        UMConfigure.setLogEnabled(true);
        String channel=Configs.subChannel+"_"+Configs.mainChannel;
        Log.d(TAG,String.format("initUMENG->key:%s channel:%s",Configs.UMKey,channel));

        UMConfigure.init(this, Configs.UMKey
                , channel, UMConfigure.DEVICE_TYPE_PHONE
                , "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Lets events be recorded from more than one process.
        UMConfigure.setProcessEvent(true);//支持多进程打点

        // Records the app-open event through GameEvent, which onCreate has already initialized.
        GameEvent.dge(this, "dge_open_app");

    }

    /**
     * Starts TalkingData with the same "<subChannel>_<mainChannel>" string as Umeng.
     */
    private void initTD() {
        Log.d(TAG, "initialize td start");
        String channel=Configs.subChannel+"_"+Configs.mainChannel;
        Log.d(TAG,String.format("initTD->key:%s channel:%s",Configs.TDKey,channel));
        TalkingDataGA.init(this, Configs.TDKey, channel);
        Log.d(TAG,"initialize td channel="+channel);
    }

    /**
     * Counts started activities to detect foreground changes. When moving from one activity to
     * another, the new one starts before the old one stops, so the count goes 1→2→1 and no report
     * is sent.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the move from zero to one counts as entering the foreground.
            if (foregroundActivityNum == 0) {
                isForeground=true;
                loginReport();
                Util.d("ActivityLifecycleCallbacks", "YouZi app 回到前台");
            }
            foregroundActivityNum++;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only reaching zero counts as leaving the foreground. It sends the logout report for
            // the time since the last loginReport.
            foregroundActivityNum--;
            if (foregroundActivityNum == 0) {
                isForeground=false;
                logoutReport();
                Util.d("ActivityLifecycleCallbacks", "YouZi app 退到后台");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * isFirstRun defaults to true, so this runs once per install data. It stores a random UUID and
     * the first-run timestamp, then clears the flag.
     */
    private void setDID() {
        if (MMKV.defaultMMKV().decodeBool("isFirstRun", true)) {
            String deviceId = createDID();
            MMKV.defaultMMKV().encode("did", deviceId);
            MMKV.defaultMMKV().encode("firstRunTime", System.currentTimeMillis());
            MMKV.defaultMMKV().encode("isFirstRun", false);
            Log.d(TAG, "first run app setDID: "+ deviceId);
        }
    }

    private String createDID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns "" if setDID has never stored an id.
     */
    public static String getDID() {
        return MMKV.defaultMMKV().decodeString("did", "");
    }

    /**
     * The key is "<gameId>_firstRun", so id 179 reads "179_firstRun". The result is 0 when the key
     * was never set.
     */
    public static Long getGameFirstRunTime(int gameId) {
        return MMKV.defaultMMKV().decodeLong(gameId + "_firstRun", 0L);
    }

    public static void setGameFirstRunTime(int gameId,long firstRunTime) {
        MMKV.defaultMMKV().encode(gameId + "_firstRun", firstRunTime);
    }

    /**
     * Returns -10 when no value was stored for the game.
     */
    public static int getGameFrid(int gameId) {
        return MMKV.defaultMMKV().decodeInt(gameId + "_frid", -10);
    }

    public static void setGameFrid(int gameId, int frid) {
        MMKV.defaultMMKV().encode(gameId + "_frid", frid);
    }

    public static Long getFirstRunTime() {
        return MMKV.defaultMMKV().decodeLong("firstRunTime", 0L);
    }

    /**
     * These location getters only read values stored elsewhere and return 0 or "" when absent.
     */
    public static float getCurrentLatitude() {
        return MMKV.defaultMMKV().decodeFloat("latitude", 0.0F);
    }

    public static float getCurrentLongitude() {
        return MMKV.defaultMMKV().decodeFloat("longitude", 0.0F);
    }

    public static String getCurrentProvince() {
        return MMKV.defaultMMKV().decodeString("province", "");
    }

    public static String getCurrentCity() {
        return MMKV.defaultMMKV().decodeString("city", "");
    }

    public static Long getLastLocationTime() {
        return MMKV.defaultMMKV().decodeLong("lastLocationTime", 0L);
    }
    public List<Game> getGameListCollect(){
        return gameListCollect;
    }

    public List<Game> getGameListRecentPlay(){
        return gameListRecentPlay;
    }

    /**
     * Replaces the list with the deserialized file. Any exception, such as a missing file on first
     * launch, is printed and leaves the earlier list in place.
     */
    public void initCollectGames(){
        try (FileInputStream fis=openFileInput(fileNameCollect);
            ObjectInputStream ois=new ObjectInputStream(fis)) {

            gameListCollect =(List<Game>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG,"initCollectGames gameListCollect.size = " + gameListCollect.size());

    }

    /**
     * Rewrites the whole file from the current list on each call. A failure is only printed.
     */
    public void saveCollectGamesToFile(){
        try (FileOutputStream fos=openFileOutput(fileNameCollect, MODE_PRIVATE);
            ObjectOutputStream oos=new ObjectOutputStream(fos)) {

            oos.writeObject(gameListCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG,"saveCollectGamesToFile gameListCollect.size = " + gameListCollect.size());
    }

    /**
     * Same load pattern as initCollectGames, for the recent-play file.
     */
    public void initRecentPlayGames(){
        try (FileInputStream fis=openFileInput(fileNameRecentPlay);
            ObjectInputStream ois=new ObjectInputStream(fis)) {

            gameListRecentPlay =(List<Game>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG,"initRecentPlayGames gameListRecentPlay.size = " + gameListRecentPlay.size());

    }

    /**
     * Same save pattern as saveCollectGamesToFile, for the recent-play list.
     */
    public void saveRecentPlayGamesToFile(){
        try (FileOutputStream fos=openFileOutput(fileNameRecentPlay, MODE_PRIVATE);
            ObjectOutputStream oos=new ObjectOutputStream(fos)) {

            oos.writeObject(gameListRecentPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,"saveRecentPlayGamesToFile gameListRecentPlay.size = " + gameListRecentPlay.size());

    }

    /**
     * Duplicates are found with Game.equals, and new games go to the front. The file is rewritten
     * even when the game was already collected.
     */
    public void collectGame(Game game){
        if(!gameListCollect.contains(game)){
            gameListCollect.add(0, game);
            Log.d(TAG, "collectGame gameId= " + game.getGameId());
        }
        saveCollectGamesToFile();
    }

    /**
     * Removes the first equal game, if any, and always rewrites the file.
     */
    public void unCollectedGame(Game game){
        gameListCollect.remove(game);
        saveCollectGamesToFile();
    }

    public boolean isGameCollected(Game game){
        return gameListCollect.contains(game);
    }
    /**
     * Keeps at most 30 entries. With 30 stored and a new game added, the last entry is dropped
     * before the insert, so the size stays 30. An existing game is moved to the front and the size
     * does not change.
     */
    public void addRecentPlayGame(Game game){
        //若已存在则移到首位，若不存在则添加至首位
        if (!gameListRecentPlay.contains(game)){
            if(gameListRecentPlay.size()>=30){
                gameListRecentPlay.remove(gameListRecentPlay.size()-1);
            }
            gameListRecentPlay.add(0, game);
            Log.d(TAG, "addRecentPlayGame gameId= " + game.getGameId());
        }else{
            gameListRecentPlay.remove(game);
            gameListRecentPlay.add(0, game);
        }

        saveRecentPlayGamesToFile();
    }

    /**
     * Records the start time for logoutReport and uploads an "ev"="in" event through HttpMethods
     * instance 2. A JSON error is printed and the upload still happens.
     */
    public void loginReport() {
        loginTimeMillis = System.currentTimeMillis();
        JsonObjectLog jsonObjectLog = new JsonObjectLog(this);
        try {
            jsonObjectLog.put("ev", "in");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jsonObjectLog);

    }

    public void logoutReport() {
        // The duration is in whole seconds, so 1500 ms gives 1 and 999 ms gives 0. A result of
        // zero or less sends nothing.
        long onlineTime = (System.currentTimeMillis() - loginTimeMillis) / 1000;
        if (onlineTime <= 0) {
            Log.d(TAG, "logoutReport: onlineTime<=0,return logoutReport!");
            return;
        }
        JsonObjectLog jsonObjectLog = new JsonObjectLog(this);
        try {
            jsonObjectLog.put("ev" , "out");
            // "dr" carries the duration in seconds next to "ev"="out".
            jsonObjectLog.put("dr", onlineTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jsonObjectLog);
    }

}
