/*
 * Runs one web game inside an X5 WebView and layers the cross-promotion, skin and guide UI over
 * it. onCreate restores first-launch and skin-round state from the "firstplay" preferences, binds
 * the views of the more-game box variant named by Configs.currentMoreGameType, starts a one-second
 * loop and waits for the X5 core. Once the core is ready, initializeWebView reads the game from
 * the intent and downloadGame loads a bundled, remote or unzipped copy. Timer threads and download
 * callbacks hand UI work to the main thread through handler messages or runOnUiThread. Many
 * counters are static, so a later instance inherits play time, tip flags and park state.
 */
package com.raldador.bjly.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.JsonObjectLog;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.http.api.DownloadListener;
import com.raldador.bjly.http.subscribers.ProgressSubscriber;
import com.raldador.bjly.http.subscribers.SubscriberOnNextListener;
import com.raldador.bjly.receiver.ShortcutReceiver;
import com.raldador.bjly.util.AJInterface;
import com.raldador.bjly.util.AdUtil;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.util.ZipUtils;
import com.raldador.bjly.video.MyVideoController;
import com.raldador.bjly.view.GLLayout_Baase;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.bjly.view.GLLayout_RecMatrix_Banner;
import com.raldador.bjly.view.GLLayout_RecMatrix_Float;
import com.raldador.bjly.view.GLLayout_RecMatrix_InScreen;
import com.raldador.bjly.view.GLLayout_RecMatrix_Left;
import com.raldador.bjly.view.GLLayout_Vertical_VideoList_InWeb;
import com.raldador.bjly.view.ScrollTextView;
import com.raldador.bjly.widget.FrameLayoutTouchable;
import com.raldador.bjly.widget.MyAlertDialog;
import com.raldador.bjly.widget.ObservableScrollView;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoViewManager;
import com.yc.video.tool.BaseToast;
import com.yc.videocache.HttpProxyCacheServer;
import com.yc.videocache.cache.ProxyVideoCacheManager;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页呈现视窗
 *
 * Screen that hosts a running game. It wires up the drag-to-move side switch, the swipe area for
 * the previous or next game, the "more game" panel, the park guide and a per-round skin countdown.
 *
 * Activity that hosts an X5 WebView, the top-right button bar and a "more games" box that plays
 * one muted, looping preview video at a time from videotemp__.
 *
 * Hosts a game in a web view and manages skin unlocks, close and exit flows, play-time reports and
 * the park icon animation.
 *
 * Activity that drives the park icon, park arrow, handshake red point and the looping tip hints.
 * The park views are hidden whenever the in-game-hidden, transmit or cat-house checks say so.
 */
public class WebActivity extends AppCompatActivity {

    /**
     * Reset in onStart, loginGameReport and gameLoadSuccessReport. logoutGameReport divides the
     * time since it by 1000 to get the seconds it reports, so each onStop reports only the stretch
     * since the latest of those calls.
     */
    public static long loginTimeMillis;//登录时间戳
    /**
     * 记录皮肤是否可以抽取
     * 1 means a skin is waiting to be claimed; changeSkin resets it to 0 on each claim, so one
     * grant allows one claim.
     */
    public static int cangetskintype_ = 0;
    /**
     * Skin round index, kept in the "firstplay" preferences under "getskinIndex". Values 0, 1 and
     * 2 pick the countdown round that onCreate restores (300, 1800 or 86400 seconds); 3 means
     * every round has been claimed. changeSkin advances it and also uses it to decide how many
     * skins the cycle may reach.
     */
    public static int getskinIndex = 0;
    /**
     * Set to 1 on the first launch and on later launches whose day string equals the stored
     * "firstday". hideLoadingProgressUI, closeNewExitUI and closemoregameUI read it to choose
     * which tip sequence to run.
     */
    public static int isfirstday_ = 0;
    /**
     * Pause flag: 1 while the more-game box or exit page covers the game. The loop advances
     * playtotalgametime, the park thresholds, the marquee and most tips only while it is 0.
     * moregame and the closeGame methods set it; closemoregameUI and closeNewExitUI clear it.
     */
    public static int gamestop__ = 0;
    /**
     * 1 only on the launch that finds no "isfirst" preference. It makes the loop use
     * firstThreePark instead of secondThreePark and enables the 30-second change-skin tip.
     * clickVideo sets it to 0 once the player switches games.
     */
    public static int isfirst__ = 0;
    /**
     * 已经播放的次数
     *
     */
    public static int shake_count = 0;
    /**
     * 动画播放次数
     */
    public static int shake_num = 5;
    /**
     * Seconds counted by every loop tick, paused or not, and shared by all instances. It drives
     * the cat-house guide every 480 seconds and resetPlayTime's park check, and logoutGameReport
     * saves it through Util.setTodayTotalGameTime.
     */
    public static int realplaytotalgametime = 0;
    //皮肤剩余时间
    public static int getskinlefttime = 0;
    /**
     * Tip lifetime in seconds. The loop and showHuanfuTipAnim hide the change-skin and gengduo
     * tips once more than tipkeeptime - 2 = 6 seconds have passed since they appeared; the baokuan
     * and zheliyeyou tips go after more than tipkeeptime - 5 = 3 seconds.
     */
    float tipkeeptime = 8;// tip长驻时间
    public static TTNativeExpressAd mTTAd;

    /**
     * 30 * 60 = 1800, 10 * 60 = 600 and 1 * 60 = 60. The two 500 values below are not written as
     * products.
     *
     * Seconds used for videoplaytime_ on the first launch and on any later launch on that same
     * calendar day. On other days videoplaytime_ keeps 600 unless a run earlier in the process
     * changed it.
     */
    public static int firstDayVideoPlayTime = 30 * 60;
    public static int time222_ = 10 * 60;
    /**
     * When the player comes back from the exit page, the loop sets slot 2 of the active park array
     * to the current playtotalgametime plus this value; for example 400 + 60 = 460.
     */
    public static int parkDelayAfterReturn = 1 * 60;
    public static int firstDayResultPopupTime = 500;
    public static int laterDayResultPopupTime = 500;
    public static int parkDelayPerReturn = 1 * 60;

    public static int videoplaytime_ = 10 * 60;


    /**
     * Round 0 countdown in seconds, as restored by onCreate: skinRound0Time minus the seconds
     * since "getskin_firstround_starttime", never below 0. It only seeds getskinlefttime.
     */
    public static int getskintime11 = 10;
    public static int getskintime22 = 10;
    /**
     * Length of each claim round in seconds: 5 * 60 = 300 for round 0, 30 * 60 = 1800 for round 1
     * and 24 * 60 * 60 = 86400 for round 2. onCreate subtracts the seconds elapsed since the
     * stored round start, so closing the app does not pause a countdown.
     */
    public static int skinRound0Time = 5 * 60;
    public static int skinRound1Time = 30 * 60;
    public static int skinRound2Time = 24 * 60 * 60;
    /**
     * Double-back guard used by exit. The first press sets it and mHandler clears it 2000 ms
     * later.
     */
    private static boolean isExit = false;
    private static final int flag_start = 0;
    private static final int flag_end = 1;
    private static final int flag_end_withanim = 1;
    /**
     * Tip thresholds are compared against playtotalgametime. 60 * 10 gives 600.
     */
    // 弹窗显示时间时间box判断是否显示
    public static int tipshuanfutime__ = 30,tipsgengduotime__ = 60,tipsgengduobaokuantime__ = 600,tipszheliyeyoutime__ = 60 * 10,tipsxinzhutitime__ = 60 * 5;
    /**
     * Each flag goes from 0 to 1 when its tip is first triggered, and no method of this class sets
     * one back to 0.
     */
    public static int tipshuanshowed__ = 0,tipsgengduoshowed__ = 0,tipsgengduobaokuanshowed__ = 0,tipszheliyeyoushowed__ = 0,tipsxinzhutishowed__ = 0;

    /**
     * Seconds of unpaused play in this instance. The loop adds 1 per tick only while gamestop__ is
     * 0, and resetPlayTime zeroes it after a game switch. Park thresholds, tip thresholds, tip
     * lifetimes and marquee timing are all compared against it.
     */
    public int playtotalgametime = 0;

    /**
     * Index of the next entry of marqueetexts. It wraps to 0 after the last entry and, being
     * static, continues where a previous instance stopped.
     */
    public static int marquee_playtextindex_ = 0;
    /**
     * Random gap in seconds before the next marquee: marquee_time22_ + floor(random *
     * (marquee_time33_ - marquee_time22_ + 1)), which is 300 to 550 inclusive with the defaults.
     */
    public static int marquee_randomtime_;
    /**
     * playtotalgametime when the latest marquee started; 0 means the first, fixed hint has not run
     * yet.
     */
    public static int marquee_changetime_;
    /**
     * 60 * 4 = 240 seconds pass before the first hint; 300 and 9 * 60 + 10 = 550 bound the random
     * gap between later marquees.
     */
    public static int marquee_time11_ = 60 * 4,marquee_time22_ = 60 * 5,marquee_time33_ = 60 * 9 + 10;

    /**
     * Static, so it is shared by every instance. The unzip message reads its id and version.
     * Static, so it is shared by every instance; logoutGameReport returns early while it is null.
     */
    static Game game=null;

    /**
     * Copy made by addFindPlateViews. Both recharge methods overwrite its video list before
     * handing it to a view.
     */
    PlateVideo plateVideoList__;
    /**
     * Full server video list. getVideoByName searches it, so addFindPlateViews must have run
     * before either recharge method.
     */
    List<PlateVideo.Video> allVideoList__;
    /**
     * Playlist cycled by the more-game box. init_moregame_video builds it; moregame_playindex
     * points into it and the prev and next methods wrap around its ends.
     */
    List<PlateVideo.Video> videotemp__;
    /**
     * Exit-page list view. rechargeExitUIVideos removes it and builds a new one each time the page
     * opens.
     */
    GLLayout_Vertical_VideoList_InWeb plateView__;

    public static List<Game> gameListRecentPlay;

    private static final int WRITE_STORAGE_REQUEST_CODE = 1;

    /**
     * Park UI stage shared across instances: 1 shows only the arrow, 2 slides in the park icon
     * with the slow shake, and 3 uses the in-game slide with the fast shake. onCreate and
     * resetParkUI reapply it, and onResume restores visibility from it.
     */
    public static int parkPlayingState = 1;
    /**
     * 1-based id of the matrix config for the last launched game, set by saveLastPlayGame.
     * onCreate reads config playIndex - 1 for the park thresholds, and rechargeExitUIVideos leaves
     * this id out of the exit list.
     */
    public static int playIndex = 1;
    public int type__ = 0;
    /**
     * The showParkUI branch that ran last. handler22 swaps in award frames only while it is 3.
     */
    public int park_play_state = 1;

    private static Handler handler____ = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Set in onCreate to 11 dp and 184 dp in pixels. startShakeAnimationTask applies only the Y
     * value; the X value is only logged.
     */
    static float shakeRedPoint_initX = 0.0F;
    static float shakeRedPoint_initY = 0.0F;

    /**
     * Park thresholds in seconds of playtotalgametime, parsed in onCreate from the config's
     * "a;b;c" string. The loop moves from stage 1 to 2 once play passes slot 1. Slot 2 is reset
     * after a return from the exit page, and closeNewExitUI adds parkDelayPerReturn to slots 1 and
     * 2. firstThreePark is used on the first launch and secondThreePark afterwards.
     */
    public int[] firstThreePark = new int[3];
    public int[] secondThreePark = new int[3];


    ImageView backToGameIcon;
    TextView tvGameName;

    Button moregame_bt_close;
    ImageView moregame_img_left, moregame_img_right;
    TextView moregame_nametext, moregame_scoretext;

    ImageView remaintimeframe;
    TextView remaintime;

    VideoPlayer moregame_videoPlayer;

    ImageView favorite1, favorite2;

    CardView animlayout, moregame_animlayout;
    /**
     * Static, so it is shared by every WebActivity instance and read by the shake animation.
     * Static, so every instance of this activity moves the same red point view.
     */
    static ImageView shakeRedPoint;
    ImageView moregame_light, moregame_thum, moregame_icon_img;
    VideoPlayer videoPlayer;
    ImageView animlayout_videoback;

    View moregame_leftbtn;
    View moregame_rightbtn;
    View moregame_entergamebtn;

    ImageView icon_img03_01, icon_img03_02, icon_img03_03,icon_left,icon_img03_04;
    FrameLayout moregame_layout, moregame_layout04;
    TextView gamename_right_text04;
    TextView gamescore_text_players_01, gamescore_text_players_02, gamescore_text_players_03,gamescore_text_players_04;

    public ViewGroup mExpressContainer;
    /**
     * Two light frame ids, looked up in onCreate. handler22 alternates between them using
     * play_index % 2.
     */
    int[] moregamelight = new int[]{0, 0};
    int moregameBtn_showed = 1;

    ConstraintLayout moregameBtn;
    private long firstTime = 0;

    /**
     * Seconds of play today, loaded from MMKV "today_total_game_time" and raised by each loop
     * tick. The cat-house icon pulses only once it reaches 45 * 60 = 2700.
     */
    long todayTotalGameTime=0;

    // 大厅动画
    ImageView park_anim;
    public ImageView park_arrow;
    float park_arrow_x;

    private TimerTask mTask;
    private Timer mTimer;
    private Timer catHouseIconTimer;

    /**
     * The set currently running the red-point shake. stopShakeAnimationTask and
     * startShakeAnimationTask pause it.
     */
    AnimatorSet shake_animatorSet;
    /**
     * Shared by every shake and tip animation. Each animation reassigns animator1 and animator2,
     * and the end listeners look these fields up when they fire, so a running chain continues with
     * whichever pair was assigned last.
     */
    ObjectAnimator animator1 = new ObjectAnimator();
    ObjectAnimator animator2 = new ObjectAnimator();

    /**
     * False after the showParkUI02 message and true after showParkUI03. When false,
     * refreshRedirectUnit shows both top-right buttons regardless of the hide flags, and the park
     * checks skip the in-game hide rule.
     */
    private boolean isInGame;//是否在游戏中

    WebView webView;
    WebView webView2;
    RelativeLayout webViewContainer;
    public static final String DATA_GAME_JSON = "gameJson";
    LinearLayout lyContentFind;
    LinearLayout lyContentLeftMatrix;

    /**
     * The last value passed to showTopRightBar. refreshRedirectUnit reapplies it, and the guide
     * checks require it.
     */
    private Boolean isShowTopRightBar = true;//是否正显示右上角栏

    public static boolean mHasShowDownloadActive = false;
    GLLayout_RecMatrix_Back_Ver backRecVer;
    GLLayout_RecMatrix_Back_Hor backRecHor;
    GLLayout_RecMatrix_Left glLayout_recMatrix_left;
    GLLayout_RecMatrix_Float glLayout_recMatrix_float;
    GLLayout_RecMatrix_InScreen glLayout_recMatrix_inScreen;
    GLLayout_RecMatrix_Banner glLayout_recMatrix_banner;

    /**
     * Key under which onCreate registers moregame_videoPlayer with VideoViewManager. The prev and
     * next methods release the player by this key and fetch it back before reusing it.
     */
    String more_game_box_video_player_tag = "more_game_box_video_player";
    String moregame_playing_video_url = "";
    /**
     * Name and start time of the box video on screen. A start time of 0 means nothing is waiting
     * to be counted by checkMoreGamePlayingVideo.
     */
    String moregame_playing_video_name = "";
    long moregame_playing_video_start_time = 0;
    /**
     * Index into videotemp__ of the box video on screen.
     */
    int moregame_playindex = 0;
    /**
     * 返回键
     */
    View buttonBackToPrevious;
    /**
     * When the back-to-previous button appeared. The loop hides the button 300 seconds later.
     */
    long showButtonBackToPreviousStartTime = 0;
    private Bitmap x5bitmap;
    /**
     * Set to 1 by closeNewExitUI. The next loop tick consumes it and pushes slot 2 of the active
     * park array forward.
     */
    public static int returnfromfindpage = 0;


    /**
     * Shake timer. startShakeAnimationTask stops the old one before making a new one, and
     * stopShakeAnimationTask cancels it, so at most one runs.
     */
    Timer timer;
    View recMatrixBgView,recMatrixContainer;
    CheckBox recMatrixSwitch;
    FrameLayoutTouchable recMatrixSwitchLayout;
    ImageView rectTurningPage;
    ObservableScrollView scrollViewMine;
    ObservableScrollView scrollViewRecommend;
    /**
     * MMKV key of the cat travel JSON that checkTipsCatHouse reads.
     */
    public static String catTravelDataKey = "TravelCatData";

    /**
     * Lets addFindPlateViews build the lists only once per instance.
     */
    Boolean isServerVideoLoaded = false;

    public static boolean mIsLoaded = false;

    /**
     * While true, each loop tick parses the travel JSON. checkTipsCatHouse sets it to false once
     * it has shown the travel-finished tip.
     */
    public static Boolean isCatTravelDataChanged = true;
    ConstraintLayout closeUI_hor;
    FrameLayout closeUI;
    RelativeLayout loadingUI;
    RelativeLayout newExitGameLayout;
    TextView loadingtext;
    ProgressBar progressbar;
    /**
     * playtotalgametime when the loading overlay was hidden. The click tip stops once more than 2
     * seconds have passed since then.
     */
    float loading_time;
    /**
     * The loading percentage shown. runnable adds 2 every 30 ms up to 100, runnable1 adds 1 every
     * 150 ms up to 80, and real download progress then maps into 80 to 100.
     */
    int loadingprogress = 0;

    int anim_poss;
    Context context_;
    String downloadUrl;
    String requestUrl;
    Bitmap gameIconBitmap;
    /**
     * Recycled and cleared by loadSkinMoreGamePage on each skin change.
     */
    Bitmap largeBgBmp = null;
    ImageView ivLogo;
    ImageView ivPopTipHandBack;
    ImageView ivPopTipHandLeft;

    private ImageView click_tips;
    private ImageView huanfu_tips;
    private ImageView xinzhutitip;
    ImageView gengduotip;
    ImageView gengduobaokuantip;
    ImageView zheliyeyoutip;
    /**
     * playtotalgametime at the moment each tip appeared; the tip lifetimes are measured from these
     * values.
     */
    float huanfu_loadingtime;
    float gengduo_loadingtime;
    float gengduobaokuan_loadingtime;
    float xinzhuti_loadingtime;
    float zheliyeyou_loadingtime;
    /**
     * Makes rechange send its report only for the first click in this instance.
     */
    boolean hasClickReChange;

    RelativeLayout marquee_layout;
    ScrollTextView marquee_text;

    int returntoMainUICount = 0;
    /**
     * playtotalgametime after which the marquee hides: start + length * 0.36 seconds, so a
     * 50-character text stays 18 seconds.
     */
    int marqueegonetime = 0;
    /**
     * The tip animations set it to 1, and it returns to 0 when a tip hides. showXinZhuTiTipAnim,
     * showHuanfuTipAnim and showClickTipAnim refuse to start while it is 1, so only one of them
     * animates at a time.
     */
    int animshowing = 0;//0无提示
    /**
     * The click-more-game and click-good-game guides appear only while this is true.
     */
    public boolean isInFreeTime = false;
    int delayshowvideo = 0;
    String TAG = "WebActivity";
    /**
     * HTML snippets with a coloured span. The loop shows them in this order through Html.fromHtml.
     */
    String[] marqueetexts = {"    \u68ee\u5973\u3001\u82f1\u4f26\uff0c\u5230\u5e95\u8be5\u600e\u4e48\u7a7f\u554a\uff0c\u5feb\u6765\u300a<font color=\"#f8432b\">\u65f6\u5c1a\u88c5\u626e</font>\u300b\u88c5\u626e\u5c5e\u4e8e\u4f60\u7684\u98ce\u683c\u5427\uff01",
            "    \u6e38\u620f\u91cc\u8863\u670d\u6700\u591a\u7684\u4eba\u7adf\u7136\u662f\u4ed6\uff01\u5feb\u6765\u300a<font color=\"#f8432b\">\u7f8e\u5986\u8fbe\u4eba</font>\u300b\u8bd5\u8bd5\u4f60\u80fd\u642d\u914d\u51e0\u5957\u5427\u3002",
            "    \u53c2\u52a0\u524d\u7537\u53cb\u5a5a\u793c\uff1f\uff1f\uff1f\u5feb\u6765\u300a<font color=\"#f8432b\">\u7ecf\u5178\u5973\u795e</font>\u300b\u5e2e\u6211\u88c5\u626e\u4f18\u96c5\u4eae\u76f8\uff0c\u79d2\u6740\u5168\u573a\u3002",
            "    \u8d85\u767e\u5957\u7cbe\u7f8e\u56fe\u7247\uff0c\u8bad\u7ec3\u4f60\u7684\u773c\u529b\u548c\u8111\u529b\uff0c\u300a<font color=\"#f8432b\">\u4ed9\u5973\u5e16\u5e16\u4e50</font>\u300b\u8d34\u8d34\u66f4\u5feb\u4e50\uff01\uff01",
            "    5\u5206\u949f\u641e\u5b9a\u7a7f\u4ec0\u4e48\uff0c\u8fde\u8863\u88d9\u3001A\u5b57\u88d9\uff0c\u8fd9\u6b3e\u300a<font color=\"#f8432b\">\u840c\u88c5\u5c11\u5973</font>\u300b\u5404\u7c7b\u670d\u88c5\u5e94\u6709\u5c3d\u6709\uff01",
            "    \u4e94\u5f69\u7684\u84ec\u84ec\u88d9\u3001\u5178\u96c5\u7684\u793c\u670d\u3001\u70ed\u8fa3\u7684\u5957\u88c5\uff0c\u300a<font color=\"#f8432b\">\u7f8e\u4e3d\u5c0f\u4ed9\u5973</font>\u300b\u5e26\u4f60\u5f15\u9886\u65f6\u5c1a\uff01"};

    private final int CHANGE_TIPS_TIMER_INTERVAL = 1 * 1000;
    /**
     * Main-looper handler that owns the one-second loop. onDestroy removes all its callbacks,
     * which ends the loop.
     */
    private final Handler loopCheckTimerHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> timerMap = new HashMap<>();
    /**
     * Registered by checkX5Core only when the X5 core is not ready yet. "x5core_progress" updates
     * the bar; "x5core" fills it, unregisters this receiver and starts initializeWebView.
     * onDestroy unregisters it again and catches the IllegalArgumentException thrown when it is no
     * longer registered.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "BroadcastReceiver->onReceive");
            String action = intent.getAction();
            if (action.equals("x5core")) {
                progressbar.setProgress(100);
                loadingtext.setText(getString(R.string.loading) + "（100%）");
                unregisterReceiver(mReceiver);
                initializeWebView();
            } else if (action.equals("x5core_progress")) {
                int progress = intent.getIntExtra("progress", 0);
                Log.d(TAG, "x5core_progress->progress:" + progress);
                progressbar.setProgress(progress);
                loadingtext.setText(getString(R.string.loading) + "（" + progress + "%）");
            }
        }
    };

    /**
     * True while the video card is shown. resetPlayTime and clickVideo clear it, and the close
     * methods slide the card again when it is set.
     */
    boolean videoshowed = false;
    /**
     * show_banner_ad1 and hide_banner_ad1 do nothing while this is false.
     */
    boolean APP_has_banner_AD = false;
    /**
     * True when the game's landScape is 1. It selects the horizontal back matrix and close dialog,
     * and forces landscape once loading ends.
     */
    boolean isHorizontal = false;
    /**
     * Set once a drag passes 30 px, so the ACTION_UP that ends the drag does not also toggle the
     * switch.
     */
    boolean gamemenu_moved = false;
    /**
     * Intent extra "frid", -1 when absent. loginGameReport stores it the first time the game
     * reports.
     */
    int frid = -1;
    /**
     * Twelve award frame ids, park_01 to park_12, looked up in onCreate; getIdentifier gives 0 for
     * a missing name.
     */
    int[] awardImgs = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Current frame, stepped from 0 to 11 and back to 0 by handler22.
     */
    int play_index = 0;

    /**
     * What codes for handler. The download codes are 168 to 170 and the shake and park codes
     * follow; all values are distinct. The public ones let other classes build messages for the
     * public handler field.
     */
    int handlerWhat_1 = 168;
    int handlerWhat_2 = 169;
    int handlerWhat_3 = 170;
    int handlerWhat_StartShakeAnim = 171;
    int handlerWhat_StartShakeAnim2222 = 1712222;
    public int handlerWhat_showVideoUI = 1713333;
    public int handlerWhat_showParkUI02 = 1714444;
    public int handlerWhat_showParkUI03 = 1715555;
    public int handlerWhat_hideVideoUI = 1716666;
    public int handlerWhat_showToast = 1717777;
    // x5初始化
    public int handlerWhat_x5coreInitialized = 1;
    public int handlerWhat_x5coreInitializeProgress = 2;
    public int handlerWhat_hideLoadingTips = 3;
    public int handlerWhat_openMatrixEntrance = 4;
    public int handlerWhat_openMatrixGame = 5;
    public int handlerWhat_backToMatrixMainGame = 6;
    public int handlerWhat_showBackToPreviousButton = 7;

    public int handlerWhat_ge = 555;
    public int handlerWhat_dge = 666;

    int handlerWhat_tutorhand = 999;
    int handleWhat_loadingTimeout = 998;
    int handleWhat_closeGuideTips = 997;
    int handleWhat_delayShowGuideTips = 996;
    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread, so
     * every branch may touch views. Timer threads, the download listener and other callers send
     * their UI work here.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == handlerWhat_1) {
                // Maps download progress 0 to 100 into 80 to 100 of the bar, continuing after
                // runnable1's simulated 0 to 80; for example 50 gives 80 + 50 * 20 / 100 = 90.
                int pro = 80 + msg.arg1 * 20 / 100;
                progressbar.setProgress(pro);
                loadingtext.setText(getString(R.string.loading) + "（" + pro + "%）");
            } else if (msg.what == handlerWhat_2) {
                // The unzip flag is stored before the isFinishing check, so the next launch of
                // this version loads the unpacked files even when this activity is already
                // closing.
                String key2222 = game.getGameId() + "_v" + game.getGame().getGameVersionId();
                MMKV.defaultMMKV().encode(key2222 + "_unzipSuccess", true);
                if (isFinishing()) {
                    Util.d(this, "handleMessage: 下载并解压完成 --> WebActivity.isFinishing()，return!");
                    return;
                }
                String loadUrl = (String) msg.obj;
                // destroyWebView nulls the view, so a late download result rebuilds it before
                // loading.
                if (webView == null) {
                    reInitWebView();
                }
                webView.loadUrl(loadUrl);
            } else if (msg.what == handlerWhat_3) {
                Util.d(this, "handleMessage:" + "download fail errorInfo: " + msg.obj);
                Util.toastLong(WebActivity.this, "网络异常，请检查网络");

                // On failure the game falls back to requestUrl, the remote index.html, when one is
                // set.
                if (isFinishing()) {
                    Util.d(this, "handleMessage: 下载失败 --> WebActivity.isFinishing()，return!");
                    return;
                }

                if (webView == null) {
                    reInitWebView();
                }
                //加载 非解压url
                if (requestUrl != null) {
                    webView.loadUrl(requestUrl);
                }
            } else if (msg.what == handlerWhat_StartShakeAnim) {
                // shake_count restarts at 0, so each timer firing runs a full chain of shake_num
                // legs.
                shake_count = 0;
                doRedPointShakeAnimation();
            } else if (msg.what == handlerWhat_StartShakeAnim2222) {
                shake_count = 0;
                doRedPointShakeAnimation2222();
            } else if (msg.what == handlerWhat_showVideoUI) {
                videoshowed = true;
                WebActivity.this.showVideoUI();
            } else if (msg.what == handlerWhat_hideVideoUI) {
                videoshowed = false;
                WebActivity.this.hideVideoUI();
            } else if (msg.what == handlerWhat_showParkUI02) {
                // Leaving the game: the arrow is shown first when neither park view is visible.
                // The stage becomes 2 if play has passed firstThreePark[1], otherwise 1.
                isInGame = false;
                refreshRedirectUnit(!Util.isHideInGameView(), !Util.isHideCloseButton());
                if (park_arrow.getVisibility() != View.VISIBLE && park_anim.getVisibility() != View.VISIBLE) {
                    showParkArrow();
                }
                if (playtotalgametime > firstThreePark[1]) {
                    parkPlayingState = 2;
                    showParkUI(2);
                } else {
                    parkPlayingState = 1;
                    showParkUI(1);
                }
            } else if (msg.what == handlerWhat_showParkUI03) {
                // Back in the game: stage 3, with the in-game park slide and the fast shake.
                isInGame = true;
                refreshRedirectUnit(!Util.isHideInGameView(), !Util.isHideCloseButton());
                parkPlayingState = 3;
                showParkUI(3);
            } else if (msg.what == handlerWhat_ge) {
                // ge and dge carry event data from other threads to GameEvent on this thread.
                GameEvent.ge(WebActivity.this, msg.getData().getString("key"), msg.getData().getString("value"));
            } else if (msg.what == handlerWhat_dge) {
                GameEvent.dge(WebActivity.this, msg.obj.toString());
            } else if (msg.what == handlerWhat_tutorhand) {
                showTutorHandMove(true);
            } else if (msg.what == handleWhat_loadingTimeout) {
                if (loadingUI.getVisibility() == View.VISIBLE) {
                    BaseToast.showToast("当前网络不通畅，请耐心等待");
                }
            } else if (msg.what == handlerWhat_showToast) {
                Util.toastShort(WebActivity.this, msg.obj.toString());
            } else if (msg.what == handlerWhat_x5coreInitialized || msg.what == handlerWhat_x5coreInitializeProgress) { // do nothing
            } else if (msg.what == handlerWhat_hideLoadingTips) {
                findViewById(R.id.loading_tips_layer).setVisibility(View.GONE);
            } else if (msg.what == handlerWhat_showBackToPreviousButton) {
                // Util.isTaskOpenGame is set when a matrix game is opened from a normal game and
                // cleared here, so the button appears once per switch. Its start time is stamped
                // for the 300-second limit.
                if (Util.isTaskOpenGame) {
                    Util.isTaskOpenGame = false;
                    showButtonBackToPreviousStartTime = System.currentTimeMillis();
                    buttonBackToPrevious.setVisibility(View.VISIBLE);
                    Game game = Configs.getMatrixGame(Util.lastGameId);
                    if (game != null) {
                        Util.glideLoadImage(context_, game.getGame().getRoundIcon(), backToGameIcon);
                    }
                }
            } else if (msg.what == handlerWhat_openMatrixEntrance) {
                // Ignored unless Configs.isSupportTransmit is set. arg1 1 opens the more-game box
                // and 2 the exit page; other values do nothing.
                if (Configs.isSupportTransmit) {
                    if (msg.arg1 == 1) {
                        WebActivity.this.moregame();
                    } else if (msg.arg1 == 2) {
                        WebActivity.this.exitgame();
                    }
                }
            } else if (msg.what == handlerWhat_openMatrixGame) {
                Util.d(TAG, "open matrix game -> " + msg.arg1);
                // The cat house opens through openCatHouse. Any other id records whether the
                // switch starts from a normal game, which later decides whether the
                // back-to-previous button appears.
                if (msg.arg1 == Configs.catHouseId) {
                    WebActivity.this.openCatHouse();
                } else {
                    Util.isTaskOpenGame = Util.currentGameId != Configs.catHouseId;
                    WebActivity.this.openMatrixGame(msg.arg1);
                }
            } else if (msg.what == handlerWhat_backToMatrixMainGame) {
                // Returns to the main game with -1 as the startGame argument and hides the back
                // button; getMatrixGame must find mainGameId.
                Game game = Configs.getMatrixGame(Configs.mainGameId);
                Util.d(TAG, "back to matrix main game -> " + game);
                saveLastPlayGame(game.getGame().getName());
                buttonBackToPrevious.setVisibility(View.GONE);
                Util.startGame(context_, -1, game);
            } else if (msg.what == handleWhat_closeGuideTips) {
                // Closes the guide whose view id is arg1 and whose key is obj, as scheduled 10 s
                // after showGuideTips showed it.
                WebActivity.this.showGuideTips(msg.arg1, false, msg.obj.toString());
            } else if (msg.what == handleWhat_delayShowGuideTips) {
                // Sent 15 s after onNewIntent for a non-main game.
                WebActivity.this.checkGuideDrawerScroll();
            }
        }
    };

    /**
     * Frame stepper. Each message advances play_index through 0 to 11, sets the matching award
     * frame while park_play_state is 3, and always alternates the light frame; MyThread sends one
     * message every 100 ms. Each message decodes a fresh bitmap from resources.
     */
    Handler handler22 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            play_index++;
            if (play_index > 11) {
                play_index = 0;
            }
            if(park_play_state == 3){
                Bitmap img04_bmp = BitmapFactory.decodeResource(getResources(), awardImgs[play_index]);
                park_anim.setImageBitmap(img04_bmp);
            }

            Bitmap img2_bmp = BitmapFactory.decodeResource(getResources(), moregamelight[play_index % 2]);
            moregame_light.setImageBitmap((img2_bmp));
            super.handleMessage(msg);
        }
    };

    /**
     * Clears the double-back flag; exit sends this message with a 2000 ms delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Glide target for round icons. It compresses the bitmap with Util.compress and puts it in
     * ivLogo and, when bound, in moregame_icon_img. The more-game box loads each shown game's icon
     * into this same target, so browsing the box also changes ivLogo.
     */
    SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            gameIconBitmap = Util.compress(resource);
            Glide.with(context_).clear(ivLogo);

            ivLogo.setImageBitmap(gameIconBitmap);
            if (ivLogo.getVisibility() != View.VISIBLE) {
                ivLogo.setVisibility(View.VISIBLE);
            }
            if (moregame_icon_img != null) {
                Glide.with(context_).clear(moregame_icon_img);
                moregame_icon_img.setImageBitmap(gameIconBitmap);
            }
        }
    };

    /**
     * Makes hideLoadingProgressUI show its first tip only once per instance.
     */
    int tipshowed = 0;
    /**
     * Posted 8000 ms after loading ends to hide the favourite tip.
     */
    Runnable favorite_tip_close = new Runnable() {
        @Override
        public void run() {
            favorite1.setVisibility(View.GONE);
        }
    };

    /**
     * Simulated progress for loads without a zip download: 2 percent every 30 ms, so 0 to 100
     * takes 50 steps, about 1.5 s. The label uses loading_new while MMKV "is_upgrade_version" is
     * set. On reaching 100 it stops reposting and schedules the loading-timeout message 8000 ms
     * later.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 如果进度条小于100
            if (loadingprogress < 100) {
                // 累加2

                loadingprogress += 2;

                // 显示loadingprogress
                progressbar.setProgress(loadingprogress);

                // 显示进度文字
                if (MMKV.defaultMMKV().decodeBool("is_upgrade_version")) {
                    loadingtext.setText(getString(R.string.loading_new) + "（" + loadingprogress + "%）");

                } else {
                    loadingtext.setText(getString(R.string.loading) + "（" + loadingprogress + "%）");
                }

                // 设置每隔30毫秒发送一次消息
                handler.postDelayed(this, 30);
            } else {

                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = handleWhat_loadingTimeout;
                        handler.sendMessage(msg);
                    }
                }, 8000);

            }
        }
    };
    /**
     * Simulated progress while a zip downloads: 1 percent every 150 ms up to 80, about 12 s from
     * 0. It then stops by itself; the first real progress callback removes it earlier.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            // 如果进度条小于80
            if (loadingprogress < 80) {
                // 累加1

                loadingprogress++;
                // 显示loadingprogress
                progressbar.setProgress(loadingprogress);
                // 显示进度文字
                loadingtext.setText(getString(R.string.loading) + "（" + loadingprogress + "%）");
                // 设置每隔150毫秒发送一次消息
                handler.postDelayed(this, 150);
            }
        }
    };
    /**
     * Total online time in seconds before the click-more-game guide may show: 15 * 60 = 900.
     */
    int showGuideTimeLimit = 15 * 60;
    /**
     * The first slow shake puts the red point at x 0; later ones use 13 dp.
     */
    int firstmove = 1;
    /**
     * Skin ids last applied to the box and the exit page. -1 forces the first load, and an id
     * equal to the current skin skips reloading.
     */
    int lastMoreGameBoxSkinId = -1;
    int lastMoreGamePageSkinId = -1;
    /**
     * False from exitgame until 800 ms later. Until then changeSkin shows a loading toast and
     * ignores taps, including before the exit page has ever opened.
     */
    boolean isMoreGamePageReady = false;

    /**
     * Called by clickVideo after a game switch. It restarts playtotalgametime at 0 and jumps to
     * park stage 2 when the process-wide realplaytotalgametime has already passed
     * firstThreePark[1]. It also slides the more-game button up out of view (isShow 0) and parks
     * the red point off screen at x 3200.
     */
    public  void resetPlayTime(){
        click_tips.setVisibility(View.GONE);
        this.playtotalgametime = 0;
        if(realplaytotalgametime > firstThreePark[1]){
            showParkUI(2);
        }
        this.startAnimatormoregameBtn(0,1f);
        WebActivity.shakeRedPoint.setX(3200f);
        WebActivity.shakeRedPoint.setVisibility(View.GONE);

        videoshowed = false;
    }

    /**
     * The four helpers below all use the "firstplay" preferences file and commit synchronously, so
     * a value is written when the setter returns.
     */
    public void saveStrData(String key, String value) {
        SharedPreferences mySharedPreferences = getSharedPreferences("firstplay",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveIntData(String key, int value) {
        SharedPreferences mySharedPreferences = getSharedPreferences("firstplay",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public String getStrData(String key, String def) {
        SharedPreferences mySharedPreferences = getSharedPreferences("firstplay",
                Context.MODE_PRIVATE);
        return mySharedPreferences.getString(key, def);
    }

    public int getIntData(String key, int def) {
        SharedPreferences mySharedPreferences = getSharedPreferences("firstplay",
                Context.MODE_PRIVATE);
        return mySharedPreferences.getInt(key, def);
    }

    /**
     * Runs on each loop tick. Once a box video has been on screen for more than 5000 ms, it is
     * counted once and the start time is zeroed so the same showing is not counted again.
     * closeMoreGameLayout also zeroes the start time, so a video closed sooner is never counted.
     */
    public void checkMoreGamePlayingVideo() {
        if (moregame_playing_video_start_time != 0) {
            if (System.currentTimeMillis() - moregame_playing_video_start_time > 5000) {
                moregame_playing_video_start_time = 0;
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    // Names match if either contains the other, so several configs can match and
                    // each is incremented, each under its own gameName key, the one
                    // ModuleAddressBean211 reads back at the next start.
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(moregame_playing_video_name) || moregame_playing_video_name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        MainActivity.matrixConfigs.get(i).videoPlayTimes++;
                        MMKV.defaultMMKV().encode(MainActivity.matrixConfigs.get(i).gameName + "_videoPlayTimes", MainActivity.matrixConfigs.get(i).videoPlayTimes);
                        Util.d(this, "checkMoreGamePlayingVideo" + moregame_playing_video_name + "videoPlayTimes:" + MainActivity.matrixConfigs.get(i).videoPlayTimes);
                    }
                }
            }
        }
    }

    /**
     * Starts the one-second loop: the runnable does its checks and then reposts itself 1000 ms
     * later on the main looper. onCreate calls this once; onDestroy removes the callbacks.
     */
    private void loopTimerHandler() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Returning here skips the repost at the end, so in privacy-policy check mode the
                // loop stops for this instance on the first such tick.
                if (Util.isCheckPrivacyPolicy) {
                    return;
                }
                checkMoreGamePlayingVideo();
                checkGuideJumpOut();
                checkGuideOpenCatHouse();
                checkTipsCatHouse();
                // Both counters advance even while the game is paused by the box or the exit page.
                realplaytotalgametime++;
                todayTotalGameTime++;
                checkShowBackToPreviousGameButton();
                Util.updateGameTotalPlayTime(Util.currentGameId);
                // Tip lifetimes, checked every tick: the change-skin and gengduo tips go after
                // more than 6 seconds, and the click tip after more than 2 seconds since loading
                // ended.
                if (((playtotalgametime - huanfu_loadingtime) > (tipkeeptime - 2)) && (huanfu_tips.getVisibility() == View.VISIBLE)) {
                    huanfu_tips.setVisibility(View.GONE);
                    animshowing = 0;
                }
                if (((playtotalgametime - gengduo_loadingtime) > (tipkeeptime - 2)) && (gengduotip.getVisibility() == View.VISIBLE)) {
                    gengduotip.setVisibility(View.GONE);
                    animshowing = 0;
                }
                if (((playtotalgametime - loading_time) > 2) && (click_tips.getVisibility() == View.VISIBLE)) {
                    click_tips.setVisibility(View.GONE);
                    animshowing = 0;
                }
                // Skin countdown kept in the static getskinlefttime. While it is above 0 it drops
                // by 1 per tick and the remaining time is shown; the label appears while the
                // change-skin button is visible, and the frame while that button or the exit page
                // is.
                if (getskinlefttime > 0) {
                    getskinlefttime--;
                    String afterminute = Util.GetMinutes(getskinlefttime);
                    if (findViewById(R.id.changeSkin).getVisibility() == View.VISIBLE && remaintime.getVisibility() == View.GONE) {
                        remaintime.setVisibility(View.VISIBLE);
                    }
                    if ((findViewById(R.id.changeSkin).getVisibility() == View.VISIBLE || newExitGameLayout.getVisibility() == View.VISIBLE) && remaintimeframe.getVisibility() == View.GONE) {
                        remaintimeframe.setVisibility(View.VISIBLE);
                    }
                    remaintime.setText(afterminute);
                } else  if (getskinlefttime <= 0 && getskinlefttime != -1000) {
                    getskinlefttime = -1000;
                    if (getskinIndex == 0) {
                        cangetskintype_ = 1;
                        remaintimeframe.setVisibility(View.GONE);
                        remaintime.setVisibility(View.GONE);
                        xinzhuti_loadingtime = playtotalgametime;
                        showXinZhuTiTipAnim();
                        SharedPreferences firstplay = getSharedPreferences("firstplay",
                                MODE_PRIVATE);
                        SharedPreferences.Editor edit = firstplay.edit();
                        edit.putInt("getskinIndex", 1);
                        edit.commit();
                    } else if (getskinIndex == 1) {
                        cangetskintype_ = 1;
                        remaintime.setVisibility(View.GONE);
                        remaintimeframe.setVisibility(View.GONE);
                        xinzhuti_loadingtime = playtotalgametime;
                        showXinZhuTiTipAnim();
                        SharedPreferences firstplay = getSharedPreferences("firstplay",
                                MODE_PRIVATE);
                        SharedPreferences.Editor edit = firstplay.edit();
                        edit.putInt("getskinIndex", 2);
                        edit.commit();
                    } else if (getskinIndex == 2) {
                        cangetskintype_ = 1;
                        remaintime.setVisibility(View.GONE);
                        remaintimeframe.setVisibility(View.GONE);
                        xinzhuti_loadingtime = playtotalgametime;
                        showXinZhuTiTipAnim();
                        SharedPreferences firstplay = getSharedPreferences("firstplay",
                                MODE_PRIVATE);
                        SharedPreferences.Editor edit = firstplay.edit();
                        edit.putInt("getskinIndex", 3);
                        edit.commit();
                    }
                }

                // The rest of the tick counts only unpaused play.
                if (gamestop__ == 0) {
                    playtotalgametime += 1;
                    if (isfirst__ == 1) {
                        // First launch: a return from the exit page sets slot 2 to now plus
                        // parkDelayAfterReturn, and stage 1 moves to 2 once play passes slot 1.
                        if (returnfromfindpage == 1) {
                            returnfromfindpage = 0;
                            firstThreePark[2] = playtotalgametime + parkDelayAfterReturn;
                        }
                        if (parkPlayingState == 1 && returnfromfindpage == 0) {
                            if (playtotalgametime > firstThreePark[1]) {
                                parkPlayingState = 2;
                                showParkUI(2);
                            }
                        } else if (parkPlayingState == 2) {
                            if (playtotalgametime > firstThreePark[2]) {
                            }
                        }
                    } else {
                        // Later launches do the same with secondThreePark.
                        if (returnfromfindpage == 1) {
                            returnfromfindpage = 0;
                            secondThreePark[2] = playtotalgametime + parkDelayAfterReturn;
                        }
                        if (parkPlayingState == 1 && returnfromfindpage == 0) {
                            if (playtotalgametime > secondThreePark[1]) {
                                parkPlayingState = 2;
                                showParkUI(2);
                            }
                        }
                    }

                    // 每隔一段随机时间轮播广告文字
                    if (playtotalgametime > marquee_time11_ && marquee_changetime_ == 0) {
                        // First marquee, after marquee_time11_ = 240 seconds of play: a fixed
                        // hint, shown only with transmit support. It records the start time and
                        // draws the gap to the next marquee.
                        marquee_text.setText(Html.fromHtml("    新手提示：玩家点击左侧“<font color=\"#f8432b\">悬浮球</font>”或右上角按钮，发现更多爆款游戏！！"));
                        if (Configs.isSupportTransmit) {
                            marquee_layout.setVisibility(View.VISIBLE);
                        }
                        marquee_changetime_ = playtotalgametime;
                        marquee_randomtime_=(int) (marquee_time22_+Math.random()*(marquee_time33_-marquee_time22_+1));
                        int len = marquee_text.getText().length();
                        // Hide time and scroll length both scale with text length: 50 characters
                        // give 18 seconds on screen and a 19500 ms scroll.
                        marqueegonetime = playtotalgametime + (int) (len * 0.36f);
                        marquee_text.setRndDuration(len * 390);
                        marquee_text.startScroll();
                    }
                    // Later marquees rotate through marqueetexts once the random gap since the
                    // last one has passed.
                    if (playtotalgametime > marquee_changetime_+marquee_randomtime_ && marquee_changetime_ > 0) {
                        marquee_text.setText(Html.fromHtml(marqueetexts[marquee_playtextindex_]));
                        if (Configs.isSupportTransmit) {
                            marquee_layout.setVisibility(View.VISIBLE);
                        }
                        marquee_playtextindex_ = marquee_playtextindex_ + 1;
                        if (marquee_playtextindex_ == marqueetexts.length) {
                            marquee_playtextindex_ = 0;
                        }
                        marquee_changetime_ = playtotalgametime;
                        marquee_randomtime_=(int) (marquee_time22_+Math.random()*(marquee_time33_-marquee_time22_+1));
                        int len = marquee_text.getText().length();
                        marqueegonetime = playtotalgametime + (int) (len * 0.36f);
                        marquee_text.setRndDuration(len * 390);
                        marquee_text.startScroll();
                    }
                    // Hides the marquee once its time is up.
                    if (playtotalgametime > marqueegonetime && marquee_layout.getVisibility() == View.VISIBLE) {
                        marquee_layout.setVisibility(View.GONE);
                    }
                    if (isfirst__ == 1) {
                        // First-launch change-skin tip after 30 seconds, shown once and only while
                        // the change-skin button is visible.
                        if (playtotalgametime > tipshuanfutime__ && tipshuanshowed__ == 0 && (findViewById(R.id.changeSkin).getVisibility() == View.VISIBLE)) {
                            tipshuanshowed__ = 1;
                            huanfu_loadingtime = playtotalgametime;
                            showHuanfuTipAnim();
                        }
                    }
                    // The baokuan and zheliyeyou tips go after more than 3 seconds.
                    if (gengduobaokuantip.getVisibility() == View.VISIBLE) {
                        float f = playtotalgametime - gengduobaokuan_loadingtime;
                        if (f > (tipkeeptime - 5)) {
                            gengduobaokuantip.setVisibility(View.GONE);
                            animshowing = 0;
                        }
                    }
                    if (zheliyeyoutip.getVisibility() == View.VISIBLE) {
                        float f = playtotalgametime - zheliyeyou_loadingtime;
                        if (f > (tipkeeptime - 5)) {
                            zheliyeyoutip.setVisibility(View.GONE);
                            animshowing = 0;
                        }
                    }
                }
                // Reposting at the end keeps exactly one pending tick, which onDestroy's
                // removeCallbacksAndMessages cancels.
                loopCheckTimerHandler.postDelayed(this, 1000);
            }
        };
        loopCheckTimerHandler.post(runnable);
    }

    /**
     * Starts matrix game adid1 via Util.startGame, passing -1 when leaving the cat house and -2
     * otherwise. It records the game as last played and hides the back button; getMatrixGame must
     * find the id.
     */
    private void openMatrixGame(int adid1) {
        Game matrixGame = Configs.getMatrixGame(adid1);
        Util.d(TAG, "open matrix game -> " + matrixGame);
        saveLastPlayGame(matrixGame.getGame().getName());
        buttonBackToPrevious.setVisibility(View.GONE);
        Util.startGame(context_, Util.currentGameId.intValue() == Configs.catHouseId ? -1 : -2, matrixGame);
    }

    /**
     * Finds the matrix configs whose videoName contains gameName or is contained in it. Each match
     * overwrites playIndex and "playgameid", so the last match wins and no match leaves both
     * unchanged.
     */
    private void saveLastPlayGame(String gameName) {
        for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
            if (MainActivity.matrixConfigs.get(i).videoName.contains(gameName) || gameName.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                playIndex = MainActivity.matrixConfigs.get(i).id;
                SharedPreferences firstplay = getSharedPreferences("firstplay",
                        MODE_PRIVATE);
                SharedPreferences.Editor edit = firstplay.edit();
                edit.putInt("playgameid", playIndex);
                edit.commit();
            }
        }
    }

    /**
     * Skips waiting when MMKV "not_use_x5" is set or the X5 core is ready. Otherwise it shows the
     * loading overlay at 0 % and lets mReceiver call initializeWebView when the core reports it is
     * done.
     */
    private void checkX5Core() {
        Log.d(TAG, "checkX5Core");
        if (MMKV.defaultMMKV().decodeBool("not_use_x5") || QbSdk.isTbsCoreInited()) {
            initializeWebView();
        } else {
            findViewById(R.id.loading_tips_layer).setVisibility(View.GONE);
            loadingUI.setVisibility(View.VISIBLE);
            progressbar.setProgress(0);
            loadingtext.setText(getString(R.string.loading) + "（" + 0 + "%）");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("x5core");
            intentFilter.addAction("x5core_progress");
            registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Builds the game page once; the null check lets both the receiver and checkX5Core call it.
     * The WebView uses the application context and exposes AJInterface to scripts as "admanager".
     * initSettingAndData must run before downloadGame because it parses the intent's game and sets
     * requestUrl and downloadUrl. When the intent has no game, it destroys the view and finishes,
     * and the second null check stops here.
     */
    private void initializeWebView() {
        Log.d(TAG, "initializeWebView");
        if (webView != null) {
            return;
        }

        if (MMKV.defaultMMKV().decodeBool("is_use_online_version")) {
            findViewById(R.id.loading_tips_layer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.loading_tips_layer).setVisibility(View.VISIBLE);
            GameEvent.dge(this, "show_loading_tips_layer");
        }

        webView = new WebView(getApplicationContext());
        try {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.addJavascriptInterface(new AJInterface(this), "admanager");

        webViewContainer.addView(webView);
        AdUtil.getInstance().setWebView(webView);
        AdUtil.getInstance().initialize(this, mExpressContainer);
        AdUtil.getInstance().initializeAdSDK(this, getApplication());
        initSettingAndData();
        if (webView == null) {
            return;
        }
        // Shows the configured display name when a config's gameName and the game name contain one
        // another; the last match wins.
        for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
            if (MainActivity.matrixConfigs.get(i).gameName.contains(game.getGame().getName()) || game.getGame().getName().contains(MainActivity.matrixConfigs.get(i).gameName)) {
                tvGameName.setText(MainActivity.matrixConfigs.get(i).gameShowName);
            }
        }
        Glide.with(this).asBitmap().load("http://cdn.example/" + game.getGame().getRoundIcon()).into(target);

        if (null != moregame_icon_img) {
            Util.glideLoadImage(this, "http://cdn.example/" + game.getGame().getRoundIcon(), moregame_icon_img);
        }
        if (game.getGame().getLandScape() == 1) {
            isHorizontal = true;
        } else {
            isHorizontal = false;
        }

        // Loads the game, fetches the matrix plates and sends the "in" report, in that order.
        downloadGame(downloadUrl);
        requestGameMatchPlateList();
        loginGameReport();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while a game runs.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //读取近期游戏
        gameListRecentPlay = ((MyApplication) this.getApplicationContext()).getGameListRecentPlay();

        // No "isfirst" value means first launch: both first flags are set, the first-day video
        // time is used, and "isfirst" = 0 is stored with today's day string. A later launch sets
        // the first-day values again only when the day string matches.
        SharedPreferences spFirstTime = getSharedPreferences("firstplay", MODE_PRIVATE);
        int isfirst = spFirstTime.getInt("isfirst",1);
        if(isfirst == 1)
        {
            isfirst__ = 1;
            isfirstday_ = 1;
            Calendar cal = Calendar.getInstance();
            // Day string: year, zero-based month and day of month joined with no separators.
            String now_ = "" + cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH) + cal.get(Calendar.DAY_OF_MONTH);
            videoplaytime_ = firstDayVideoPlayTime;
            SharedPreferences firstplay = getSharedPreferences("firstplay",MODE_PRIVATE);
            SharedPreferences.Editor edit= firstplay.edit();
            edit.putInt("isfirst",0);
            edit.putString("firstday",now_);
            edit.commit();
        }
        else{
            isfirst__ = 0;
            Calendar cal = Calendar.getInstance();
            String now_ = "" + cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH) + cal.get(Calendar.DAY_OF_MONTH);

            String firstday = spFirstTime.getString("firstday","");
            if(now_.equals(firstday))
            {
                videoplaytime_ = firstDayVideoPlayTime;
                isfirstday_ = 1;
            }
        }


        // From Android P on, lets the window draw into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        context_ = this;
        setContentView(R.layout.activity_web);
        webViewContainer = findViewById(R.id.webViewContainer);
        ivLogo = findViewById(R.id.ivLogo);
        tvGameName = findViewById(R.id.gameName);
        recMatrixBgView = findViewById(R.id.recMatrixBgView);
        recMatrixContainer = findViewById(R.id.recMatrixContainer);
        lyContentLeftMatrix = findViewById(R.id.lyContentLeftMatrix);
        favorite1 = findViewById(R.id.favorite1);

        ivPopTipHandBack = findViewById(R.id.ivPopTipHandBack);
        ivPopTipHandLeft = findViewById(R.id.ivPopTipHandLeft);

        shakeRedPoint = findViewById(R.id.shakeRedPoint);
        recMatrixSwitchLayout = findViewById(R.id.recMatrixSwitchLayout);
        recMatrixSwitch = findViewById(R.id.recMatrixSwitch);
        closeUI = findViewById(R.id.closeUI);
        backRecVer = findViewById(R.id.backRecVer);
        closeUI_hor = findViewById(R.id.closeUI_hor);
        backRecHor = findViewById(R.id.backRecHor);

        loadingUI = findViewById(R.id.loadingUI);
        loadingtext = findViewById(R.id.loadingtext);
        progressbar = findViewById(R.id.loading_progress);
        mExpressContainer = findViewById(R.id.express_container);
        // Keeps the ad container above its siblings.
        mExpressContainer.bringToFront();
        rectTurningPage = findViewById(R.id.scroll_pageturning);
        park_anim = findViewById(R.id.park_anim);
        park_arrow = findViewById(R.id.left_triangle);
        park_arrow.setX(0);

        moregameBtn = findViewById(R.id.moregameBtn);
        moregame_light = findViewById(R.id.moregame_light);

        // Resource ids are looked up by name; a missing name gives 0.
        awardImgs[0] = getResources().getIdentifier("park_01", "mipmap", getPackageName());
        awardImgs[1] = getResources().getIdentifier("park_02", "mipmap", getPackageName());
        awardImgs[2] = getResources().getIdentifier("park_03", "mipmap", getPackageName());
        awardImgs[3] = getResources().getIdentifier("park_04", "mipmap", getPackageName());
        awardImgs[4] = getResources().getIdentifier("park_05", "mipmap", getPackageName());
        awardImgs[5] = getResources().getIdentifier("park_06", "mipmap", getPackageName());
        awardImgs[6] = getResources().getIdentifier("park_07", "mipmap", getPackageName());
        awardImgs[7] = getResources().getIdentifier("park_08", "mipmap", getPackageName());
        awardImgs[8] = getResources().getIdentifier("park_09", "mipmap", getPackageName());
        awardImgs[9] = getResources().getIdentifier("park_10", "mipmap", getPackageName());
        awardImgs[10] = getResources().getIdentifier("park_11", "mipmap", getPackageName());
        awardImgs[11] = getResources().getIdentifier("park_12", "mipmap", getPackageName());

        moregamelight[0] = getResources().getIdentifier("moregame_light1", "mipmap", getPackageName());
        moregamelight[1] = getResources().getIdentifier("moregame_light2", "mipmap", getPackageName());

        videoPlayer = findViewById(R.id.videoPlayer);
        animlayout = findViewById(R.id.animlayout); //弹出视频动画
        animlayout_videoback = findViewById(R.id.animlayout_videoback);
        hideVideoUI();

        // Binds the box views for the variant letter. Only "c" and "d" bind the left and right
        // buttons. "b" binds four icon and player-count rows instead of a single icon, and no
        // video player. Only "d" binds the side previews that refresh_moregame_pagedui draws into.
        // Fields that are not bound stay null.
        if (Configs.currentMoreGameType.equals("c")) {
            moregame_layout = findViewById(R.id.moregame);
            moregame_videoPlayer = findViewById(R.id.moregame_videoPlayer);
            moregame_animlayout = findViewById(R.id.moregame_animlayout);
            moregame_bt_close = findViewById(R.id.moregame_bt_close);
            moregame_icon_img = findViewById(R.id.icon_img);
            moregame_nametext = findViewById(R.id.gamename_text);
            moregame_scoretext = findViewById(R.id.gamescore_text);
            moregame_leftbtn = findViewById(R.id.moregame_leftbtn);
            moregame_rightbtn = findViewById(R.id.moregame_rightbtn);
            moregame_entergamebtn = findViewById(R.id.moregame_entergame);
            moregame_thum = findViewById(R.id.appVideoThum04);
        } else if (Configs.currentMoreGameType.equals("a")) {
            moregame_layout = findViewById(R.id.moregame02);
            moregame_videoPlayer = findViewById(R.id.moregame_videoPlayer02);
            moregame_animlayout = findViewById(R.id.moregame_animlayout02);
            moregame_bt_close = findViewById(R.id.moregame_bt_close02);
            moregame_icon_img = findViewById(R.id.icon_img02);
            moregame_nametext = findViewById(R.id.gamename_text02);
            moregame_scoretext = findViewById(R.id.gamescore_text02);
            moregame_thum = findViewById(R.id.appVideoThum04);
            moregame_entergamebtn = findViewById(R.id.moregame_entergame02);
        } else if (Configs.currentMoreGameType.equals("b")) {
            moregame_layout = findViewById(R.id.moregame03);
            moregame_videoPlayer = findViewById(R.id.moregame_videoPlayer03);
            moregame_animlayout = findViewById(R.id.moregame_animlayout03);
            moregame_bt_close = findViewById(R.id.moregame_bt_close03);
            moregame_nametext = findViewById(R.id.gamename_text03);
            moregame_scoretext = findViewById(R.id.gamescore_text03);
            moregame_thum = findViewById(R.id.appVideoThum04);
            icon_img03_01 = findViewById(R.id.icon_img03_01);
            gamescore_text_players_01 = findViewById(R.id.gamescore_text_players_01);
            icon_img03_02 = findViewById(R.id.icon_img03_02);
            gamescore_text_players_02 = findViewById(R.id.gamescore_text_players_02);
            icon_img03_03 = findViewById(R.id.icon_img03_03);
            gamescore_text_players_03 = findViewById(R.id.gamescore_text_players_03);
            icon_img03_04 = findViewById(R.id.icon_img03_04);
            gamescore_text_players_04 = findViewById(R.id.gamescore_text_players_04);
            moregame_entergamebtn = findViewById(R.id.moregame_entergame03);
        } else if (Configs.currentMoreGameType.equals("d")) {
            moregame_layout = findViewById(R.id.moregame04);
            moregame_videoPlayer = findViewById(R.id.moregame_videoPlayer04);
            moregame_animlayout = findViewById(R.id.moregame_animlayout04);
            moregame_bt_close = findViewById(R.id.moregame_bt_close04);
            moregame_icon_img = findViewById(R.id.icon_img04);
            moregame_nametext = findViewById(R.id.gamename_middle_text04);
            moregame_scoretext = findViewById(R.id.gamescore_text04);
            moregame_leftbtn = findViewById(R.id.moregame_leftbtn04_big);
            moregame_rightbtn = findViewById(R.id.moregame_rightbtn04_big);
            moregame_thum = findViewById(R.id.appVideoThum04);

            moregame_img_left = findViewById(R.id.moregame_img_left);
            icon_left = findViewById(R.id.icon_left);
            moregame_img_right = findViewById(R.id.moregame_img_right);
            gamename_right_text04 = findViewById(R.id.gamename_right_text04);
        }

        buttonBackToPrevious = findViewById(R.id.backTo);
        backToGameIcon = findViewById(R.id.backToGameIcon);

        // Registers the box player under its tag so the prev and next methods can release it and
        // fetch it back.
        VideoViewManager.instance().add(moregame_videoPlayer, more_game_box_video_player_tag);

        // Consumes every touch on the box so it never reaches the game below.
        moregame_layout.setOnTouchListener((v, event) -> {//弹出游戏框体不穿透
            return true;
        });

        //给复选框设置关闭游戏的监听
        recMatrixSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            // Any change of the switch, in either direction, runs closeGame. Taps on the switch
            // area and on the park arrow toggle it.
            closeGame(null);
        });

        //岔路口红点的初始位置
        shakeRedPoint_initX = BaseToast.dip2px(this, 11);
        shakeRedPoint_initY = BaseToast.dip2px(this, 184);
        MMKV kv = MMKV.defaultMMKV();
        kv.decodeBool("tip_close_done", false);

        // Screen height in pixels, used to clamp the switch drag.
        int screenHeight = getScreenHeight();
        Util.d(TAG, "----screenHeight:" + screenHeight);
        //拖动岔路口按钮，移动其上下位置
        recMatrixSwitchLayout.setOnTouchListener(new View.OnTouchListener() {
            // Dragging the switch area more than 30 px vertically moves it with the finger,
            // clamped between dp_40 and the screen height minus dp_100, and the park arrow follows
            // its Y. A touch that never passes 30 px counts as a tap: ACTION_UP stops the shake
            // and toggles the switch.
            float rawY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getRawY() - rawY) > 30) {
                            gamemenu_moved = true;
                            closeGuideDrawerScroll(null);
                            Util.d(TAG, "----rawY:" + event.getRawY());

                            if (event.getRawY() < getResources().getDimension(R.dimen.dp_40)) {//最大上下区域
                                recMatrixSwitchLayout.setY(getResources().getDimension(R.dimen.dp_40));
                            } else if (event.getRawY() > screenHeight - getResources().getDimension(R.dimen.dp_100)) {
                                recMatrixSwitchLayout.setY(screenHeight - getResources().getDimension(R.dimen.dp_100));
                            } else {
                                recMatrixSwitchLayout.setY(event.getRawY());
                            }
                            park_arrow.setY(recMatrixSwitchLayout.getY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (gamemenu_moved) {
                            gamemenu_moved = false;
                        } else {
                            stopShakeAnimationTask();
                            recMatrixSwitch.toggle();
                        }
                        break;
                }
                return true;
            }
        });

        //左右滑动切换上一个/下一个游戏
        rectTurningPage.setOnTouchListener(new View.OnTouchListener() {
            // Horizontal swipe on the turning strip: more than 30 px to the right shows the
            // previous box video, more than 30 px to the left the next one; shorter swipes are
            // ignored.
            float rawX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float dis = event.getRawX() - rawX;
                        if (dis > 30) {
                            moregame_pregaame(rectTurningPage);
                        } else if (dis < -30) {
                            moregame_nextgaame(rectTurningPage);
                        }
                        break;
                }
                return true;
            }
        });

        //移动引导区域
        park_arrow.setOnTouchListener(new View.OnTouchListener() {
            // Dragging the arrow moves both the switch and the arrow, but only while the finger is
            // between dp_20 and dp_150 + dp_400 + dp_160. The switch is then clamped at dp_20 +
            // dp_400 + dp_160 and the arrow dp_10 below that. A tap toggles the switch as above.
            float rawY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getRawY() - rawY) > 30) {
                            gamemenu_moved = true;
                            if (event.getRawY() > getResources().getDimension(R.dimen.dp_20) &&
                                    event.getRawY() < getResources().getDimension(R.dimen.dp_150) +
                                            getResources().getDimension(R.dimen.dp_400) +
                                            getResources().getDimension(R.dimen.dp_160)
                            ) {//最大上下区域
                                recMatrixSwitchLayout.setY(event.getRawY());

                                park_arrow.setY(event.getRawY() + getResources().getDimension(R.dimen.dp_10));

                                if (recMatrixSwitchLayout.getY() > getResources().getDimension(R.dimen.dp_20) + getResources().getDimension(R.dimen.dp_400) + getResources().getDimension(R.dimen.dp_160)) {
                                    recMatrixSwitchLayout.setY(getResources().getDimension(R.dimen.dp_20) + getResources().getDimension(R.dimen.dp_400) + getResources().getDimension(R.dimen.dp_160));
                                }

                                if (park_arrow.getY() > getResources().getDimension(R.dimen.dp_20) + getResources().getDimension(R.dimen.dp_400) + getResources().getDimension(R.dimen.dp_160) + getResources().getDimension(R.dimen.dp_10)) {
                                    park_arrow.setY(getResources().getDimension(R.dimen.dp_20) + getResources().getDimension(R.dimen.dp_400) + getResources().getDimension(R.dimen.dp_160) + getResources().getDimension(R.dimen.dp_10));
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (gamemenu_moved) {
                            gamemenu_moved = false;
                        } else {
                            stopShakeAnimationTask();
                            recMatrixSwitch.toggle();
                        }
                        break;
                }
                return true;
            }
        });

        initNewExitView();

        // Reads the park thresholds from config playIndex - 1, so playIndex is 1-based;
        // "60;300;900" gives slots 60, 300 and 900. When the list has no entry at that index, the
        // arrays stay at 0 and only the sizes are logged.
        if (MainActivity.matrixConfigs.size() > 0 && MainActivity.matrixConfigs.size() > playIndex - 1) {
            String firstThreePark = MainActivity.matrixConfigs.get(playIndex - 1).firstThreePark;
            String secondThreePark = MainActivity.matrixConfigs.get(playIndex - 1).secondThreePark;
            String[] first = firstThreePark.split(";");
            this.firstThreePark[0] = Integer.parseInt(first[0]);
            this.firstThreePark[1] = Integer.parseInt(first[1]);
            this.firstThreePark[2] = Integer.parseInt(first[2]);

            String[] second = secondThreePark.split(";");
            this.secondThreePark[0] = Integer.parseInt(second[0]);
            this.secondThreePark[1] = Integer.parseInt(second[1]);
            this.secondThreePark[2] = Integer.parseInt(second[2]);
        } else {
            Log.e(TAG, String.format("size:%s index:%s", MainActivity.matrixConfigs.size(), playIndex));
        }

        // post queues the first tick behind onCreate, so the tip and countdown views bound below
        // exist before the loop reads them.
        loopTimerHandler();

        click_tips = findViewById(R.id.park_icon_tips);
        huanfu_tips = findViewById(R.id.huanfu_tips);
        gengduotip = findViewById(R.id.gengduotip);
        xinzhutitip = findViewById(R.id.xinzhutitip);
        gengduobaokuantip = findViewById(R.id.gengduobaokuantip);
        zheliyeyoutip = findViewById(R.id.zheliyeyoutip);

        // Reapplies the static park stage from an earlier instance; stage 3 is not restored here.
        if (WebActivity.parkPlayingState == 1) {
            showParkUI(1);
        } else if (WebActivity.parkPlayingState == 2) {
            showParkUI(2);
        }

        marquee_text = findViewById(R.id.marquee_text); //滚动公告
        marquee_text.setSelected(true);
        marquee_layout = findViewById(R.id.marquee_layout); //文字公告
        remaintime = findViewById(R.id.remaintime);
        remaintimeframe = findViewById(R.id.remaintime_frame);
        // Restores the skin countdown. A round with no stored start time records now and starts
        // full; otherwise the remainder is the round length minus the elapsed seconds, clamped at
        // 0. For round 0, a start 120 s ago gives 180, and one 400 s ago gives 0, which the first
        // tick turns into a grant.
        getskinIndex = spFirstTime.getInt("getskinIndex", 0);
        Util.d(this, "onCreate->getSkinIndex:" + getskinIndex);

        if (getskinIndex == 0) {
            String startcounttime = this.getStrData("getskin_firstround_starttime", "");
            if (startcounttime.length() == 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    String date = format.format(new Date());
                    Log.e("Current Date Time : ", date);
                    this.saveStrData("getskin_firstround_starttime", date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                getskintime11 = skinRound0Time;
                Util.d(this, "onCreate->startcounttime:" + startcounttime);
            } else {
                try {
                    String day = startcounttime;
                    Date startcount = Util.stringToDate(day, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    Date end = new Date();
                    int s = (int) ((end.getTime() - startcount.getTime()) / 1000);
                    int _lefttime = skinRound0Time - s;
                    getskintime11 = (_lefttime < 0) ? 0 : _lefttime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            getskinlefttime = getskintime11;
        } else if (getskinIndex == 1) {
            String startcounttime = this.getStrData("getskin_secondround_starttime", "");
            if (startcounttime.length() == 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    String date = format.format(new Date());
                    Log.e("Current Date Time : ", date);
                    this.saveStrData("getskin_secondround_starttime", date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                getskintime22 = skinRound1Time;
            } else {
                try {
                    String day = startcounttime;
                    Date startcount = Util.stringToDate(day, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    Date end = new Date();
                    int s = (int) ((end.getTime() - startcount.getTime()) / 1000);
                    int _lefttime = skinRound1Time - s;
                    // For rounds 1 and 2 the new or resumed value goes into getskintime22, which is
                    // what getskinlefttime copies below.
                    getskintime22 = (_lefttime < 0) ? 0 : _lefttime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            getskinlefttime = getskintime22;
        } else if (getskinIndex == 2) {
            String startcounttime = this.getStrData("getskin_thirdround_starttime", "");
            if (startcounttime.length() == 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    String date = format.format(new Date());
                    Log.e("Current Date Time : ", date);
                    this.saveStrData("getskin_thirdround_starttime", date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                getskintime22 = skinRound2Time;
            } else {
                try {
                    String day = startcounttime;
                    Date startcount = Util.stringToDate(day, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    Date end = new Date();
                    int s = (int) ((end.getTime() - startcount.getTime()) / 1000);
                    int _lefttime = skinRound2Time - s;
                    getskintime22 = (_lefttime < 0) ? 0 : _lefttime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            getskinlefttime = getskintime22;
        } else {
            // Round 3 or beyond has no countdown, so its views stay hidden.
            remaintime.setVisibility(View.GONE);
            remaintimeframe.setVisibility(View.GONE);
        }

        refreshRedirectUnit(!Util.isHideInGameView(), !Util.isHideCloseButton());
        Util.d(this, "onCreate->getskinlefttime:" + getskinlefttime);

        refreshSkin();

        // Called after the views and preferences are ready, since initializeWebView may run
        // immediately from here.
        checkX5Core();

        initializeCatHouseIconScaleEffect();
    }

    /**
     * Every 30000 ms, starting at once, a Timer thread asks the UI thread to pulse the cat-house
     * icon: scale 1.28 to 1.0 for 1000 ms with two reverse repeats, three legs that end at 1.0.
     * Nothing happens once MMKV "is_today_cat_house_opened" is set, or while today's play time is
     * below 2700 s. todayTotalGameTime is read at each firing, so the loop's increments count.
     */
    private void initializeCatHouseIconScaleEffect()
    {
        todayTotalGameTime = MMKV.defaultMMKV().decodeLong("today_total_game_time");
        Util.d(TAG, "initializeCatHouseIconScaleEffect->todayTotalGameTime:" + todayTotalGameTime);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(findViewById(R.id.openCatHouse),"scaleX",1.28f,1.0F);//JellyRripple
        animator1.setDuration(1000);
        animator1.setRepeatCount(2);
        animator1.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(findViewById(R.id.openCatHouse),"scaleY",1.28f,1.0F);//JellyRripple
        animator2.setDuration(1000);
        animator2.setRepeatCount(2);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);

        java.util.Timer timer = new Timer();
        catHouseIconTimer = timer;

        //定时器立即开始，每30000毫秒执行一次
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(()->{
                    if(MMKV.defaultMMKV().decodeBool("is_today_cat_house_opened"))
                    {
                        return;
                    }

                    if(todayTotalGameTime < 45 * 60)
                    {
                        return;
                    }

                    animator1.start();
                    animator2.start();
                });
            }
        },0,30000);
    }

    private void testWebView2()
    {
        webView2 = new WebView(getApplicationContext());

        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(320, 640);

        try
        {
            webView2.setLayoutParams(layoutParam);
        }
        catch (Exception e){ e.printStackTrace();}

        webView2.setBackgroundColor(0xFF0000);
        webViewContainer.addView(webView2);

        WebSettings webSettings = webView2.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        try {
            Method m = webView2.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
            if (m != null) {
                m.invoke(webView2.getSettings(), new Object[]{true});
            }

        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        webView2.loadUrl("file:///android_asset/test/index.html");
    }

    /**
     * Polls every 200 ms on a Timer thread until the X5 core reports ready, then stops itself and
     * sends code 1, which handler ignores.
     */
    public void startTimer()
    {
        mTimer = new Timer();
        mTask = new TimerTask()
        {
            @Override
            public void run()
            {
                if(QbSdk.isTbsCoreInited())
                {
                    stopTimer();
                    Message msg = Message.obtain();
                    msg.what = handlerWhat_x5coreInitialized;
                    handler.sendMessage(msg);
                }
            }
        };
        mTimer.schedule(mTask, 0, 200);
    }

    /**
     * The null checks make a repeated call a no-op.
     */
    public void stopTimer(){
        if(null != mTask)
        {
            mTask.cancel();
            mTask = null;
        }
        if(null != mTimer)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // bShowChangeSkin 需要更换背景的时候
    // bShowExitBtn 需要退出的时候
    public void refreshRedirectUnit(boolean bShowChangeSkin, boolean bShowExitBtn)
    {
        // In privacy-policy check mode, the cat-house and exit icons become the privacy and
        // user-policy icons, the bar is shown and the park views are hidden. Otherwise the two
        // parameters pick one of four bar layouts.
        if(Util.isCheckPrivacyPolicy) {
            ImageView catHouseIconImageView = findViewById(R.id.openCatHouse);
            catHouseIconImageView.setImageResource(getResources().getIdentifier("icon_privacy_policy","mipmap",getPackageName()));

            ImageView exitBtnImageView = findViewById(R.id.exitbtn);
            exitBtnImageView.setImageResource(getResources().getIdentifier("icon_user_policy","mipmap",getPackageName()));

            showTopRightBar(true);
            park_arrow.setVisibility(View.GONE);
            park_anim.setVisibility(View.GONE);
        }
        else {
            Log.d(TAG, "refreshRedirectUnit->showChangeSkin:"+bShowChangeSkin+" bShowExitBtn:"+bShowExitBtn);

            // Out of the game both buttons are forced on. Without transmit support or in the cat
            // house both are forced off, and this later rule wins.
            bShowChangeSkin |= !isInGame;
            bShowExitBtn |= !isInGame;
            if (!Configs.isSupportTransmit || Util.currentGameId.intValue() == Configs.catHouseId) {
                bShowChangeSkin = false;
                bShowExitBtn = false;
            }

            View exitBtnView = findViewById(R.id.exitbtn);
            View exitBigTouchView = findViewById(R.id.exitbtn_bigtouch);

            View catHouseView = findViewById(R.id.openCatHouse);
            View changeButton = findViewById(R.id.changeSkin_bigtouch);

            View favoriteMiddlleLine = findViewById(R.id.favorite_midline);
            View favoriteBackView = findViewById(R.id.favorite_back);

            View remainTimeTextView = findViewById(R.id.remaintime_frame);
            View remainTimeText = findViewById(R.id.remaintime);

            ViewGroup.LayoutParams layoutParams = favoriteBackView.getLayoutParams();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;

            // Both buttons: width dp_83 and start margin dp_268. Change-skin only: dp_36 and
            // dp_273. Exit only: dp_36 and dp_312. Neither: everything is hidden and the size is
            // left as it was.
            if (bShowChangeSkin && bShowExitBtn) {
                favoriteMiddlleLine.setVisibility(View.VISIBLE);
                favoriteBackView.setVisibility(View.VISIBLE);

                catHouseView.setVisibility(View.VISIBLE);
                changeButton.setVisibility(View.VISIBLE);

                exitBtnView.setVisibility(View.VISIBLE);
                exitBigTouchView.setVisibility(View.VISIBLE);

                layoutParams.width = (int)getResources().getDimension(R.dimen.dp_83);

                params.setMarginStart((int)getResources().getDimension(R.dimen.dp_268));

            } else if (bShowChangeSkin && !bShowExitBtn) {
                favoriteMiddlleLine.setVisibility(View.GONE);
                favoriteBackView.setVisibility(View.VISIBLE);

                catHouseView.setVisibility(View.VISIBLE);
                changeButton.setVisibility(View.VISIBLE);

                exitBtnView.setVisibility(View.GONE);
                exitBigTouchView.setVisibility(View.GONE);

                layoutParams.width = (int)getResources().getDimension(R.dimen.dp_36);
                params.setMarginStart((int)getResources().getDimension(R.dimen.dp_273));

            } else if (!bShowChangeSkin && bShowExitBtn) {
                favoriteMiddlleLine.setVisibility(View.GONE);
                favoriteBackView.setVisibility(View.VISIBLE);

                catHouseView.setVisibility(View.GONE);
                changeButton.setVisibility(View.GONE);

                exitBtnView.setVisibility(View.VISIBLE);
                exitBigTouchView.setVisibility(View.VISIBLE);

                layoutParams.width = (int)getResources().getDimension(R.dimen.dp_36);
                params.setMarginStart((int)getResources().getDimension(R.dimen.dp_312));

            } else {
                favoriteMiddlleLine.setVisibility(View.GONE);
                favoriteBackView.setVisibility(View.GONE);

                catHouseView.setVisibility(View.GONE);
                changeButton.setVisibility(View.GONE);

                exitBtnView.setVisibility(View.GONE);
                exitBigTouchView.setVisibility(View.GONE);
            }


            // Tips that point at the change-skin button are hidden with it, which frees
            // animshowing.
            if (!bShowChangeSkin) {
                if (xinzhutitip != null && xinzhutitip.getVisibility() == View.VISIBLE) {
                    Log.d(TAG, "xinzhutitip.setVisibility(GONE)");
                    xinzhutitip.setVisibility(View.GONE);
                    animshowing = 0;
                }
                if (huanfu_tips != null && huanfu_tips.getVisibility() == View.VISIBLE) {
                    huanfu_tips.setVisibility(View.GONE);
                    animshowing = 0;
                }
            }

            favoriteBackView.setLayoutParams(layoutParams);

            // showTopRightBar sets every bar view to one visibility, so when the stored flag is
            // true it shows all of them again after the choice above; in the cat house it leaves
            // them alone.
            showTopRightBar(isShowTopRightBar);
        }
    }

    private void showTopRightBar(Boolean isShowTopRightBar) {
        this.isShowTopRightBar=isShowTopRightBar;
        Util.d(TAG,"showTopRightBar->visible:"+isShowTopRightBar.toString());

        // In the cat house only the flag is stored; the views keep their state.
        if(Util.currentGameId.intValue() == Configs.catHouseId)
        {
            return;
        }

        findViewById(R.id.favorite_midline).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);
        findViewById(R.id.favorite_back).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);
        // The favourite button shows and hides with the bar, beside it.
        findViewById(R.id.favorite2).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);

        findViewById(R.id.openCatHouse).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);
        findViewById(R.id.changeSkin_bigtouch).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);

        findViewById(R.id.exitbtn).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);
        findViewById(R.id.exitbtn_bigtouch).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);
    }

    /**
     * 扩大View的触摸和点击响应范围,最大不超过其父View范围
     *
     * @param view
     * @param expandTouchWidth
     */
    public static void expandTouchArea(final View view, final int expandTouchWidth) {
        // Posted to the parent so the hit rectangle is measured after layout. Each side grows by
        // expandTouchWidth pixels. A view holds one TouchDelegate, so a second call on another
        // child of the same parent replaces the first.
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= expandTouchWidth;
                bounds.bottom += expandTouchWidth;
                bounds.left -= expandTouchWidth;
                bounds.right += expandTouchWidth;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                parentView.setTouchDelegate(touchDelegate);
            }
        });
    }

    public void setMoregamePlayingVideoData(String gamename)
    {
        // Drops the last three characters of the name before it is matched against configs. A name
        // shorter than three characters makes substring throw, which the box callers catch.
        moregame_playing_video_name=gamename.substring(0,gamename.length()-3);
        moregame_playing_video_start_time=System.currentTimeMillis();
    }

    /**
     * Shows the previous box video, wrapping from index 0 to the last. The player is released by
     * tag, fetched back, detached, given a new controller and reattached, then plays muted and
     * looping with the new URL. A tap on the video enters the game at moregame_playindex as read
     * at tap time. On any exception the player is reattached if it was left detached.
     */
    public void moregame_pregaame(View v)
    {
        try {
            Log.e(TAG,"moregame_pregaame");
            VideoViewManager.instance().releaseByTag(more_game_box_video_player_tag,false);
            moregame_videoPlayer=VideoViewManager.instance().get(more_game_box_video_player_tag);
            moregame_animlayout.removeView(moregame_videoPlayer);

            MyVideoController controller = new MyVideoController(this);
            controller.setThumb(moregame_thum);
            int len=videotemp__.size();
            Log.d(TAG,"video count:"+len);
            if(moregame_playindex==0)
            {
                moregame_playindex=len-1;
            }else{
                moregame_playindex--;
            }
            Log.d(TAG,"moregame_playindex:"+moregame_playindex);
            controller.setOnSingleTapListener(()->
            {
                closeMoreGameLayout();
                clickVideo(videotemp__.get(moregame_playindex),1);
            });
            moregame_videoPlayer.setController(controller);

            String videourl;
            HttpProxyCacheServer proxy = ProxyVideoCacheManager.getProxy(this);
            // Videos go through the video cache proxy, which returns a local proxy URL for the
            // remote path.
            videourl=proxy.getProxyUrl("http://cdn.studio.example/"+videotemp__.get(moregame_playindex).getVideo().getVideoPath());

            // Indexes past matrixConfigs.size() - 2 take their video from Configs.disk2videourl at
            // the even slot gameindex * 2, and that proxied video also serves as the thumbnail.
            // Earlier indexes use the server image.
            if(moregame_playindex>MainActivity.matrixConfigs.size()-2){
                int gameindex=MainActivity.getGameId(videotemp__.get(moregame_playindex).getVideo().name);
                videourl=proxy.getProxyUrl("http://cdn.studio.example/"+Configs.disk2videourl[gameindex*2]);
                Glide.with(context_).load(videourl).into(moregame_thum);
            }else{
                Glide.with(context_).load("http://cdn.studio.example/"+videotemp__.get(moregame_playindex).getVideo().getImagePath()).into(moregame_thum);
            }

            Game.GameDTO TM=videotemp__.get(moregame_playindex).getVideo().game;
            String token=TM.getName();
            // The score defaults to 99 / 10 = 9.9 and takes the maxScore of the last config whose
            // videoName matches the game name.
            float fenshu = 99f / 10f;
            for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                if (MainActivity.matrixConfigs.get(i).videoName.contains(token)|| token.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                    fenshu = MainActivity.matrixConfigs.get(i).maxScore;
                }
            }
            moregame_scoretext.setText(fenshu + "");

            // Loads the game's round icon into the shared target, which also updates ivLogo.
            Glide.with(this).asBitmap().load("http://cdn.studio.example/"+TM.getRoundIcon()).into(target);

            // The displayed name comes from the configs matched on gameName, not on videoName as
            // for the score.
            for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                if (MainActivity.matrixConfigs.get(i).gameName.indexOf(token) >= 0|| (token.indexOf(MainActivity.matrixConfigs.get(i).gameName) >= 0)) {
                    moregame_nametext.setText(MainActivity.matrixConfigs.get(i).gameShowName);
                }
            }

            moregame_animlayout.addView(moregame_videoPlayer);
            moregame_videoPlayer.pause();
            moregame_videoPlayer.clearAnimation();
            moregame_videoPlayer.setUrl(videourl);
            setMoregamePlayingVideoData(token);
            moregame_videoPlayer.setScreenScaleType(5);
            moregame_videoPlayer.setLooping(true);
            moregame_videoPlayer.start();
            moregame_videoPlayer.setMute(true);

            // Only variant "d" has side previews to refresh.
            if(Configs.currentMoreGameType.equals("d")) {
                refresh_moregame_pagedui(moregame_playindex);
            }
        }catch (Exception ex){
            Log.e(TAG, "moregame_pregaame failed", ex);
            if (moregame_videoPlayer != null && moregame_videoPlayer.getParent() == null) {
                moregame_animlayout.addView(moregame_videoPlayer);
            }
        }

    }

    /**
     * Shows the next box video, wrapping from the last index to 0. moregame_game01 to 04 and
     * init_moregame_video preset the index one below their target. Otherwise it works like
     * moregame_pregaame.
     */
    public void moregame_nextgaame(View v)
    {
        try {
            Log.e(TAG, "moregame_nextgaame");
            VideoViewManager.instance().releaseByTag(more_game_box_video_player_tag, false);
            moregame_videoPlayer = VideoViewManager.instance().get(more_game_box_video_player_tag);
            moregame_animlayout.removeView(moregame_videoPlayer);

            MyVideoController controller = new MyVideoController(this);
            controller.setThumb(moregame_thum);
            int len=videotemp__.size();
            Log.d(TAG,"moregame_nextgaame->length:"+len);
            if(len==moregame_playindex+1)
            {
                moregame_playindex=0;
            }else{
                moregame_playindex++;
            }
            Log.d(TAG,"moregame_playindex:"+moregame_playindex);
            if(videotemp__.get(moregame_playindex)==null) {
                Log.e(TAG,"config null");
                return;
            }
            controller.setOnSingleTapListener(()->
            {
                closeMoreGameLayout();
                clickVideo(videotemp__.get(moregame_playindex),1);
            });
            moregame_videoPlayer.setController(controller);

            String videourl;
            HttpProxyCacheServer proxy = ProxyVideoCacheManager.getProxy(this);
            videourl=proxy.getProxyUrl("http://cdn.studio.example/"+videotemp__.get(moregame_playindex).getVideo().getVideoPath());

            if(moregame_playindex>MainActivity.matrixConfigs.size()-2){
                int gameindex=MainActivity.getGameId(videotemp__.get(moregame_playindex).getVideo().name);
                videourl=proxy.getProxyUrl("http://cdn.studio.example/"+Configs.disk2videourl[gameindex*2]);
                Glide.with(context_).load(videourl).into(moregame_thum);
            }else{
                Glide.with(context_).load("http://cdn.studio.example/"+videotemp__.get(moregame_playindex).getVideo().getImagePath()).into(moregame_thum);
            }

            Game.GameDTO TM=videotemp__.get(moregame_playindex).getVideo().game;
            String token=TM.getName();
            float fenshu = 99f / 10f;
            for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                if (MainActivity.matrixConfigs.get(i).videoName.contains(token)|| token.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                    fenshu = MainActivity.matrixConfigs.get(i).maxScore;
                }
            }
            moregame_scoretext.setText(fenshu + "");

            Glide.with(this).asBitmap().load("http://cdn.studio.example/"+TM.getRoundIcon()).into(target);

            for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                if (MainActivity.matrixConfigs.get(i).gameName.indexOf(token) >= 0|| (token.indexOf(MainActivity.matrixConfigs.get(i).gameName) >= 0)) {
                    if(moregame_nametext!=null) {
                        moregame_nametext.setText(MainActivity.matrixConfigs.get(i).gameShowName);
                    }
                }
            }

            moregame_animlayout.addView(moregame_videoPlayer);
            moregame_videoPlayer.pause();
            moregame_videoPlayer.clearAnimation();
            moregame_videoPlayer.setUrl(videourl);
            setMoregamePlayingVideoData(token);
            moregame_videoPlayer.setScreenScaleType(5);
            moregame_videoPlayer.setLooping(true);
            moregame_videoPlayer.start();
            moregame_videoPlayer.setMute(true);

            if(Configs.currentMoreGameType.equals("d")) {
                refresh_moregame_pagedui(moregame_playindex);
            }
        }catch (Exception ex){
            Log.e(TAG, "moregame_nextgaame failed", ex);
            if (moregame_videoPlayer != null && moregame_videoPlayer.getParent() == null) {
                moregame_animlayout.addView(moregame_videoPlayer);
            }
        }
    }

    /**
     * Zeroing the start time first keeps a video closed within 5 s from being counted. The player
     * is then released and Glide's memory cache cleared.
     */
    public void closeMoreGameLayout()
    {
        moregame_playing_video_start_time=0L;
        moregame_layout.setVisibility(View.GONE);
        VideoViewManager.instance().releaseByTag(more_game_box_video_player_tag,false);

        Glide.get(this).clearMemory();
    }

    /**
     * Closes the box and opens the game at the current index; returns early if no playlist has
     * been built.
     */
    public void moregame_entergame(View v)
    {
        if(videotemp__==null) {
            Log.e(TAG,"video list null");
            return;
        }
        closeMoreGameLayout();
        clickVideo( videotemp__.get(moregame_playindex),1);
    }

    /**
     * The four buttons preset the index to one below the target, so nextgaame's increment lands on
     * 0, 1, 2 or 3.
     */
    public void moregame_game01(View v)
    {
        moregame_playindex=-1;
        moregame_nextgaame(null);
    }

    public void moregame_game02(View v)
    {
        moregame_playindex=0;
        moregame_nextgaame(null);
    }

    public void moregame_game03(View v)
    {
        moregame_playindex=1;
        moregame_nextgaame(null);
    }

    public void moregame_game04(View v)
    {
        moregame_playindex=2;
        moregame_nextgaame(null);
    }

    /**
     * Copies the list into a new LinkedList, starts index 0 with a tap that enters it, then sets
     * the index to -1 and calls moregame_nextgaame, which rebuilds the player for index 0 with the
     * config name and side previews. An empty list makes get(0) throw, the catch ignores it, and
     * the box stays as it was.
     */
    public void init_moregame_video(List<PlateVideo.Video> videos) {

        try {
            videotemp__ = new LinkedList<>();
            videotemp__.addAll(videos);
            MyVideoController controller = new MyVideoController(this);
            controller.setThumb(moregame_thum);
            Util.glideLoadImage(context_, videotemp__.get(0).getVideo().getImagePath(), moregame_thum);
            controller.setOnSingleTapListener(() -> {
                clickVideo(videotemp__.get(0),1);
            });
            moregame_videoPlayer.setController(controller);
            String proxyUrl = ProxyVideoCacheManager.getProxy(WebActivity.this).getProxyUrl("http://cdn.studio.example/" + videotemp__.get(0).getVideo().getVideoPath());

            // The score defaults to 9.9 and takes the maxScore of the last matching config.
            Game.GameDTO game = videotemp__.get(0).getVideo().game;
            String name = game.getName();
            float maxscore = 9.9f;
            for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                    maxscore = MainActivity.matrixConfigs.get(i).maxScore;
                }
            }
            moregame_scoretext.setText("" + maxscore);

            if (moregame_nametext != null) {
                moregame_nametext.setText(name);
            }

            Glide.with(this).asBitmap().load("http://cdn.studio.example/" + game.getRoundIcon()).into(target);
            moregame_videoPlayer.pause();
            moregame_videoPlayer.clearAnimation();
            moregame_videoPlayer.setUrl(proxyUrl);
            setMoregamePlayingVideoData(name);
            moregame_videoPlayer.setScreenScaleType(5);
            moregame_videoPlayer.setLooping(true);
            moregame_videoPlayer.start();
            moregame_videoPlayer.setMute(true);
            moregame_playindex = -1;
            moregame_nextgaame(null);
        } catch (Exception e) {

        }

    }

    /**
     * Reapplies stages 1 to 3; any other value leaves the park views as they are.
     */
    public void resetParkUI(){

        Log.e("debugee", "" + parkPlayingState);
        if (parkPlayingState == 1) {
            showParkUI(1);
        } else if (parkPlayingState == 2) {
            showParkUI(2);
        } else if (parkPlayingState == 3) {
            showParkUI(3);
        }

    }

    /**
     * Slides the video card and its backing to x = anim_poss; hideVideoUI moves both to x = 1020
     * dp.
     */
    public void showVideoUI() {
        setVideo();
        animlayout.setX(anim_poss);

        animlayout_videoback.setX(anim_poss);
    }

    public void hideVideoUI() {
        animlayout.setX(BaseToast.dip2px(WebActivity.this, 1020));
        animlayout_videoback.setX(BaseToast.dip2px(WebActivity.this, 1020));
    }

    /**
     * Same move as showVideoUI but without setVideo; used after the box or the exit page closes.
     */
    public void moveLefthideVideoUI() {
        animlayout.setX(anim_poss);
        animlayout_videoback.setX(anim_poss);
    }

    /**
     * Start of an instance: hides the more-game button (isShow 0) and the park icon, and puts the
     * arrow off screen at x 3200. It builds the exit lists once from Configs.plateVideo and keeps
     * the exit page hidden.
     */
    private void initNewExitView() {
        startAnimatormoregameBtn(0, 1);
        startAnimatorParkAnim(0, 1);
        park_arrow.setX(3200);
        newExitGameLayout = findViewById(R.id.newExitGameLayout);
        lyContentFind = findViewById(R.id.lyContentFind_inweb);

        addFindPlateViews(Configs.plateVideo);
        if (plateView__ != null)
            plateView__.addRecentPlayPlateView();
        lyContentFind.setVisibility(View.VISIBLE);

        newExitGameLayout.setVisibility(View.GONE);
    }

    /**
     * Leaving the exit page. On the first day the zheliyeyou check runs before the baokuan one and
     * needs baokuan already shown, so both cannot fire in the same call: after 600 s the first
     * close shows baokuan and a later one shows zheliyeyou. On later days zheliyeyou shows on the
     * first close.
     */
    public void closeNewExitUI() {
        returntoMainUICount++;

        if (isfirstday_ == 1) {
            if (this.playtotalgametime > tipszheliyeyoutime__ && tipszheliyeyoushowed__ == 0 && tipsgengduobaokuanshowed__ == 1) {
                tipszheliyeyoushowed__ = 1;
                zheliyeyou_loadingtime = playtotalgametime;
                showZheLiYeYouTipAnim();
            }
        }

        if (isfirstday_ == 1) {
            if (this.playtotalgametime > tipsgengduobaokuantime__ && tipsgengduobaokuanshowed__ == 0) {
                tipsgengduobaokuanshowed__ = 1;
                gengduobaokuan_loadingtime = playtotalgametime;
                showGengDuoBaoKuanTipAnim();
            }
        }
        if (isfirstday_ == 0) {
            if (tipszheliyeyoushowed__ == 0) {
                tipszheliyeyoushowed__ = 1;
                zheliyeyou_loadingtime = playtotalgametime;
                showZheLiYeYouTipAnim();
            }
        }

        //如果视频已经显示出来了，那么就再次滑出
        if (videoshowed) {
            // A card that was showing slides back.
            moveLefthideVideoUI();
        }
        returnfromfindpage = 1;

        // Indexes 1 and 2 of both park arrays must exist, so each array needs at least three
        // slots. Each return adds parkDelayPerReturn (60 by default) to those slots.
        secondThreePark[1] += parkDelayPerReturn;
        secondThreePark[2] += parkDelayPerReturn;
        firstThreePark[1] += parkDelayPerReturn;
        firstThreePark[2] += parkDelayPerReturn;
        // Play time counts again from the next tick.
        gamestop__ = 0;
        newExitGameLayout.setVisibility(View.GONE);
        // The back-game guide is closed after the page is hidden, so checkShowTutorHandMove does
        // not schedule the hand: it needs the exit page visible.
        closeGuideBackGame(null);
        //清除内存
        Glide.get(this).clearMemory();

    }

    /**
     * Runs once per instance and ignores null. It logs every server video, keeps the list for
     * getVideoByName and moves the video card off screen.
     */
    public void addFindPlateViews(PlateVideo video) {
        if (this.isServerVideoLoaded) {
            return;
        }
        if (video == null) {
            return;
        }
        Log.d(TAG,"server->videos:"+video.getVideos().size());
        allVideoList__ = video.getVideos();
        for(int i = 0;i < allVideoList__.size();i++){
            Log.d(TAG,"server->game:"+allVideoList__.get(i).getVideo().getGame().toString());
            Log.d(TAG,"server->video->image:"+allVideoList__.get(i).getVideo().getImagePath()
                    +" video:"+allVideoList__.get(i).getVideo().getVideoPath());
        }
        // A copy: the box and the exit page set their own videos on it, and Configs.plateVideo keeps
        // the server's list for the next game screen.
        this.plateVideoList__ = new Gson().fromJson(new Gson().toJson(video), PlateVideo.class);
        isServerVideoLoaded = true;
        animlayout.setX(BaseToast.dip2px(WebActivity.this, 1020));
        animlayout_videoback.setX(BaseToast.dip2px(WebActivity.this, 1020));



    }

    /**
     * Returns the static game shared by all instances; it is null until a game is parsed.
     */
    public static Game getCurGame() {
        return game;
    }

    /**
     * Starts the chosen game from a video entry. The entry, its video and its game must be
     * non-null, and a current game must exist. The new Game gets the entry's id and a cloned DTO,
     * and the jump report code depends on type, which the box passes as 1. Afterwards the exit
     * page closes, the more-game button hides, play time resets, and isfirst__ drops to 0 so later
     * park checks use secondThreePark.
     */
    public void clickVideo(PlateVideo.Video video,int type) {
        if (video != null && video.getVideo() != null && video.getVideo().getGame() != null) {
            if (getCurGame() == null) {
                Log.d(TAG, "current game null");
                return;
            }

            Game game = new Game();
            game.setGameId(video.getVideo().getGame().getId());
            game.setGame(video.getVideo().getGame().Clone());
            Util.startGame(this, -1, game);
            if(type == 1){

                GLLayout_Baase.jumpGameReport(WebActivity.this,"120000003000000",getCurGame().getGameId(),game.getGameId());

            }else{
                GLLayout_Baase.jumpGameReport(WebActivity.this,"120000001000000",getCurGame().getGameId(),game.getGameId());
            }

            //save play

            saveLastPlayGame(game.getGame().getName());

            closeNewExitUI();

            startAnimatormoregameBtn(0, 1);



            setVideo();
            hideVideoUI();
            resetPlayTime();
            isfirst__ = 0;
        }else {
            Util.d(this, "clickGame: null  == video, return！");
        }
    }

    /**
     * Builds the box playlist from Configs.gamePoolA. Each id is 1-based into matrixConfigs;
     * entries without a server video, or for the current game, are left out. The rest are shuffled
     * and appended twice so prev and next can cycle. For variant "b", the first four games fill
     * the icon rows with a random player count; fewer than four games throw an index error, which
     * the catch logs after the earlier rows are filled.
     */
    public void rechargeMoreGameUIVideos() {
        try {
            List<PlateVideo.Video> temp = new LinkedList<>();
            for (int i = 0; i < Configs.gamePoolA.length; i++) {
                int id = Configs.gamePoolA[i];

                PlateVideo.Video video = getVideoByName(MainActivity.matrixConfigs.get(id - 1).videoName);
                if (video != null) {
                    if (!video.getVideo().getGameId().equals(Util.currentGameId)) {
                        temp.add(video);
                    }
                }
            }
            Collections.shuffle(temp);
            List<PlateVideo.Video> temp2 = new LinkedList<>();
            temp2.addAll(temp);
            temp2.addAll(temp);
            plateVideoList__.setVideos(temp2);
            init_moregame_video(temp2);
            if (Configs.currentMoreGameType.equals("d")) {
                refresh_moregame_pagedui(moregame_playindex);
            }
            if (Configs.currentMoreGameType.equals("b")) {
                Game.GameDTO game = temp.get(0).getVideo().game;
                Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_img03_01);
                String name = game.getName();
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        int minplaynum = MainActivity.matrixConfigs.get(i).minplaynum;
                        int maxplaynum = MainActivity.matrixConfigs.get(i).maxplaynum;
                        // Random count from minplaynum to maxplaynum inclusive: min 100 and max
                        // 200 give (int)(100 + r * 101), which is 100 to 200.
                        gamescore_text_players_01.setText((int) (minplaynum + Math.random() * ((maxplaynum - minplaynum) + 1)) + "人在玩");
                    }
                }
                game = temp.get(1).getVideo().game;
                Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_img03_02);
                name = game.getName();
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        int minplaynum = MainActivity.matrixConfigs.get(i).minplaynum;
                        int maxplaynum = MainActivity.matrixConfigs.get(i).maxplaynum;
                        int randomPlayerNum = (int) (minplaynum + Math.random() * ((maxplaynum - minplaynum) + 1));
                        gamescore_text_players_02.setText(randomPlayerNum + "人在玩");
                    }
                }
                game = temp.get(2).getVideo().game;
                Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_img03_03);
                name = game.getName();
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        int minplaynum = MainActivity.matrixConfigs.get(i).minplaynum;
                        int maxplaynum = MainActivity.matrixConfigs.get(i).maxplaynum;
                        int randomPlayerNum = (int) (minplaynum + Math.random() * ((maxplaynum - minplaynum) + 1));
                        gamescore_text_players_03.setText(randomPlayerNum + "人在玩");
                    }
                }
                game = temp.get(3).getVideo().game;
                Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_img03_04);
                name = game.getName();
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        int minplaynum = MainActivity.matrixConfigs.get(i).minplaynum;
                        int maxplaynum = MainActivity.matrixConfigs.get(i).maxplaynum;
                        int randomPlayerNum = (int) (minplaynum + Math.random() * ((maxplaynum - minplaynum) + 1));
                        gamescore_text_players_04.setText(randomPlayerNum + "人在玩");
                    }
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Draws the neighbours of pos in variant "d", wrapping at both ends: with 6 videos, pos 5
     * gives left 4 and right 0, and pos 0 gives left 5 and right 1. The side images come from the
     * odd slot of Configs.disk2videourl when moregame_playindex is past matrixConfigs.size() - 2.
     * Apart from the images, only the left icon and the right name are set.
     */
    void refresh_moregame_pagedui(int pos) {
        int left, right;
        int temp = pos + 1;
        if (videotemp__.size() == temp) {
            right = 0;
        } else {
            right = temp;
        }
        if (pos == 0) {
            left = videotemp__.size() - 1;
        } else {
            left = pos - 1;
        }
        Game.GameDTO game = videotemp__.get(left).getVideo().game;
        Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_left);
        if (moregame_playindex > MainActivity.matrixConfigs.size() - 2) {
            int gameid = MainActivity.getGameId(videotemp__.get(left).getVideo().name);
            Glide.with(this).load("http://cdn.studio.example/" + Configs.disk2videourl[gameid * 2 + 1]).into(moregame_img_left);
        } else {
            Glide.with(this).load("http://cdn.studio.example/" + videotemp__.get(left).getVideo().getImagePath()).into(moregame_img_left);
        }
        game = videotemp__.get(right).getVideo().game;
        if (moregame_playindex > MainActivity.matrixConfigs.size() - 2) {
            int gameid = MainActivity.getGameId(videotemp__.get(right).getVideo().name);
            Glide.with(this).load("http://cdn.studio.example/" + Configs.disk2videourl[gameid * 2 + 1]).into(moregame_img_right);
        } else {
            Glide.with(this).load("http://cdn.studio.example/" + videotemp__.get(right).getVideo().getImagePath()).into(moregame_img_right);
        }
        String name = game.getName();
        for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
            if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                gamename_right_text04.setText(MainActivity.matrixConfigs.get(i).gameShowName);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back in the foreground: play time counts from here, so a later report holds only the
        // time since this start.
        loginTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MMKV.defaultMMKV().encode("lastPageMode", 2);//记录退出时的界面：游戏界面

        Log.e(TAG, "onResume");
        // Without transmit support, nothing else is refreshed.
        if (!Configs.isSupportTransmit) {
            return;
        }
        refreshRedirectUnit(!Util.isHideInGameView(), !Util.isHideCloseButton());

        Log.e(TAG, "onResume->isInGame:" + isInGame);
        if (isInGame) {
            Log.e(TAG, "onResume->parkPlayingState:" + parkPlayingState);
            //不同状态下的处理方式不同
            if (parkPlayingState == 1) {
                // Stage 1 shows only the arrow, unless in-game views are hidden or this is the cat
                // house.
                park_arrow.setVisibility(Util.isHideInGameView() || Util.currentGameId == Configs.catHouseId ? View.GONE : View.VISIBLE);
                park_anim.setVisibility(View.GONE);
            } else {
                //播放过后，继续播放
                if (park_anim.getVisibility() != View.VISIBLE) {
                    // Stages 2 and 3 restore the park icon when it is not already visible, with
                    // the same hide rules plus privacy mode, and hide the arrow.
                    park_anim.setVisibility(Util.isHideInGameView() || Util.currentGameId == Configs.catHouseId ||
                            Util.isCheckPrivacyPolicy ? View.GONE : View.VISIBLE);
                }

                park_arrow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the "out" report with the seconds since onStart or the last login or load report.
        logoutGameReport();
    }

    @Override
    protected void onDestroy() {
        // The loop is stopped first so no tick touches views during teardown. The shake and
        // cat-house timers are cancelled because their threads would otherwise keep posting to
        // this activity.
        loopCheckTimerHandler.removeCallbacksAndMessages(null);
        stopShakeAnimationTask();
        if (catHouseIconTimer != null) {
            catHouseIconTimer.cancel();
            catHouseIconTimer = null;
        }
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        // The web view is destroyed before super.onDestroy runs.
        destroyWebView();

        Util.d(TAG, "onDestroy->totalgametime:" + realplaytotalgametime);

        super.onDestroy();
    }

    public void destroyWebView() {
        if (webView != null) {
            // Loads an empty page and stops loading before the view is detached, then disables
            // scripts, clears and destroys the view. Nulling the field lets the download results
            // rebuild it through reInitWebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent->intent:" + intent);

        // A new game request hides the back-to-previous button.
        if (buttonBackToPrevious.getVisibility() == View.VISIBLE) {
            buttonBackToPrevious.setVisibility(View.GONE);
        }
        setIntent(intent);
        if (intent != null) {
            Util.d(this, "onNewIntent: ----- intent != null");

            String gameJsonStr = intent.getStringExtra("gameJson");
            frid = intent.getIntExtra("frid", -1);

            if (gameJsonStr != null && !gameJsonStr.equals("")) {
                Util.d(this, "onNewIntent: gameJsonStr != null");
                Game tempGame = new Gson().fromJson(gameJsonStr, Game.class);
                // The same game id keeps the running page; a different id replaces the static game
                // and reloads everything.
                if (game != null && tempGame.getGameId() == game.getGameId()) {
                    Util.d(this, "onNewIntent:  the same game =" + game.getGame().getName());
                } else {
                    game = tempGame;
                    Util.d(this, "onNewIntent:  start new game =" + game.getGame().getName());
                    ivLogo.setVisibility(View.GONE);
                    //网络获取，并赋值
                    Glide.with(this).asBitmap().load("http://cdn.sample-host.example/" + game.getGame().getRoundIcon()).into(target);
                    tvGameName.setText(game.getGame().getName());
                    //匹配更好的游戏名称显示
                    for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                        if (MainActivity.matrixConfigs.get(i).gameName.contains(game.getGame().getName()) ||
                                game.getGame().getName().contains(MainActivity.matrixConfigs.get(i).gameName)) {
                            tvGameName.setText(MainActivity.matrixConfigs.get(i).gameShowName);
                        }
                    }
                    isHorizontal = game.getGame().getLandScape() == 1;
                    // Path segments are id % 100, id, version and index.html; id 12345 gives
                    // games/45/12345/<version>/index.html. The zip URL swaps index.html for
                    // <pkg>.zip.
                    requestUrl = "http://cdn.sample-host.example/" + "games/" + game.getGameId() % 100 + "/" + game.getGameId() + "/" + game.getGame().getGameVersionId() + "/index.html";
                    downloadUrl = requestUrl.replace("index.html", game.getGame().getPkg() + ".zip");

                    //重置WebView
                    if (webView != null) {
                        // Clears the old page's forms, cache and history before the new load.
                        webView.stopLoading();
                        webView.clearFormData();
                        webView.clearCache(true);
                        webView.clearHistory();
                    }
                    loadingprogress = 0;
                    // The loading overlay appears only with transmit support.
                    if (Configs.isSupportTransmit) {
                        loadingUI.setVisibility(View.VISIBLE);
                    } else {
                        loadingUI.setVisibility(View.GONE);
                    }

                    downloadGame(downloadUrl);//下载游戏文件
                    // The old left matrix is removed before the new plate request adds one.
                    lyContentLeftMatrix.removeAllViews();//换成新游戏的左侧矩阵
                    requestGameMatchPlateList();//刷新页面的游戏选择
                    if (game.getGameId() != Configs.catHouseId) {
                        ((MyApplication) getApplicationContext()).addRecentPlayGame(game);
                    }
                    switchGame();
                }
            }

            // Outside the main game, the drawer guide is checked 15 s later through handler.
            if (!Configs.isMainGame()) {
                final Timer gameTimer = new Timer();
                gameTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = handleWhat_delayShowGuideTips;
                        handler.sendMessage(message);
                    }
                }, 15000);
            }
        }

    }

    /**
     * Builds the exit page list. Pools A, B and C are each sorted by Util.bubbleSortScoreAndPlayed
     * and joined in the order A, B, C while play is at most 15 s, or A, C, B after that. The
     * current playIndex and unmatched names are skipped, the matches are followed by clones of
     * themselves, and the second half takes its video and image paths from Configs.disk2videourl.
     * Any failure is logged, and the page keeps its previous list.
     */
    public void rechargeExitUIVideos() {
        //退出游戏
        try {
            List<Integer> jumpids = new LinkedList<Integer>();
            List<Integer> jumpidsA = new ArrayList<Integer>();
            List<Integer> jumpidsB = new ArrayList<Integer>();
            List<Integer> jumpidsC = new ArrayList<Integer>();

            for (int i : Configs.gamePoolA) {
                jumpidsA.add(i);
            }
            for (int i : Configs.gamePoolB) {
                jumpidsB.add(i);
            }
            for (int i : Configs.gamePoolC) {
                jumpidsC.add(i);
            }


            Util.d(TAG, "----jumpidsA1:" + jumpidsA.toString());
            Util.d(TAG, "----jumpidsB1:" + jumpidsB.toString());
            Util.d(TAG, "----jumpidsC1:" + jumpidsC.toString());

            //排序游戏池
            Util.bubbleSortScoreAndPlayed(jumpidsA);
            Util.bubbleSortScoreAndPlayed(jumpidsB);
            Util.bubbleSortScoreAndPlayed(jumpidsC);


            Util.d(TAG, "----jumpidsA2:" + jumpidsA.toString());
            Util.d(TAG, "----jumpidsB2:" + jumpidsB.toString());
            Util.d(TAG, "----jumpidsC2:" + jumpidsC.toString());

            if (playtotalgametime <= 15) {
                jumpids.addAll(jumpidsA);
                jumpids.addAll(jumpidsB);
                jumpids.addAll(jumpidsC);
            } else {
                jumpids.addAll(jumpidsA);
                jumpids.addAll(jumpidsC);
                jumpids.addAll(jumpidsB);
            }

            Util.d(TAG, "----jumpids:" + jumpids.toString());
            Util.d(TAG, "----playIndex:" + playIndex);
            List<PlateVideo.Video> exitvideos = new LinkedList<PlateVideo.Video>();
            for (int i = 0; i < jumpids.size(); i++) {
                int index = jumpids.get(i);
                // Ids are 1-based into matrixConfigs; the game just played is left out.
                if (index == playIndex) continue;
                String gameName = MainActivity.matrixConfigs.get(index - 1).videoName;//真正名字
                PlateVideo.Video video = getVideoByName(gameName);
                if (video == null) {
                    Log.e(TAG, "-------->video not found:" + gameName);
                    continue;
                } else {
                    exitvideos.add(video);
                }
            }

            List<PlateVideo.Video> dummyExitVideos = new ArrayList<>();
            for (int i = 0; i < exitvideos.size(); i++) {
                if (exitvideos.get(i) != null) {
                    dummyExitVideos.add(exitvideos.get(i).Clone());
                }
            }
            List<PlateVideo.Video> videos = new ArrayList<>();
            videos.addAll(exitvideos);
            videos.addAll(dummyExitVideos);

            Log.d(TAG, "-------->video count:" + videos.size());
            // Needs at least (configs - 1) * 2 entries, for example 14 for 8 configs. With fewer,
            // every entry is logged and the exception goes to the catch.
            if (videos.size() < (MainActivity.matrixConfigs.size() - 1) * 2) {
                for (int i = 0; i < videos.size(); i++) {
                    PlateVideo.Video video = videos.get(i);
                    Log.d(TAG, String.format("-------->game hash:%d name:%s j:%d index:%d", video.hashCode(), video.getVideo().name, i, MainActivity.getGameId(video.getVideo().name)));
                }
                throw new Exception("--------video count not match game count--------");
            }
            // Rewrites indexes configs - 1 through 2 * (configs - 1) - 1, which is 7 to 13 for 8
            // configs, using the even disk2videourl slot as the video and the odd slot as the
            // image. When exactly configs - 1 games matched, these entries are the clones.
            for (int i = MainActivity.matrixConfigs.size() - 1; i < (MainActivity.matrixConfigs.size() - 1) * 2; i++) {
                PlateVideo.Video video = videos.get(i);
                String gameName = video.getVideo().name;

                int index = MainActivity.getGameId(gameName);
                String path = Configs.disk2videourl[index * 2];
                String path1 = Configs.disk2videourl[index * 2 + 1];
                Log.d(TAG, String.format("-------->game:%s i:%d index:%d video:%s image:%s", gameName, i, index, path, path1));

                video.getVideo().setVideoPath(path);
                video.getVideo().setImagePath(path1);
            }

            plateVideoList__.setVideos(videos);
            if (plateView__ != null) {
                lyContentFind.removeView(plateView__);
                plateView__ = null;
            }

            // A fresh list view replaces the old one each time the page opens.
            plateView__ = new GLLayout_Vertical_VideoList_InWeb(WebActivity.this, plateVideoList__);
            lyContentFind.addView(plateView__);
            plateView__.watchpos1video();

            // Counts exit page openings under "enterfenfa".
            saveIntData("enterfenfa", getIntData("enterfenfa", 0) + 1);

            if (findViewById(R.id.tutor_hand).getVisibility() == View.VISIBLE) {
                findViewById(R.id.tutor_hand).setVisibility(View.GONE);
            }

            checkShowTutorHandMove();
        } catch (Exception e) {
            Log.d(TAG, "Exception:" + e);
        }
    }

    /**
     * Returns the first server video whose name contains name or is contained in it, or null if
     * none does. allVideoList__ must have been set by addFindPlateViews.
     */
    private PlateVideo.Video getVideoByName(String name) {
        for (int i = 0; i < allVideoList__.size(); i++) {
            String aa = allVideoList__.get(i).video.name;
            if (name.indexOf(aa) >= 0 || aa.indexOf(name) >= 0) {
                return allVideoList__.get(i);
            }
            if (aa.equals(name)) {
                return allVideoList__.get(i);
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // With transmit support and outside privacy mode: back on the exit page goes to exit; back
        // with the box closed opens the exit page or the box, as openMoreGameTypeConfig[3] says;
        // back with the box open does nothing. In every other case back goes to exit.
        GameEvent.dge(this, "dge_back_pressed");
        if (Configs.isSupportTransmit && !Util.isCheckPrivacyPolicy) {
            if (newExitGameLayout.getVisibility() == View.VISIBLE) {
                exit();
            } else if (moregame_layout.getVisibility() == View.GONE) {
                if (Configs.openMoreGameTypeConfig[3].equals("1")) {
                    exitgame();
                } else {
                    moregame();
                }
            }
            return;
        }
        exit();
    }

    // 两秒内再按一次返回键才退出
    private void exit() {
        // The first press shows a toast and sets the flag, which mHandler clears 2000 ms later; a
        // second press inside that window ends the app.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000L);
        } else {
            killAppProcess();
        }
    }

    /**
     * From API 21 on, finishes and removes every app task, then kills this process; on older
     * versions it does nothing.
     */
    public void killAppProcess() {
        if (Build.VERSION.SDK_INT >= 21) {
            for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks()) {
                task.finishAndRemoveTask();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Pauses play, hides the card, rebuilds the playlist and shows the box. The skin is loaded
     * after the box is visible because loadSkinMoreGameBox returns while the box is hidden.
     */
    public void moregame() {
        GameEvent.dge(this, "dge_open_hot_recommend");
        gamestop__ = 1;
        hideVideoUI();
        rechargeMoreGameUIVideos();
        moregame_layout.setVisibility(View.VISIBLE);
        loadSkinMoreGameBox();
    }

    /**
     * Closing the box runs the same tip rules as closeNewExitUI, but does not move the park
     * thresholds or set returnfromfindpage.
     */
    public void closemoregameUI(View view) {
        gamestop__ = 0;
        returntoMainUICount++;
        if (isfirstday_ == 1 && playtotalgametime > tipszheliyeyoutime__ && tipszheliyeyoushowed__ == 0 && tipsgengduobaokuanshowed__ == 1) {
            tipszheliyeyoushowed__ = 1;
            zheliyeyou_loadingtime = playtotalgametime;
            showZheLiYeYouTipAnim();
        }
        if (isfirstday_ == 1 && playtotalgametime > tipsgengduobaokuantime__ && tipsgengduobaokuanshowed__ == 0) {
            tipsgengduobaokuanshowed__ = 1;
            gengduobaokuan_loadingtime = playtotalgametime;
            showGengDuoBaoKuanTipAnim();
        }
        if (isfirstday_ == 0 && tipszheliyeyoushowed__ == 0) {
            tipszheliyeyoushowed__ = 1;
            zheliyeyou_loadingtime = playtotalgametime;
            showZheLiYeYouTipAnim();
        }
        if (videoshowed)
            moveLefthideVideoUI();
        closeMoreGameLayout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            // Reapplied on each focus gain so the status and navigation bars stay hidden in sticky
            // immersive mode.
            decorView.setSystemUiVisibility(//隐藏导航栏
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE//View的尺寸不变
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //View会扩展到整个屏幕
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN)
            ;
        }
    }

    public void initSettingAndData() {
        //初始化WebView配置信息
        WebSettings webSettings = webView.getSettings();
        // Scripts and DOM storage are on, and text defaults to UTF-8. The universal file-URL
        // access setter is called by reflection when the X5 settings class has it; a missing
        // method is only logged.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        try {
            Method setAllowUniversalAccessFromFileURLs = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (setAllowUniversalAccessFromFileURLs != null) {
                setAllowUniversalAccessFromFileURLs.invoke(webView.getSettings(), true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        //get Intent， 加载传递过来的游戏简介数据
        Intent intent = getIntent();
        // An intent without "gameJson" destroys the view and finishes, and initializeWebView then
        // sees the null view and stops. Otherwise the game is parsed and added to the recent
        // games, and its URLs are built.
        if (intent != null) {
            String gameJsonStr = intent.getStringExtra("gameJson");
            frid = intent.getIntExtra("frid", -1);
            Log.d(TAG, "frid:" + frid);
            if (gameJsonStr == null || gameJsonStr.equals("")) {//没有数据，去掉此界面
                //错误日志
                Util.d(this, "initSettingAndData: " + "DATA_GAME_JSON = null");
                destroyWebView();
                finish();
                return;
            } else {
                game = new Gson().fromJson(gameJsonStr, Game.class);
                ((MyApplication) getApplicationContext()).addRecentPlayGame(game);
            }
            // Same URL scheme as onNewIntent.
            requestUrl = "http://cdn.sample-host.example/" + "games/" + game.getGameId() % 100 + "/" + game.getGameId() + "/" + game.getGame().getGameVersionId() + "/index.html";
            downloadUrl = requestUrl.replace("index.html", game.getGame().getPkg() + ".zip");
            webView.clearFormData();
            webView.clearCache(true);
        }
    }

    /**
     * Rebuilds the web view with the same settings as initializeWebView, but without the ad setup
     * or intent parsing. The download results call it when the view was destroyed.
     */
    public void reInitWebView() {
        webViewContainer = findViewById(R.id.webViewContainer);
        webView = new WebView(getApplicationContext());
        try {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.addJavascriptInterface(new AJInterface(this), "admanager");
        //初始化WebView配置信息
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        try {
            Method setAllowUniversalAccessFromFileURLs = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (setAllowUniversalAccessFromFileURLs != null) {
                setAllowUniversalAccessFromFileURLs.invoke(webView.getSettings(), true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        webViewContainer.addView(webView);
    }

    /**
     * Chooses how to load the game, checking in order. The cat house always loads its bundled
     * asset. In local-asset mode, the one-shot MMKV flag "is_load_local" loads the asset and
     * clears the flag, "is_upgrade_version" falls through to the online rules, and without
     * "is_use_online_version" the asset loads. After that, downloadZip 0 loads requestUrl, 1 with
     * a recorded unzip loads the unpacked files, and 1 otherwise downloads the zip. Any other
     * value loads nothing.
     */
    public void downloadGame(String htmlurl) {
        Log.d(TAG, "downloadGame->gameId:" + game.getGameId());
        if(game.getGameId()== Configs.catHouseId){
            webView.loadUrl("file:///android_asset/" + Configs.catHouseId + "/index.html");
            handler.post(runnable);
            return;
        }

        String gameIdAndVersion = game.getGameId() + "_v" + game.getGame().getGameVersionId();
        Log.d(TAG, "downloadGame->gameIdAndVersion:" + gameIdAndVersion);
        // Unpacked files live under filesDir/<id>_v<version>; the zip is downloaded next to them
        // with .zip appended.
        String gameProFilePath = getFilesDir().getAbsolutePath() + "/" + gameIdAndVersion;
        Log.d(TAG, "downloadGame->gameProFilePath:" + gameProFilePath);

        //加载assets目录的游戏
        if (Util.isLocalAssets()) {
            if (MMKV.defaultMMKV().decodeBool("is_load_local")) {
                Log.d(TAG, "downloadGame -> load game from local");
                webView.loadUrl("file:///android_asset/" + Util.currentGameId + "/index.html");
                handler.post(runnable);
                MMKV.defaultMMKV().encode("is_load_local", false);
                return;
            } else if (MMKV.defaultMMKV().decodeBool("is_upgrade_version")) {
                Log.d(TAG, "downloadGame -> upgrade version");
            } else if (!MMKV.defaultMMKV().decodeBool("is_use_online_version")) {
                Log.d(TAG, "downloadGame -> load game from local");
                webView.loadUrl("file:///android_asset/" + Util.currentGameId + "/index.html");
                handler.post(runnable);
                return;
            } else {
                Log.d(TAG, "downloadGame -> use online version");
            }
        }

        boolean unzipSuccess = MMKV.defaultMMKV().decodeBool(gameIdAndVersion + "_unzipSuccess", false);
        Log.d(TAG, String.format("downloadGame->downloadZip:%s unzipSuccess:%s", game.getGame().getDownloadZip(), unzipSuccess));

        if (game.getGame().getDownloadZip() == 0) {//直接加载
            webView.loadUrl(requestUrl);
            handler.post(runnable);
            Util.d(this, "downloadGame->No need download zip,loadRequestUrl: " + requestUrl);
        } else if (game.getGame().getDownloadZip() == 1 && unzipSuccess) {//已经下载了zip包，那么直接加载index.html
            String loadUrl = "file://" + gameProFilePath + "/index.html";
            webView.loadUrl(loadUrl);
            handler.post(runnable);
        } else if (game.getGame().getDownloadZip() == 1) {
            //需要下载zip包
            String downLoadFilePath = getFilesDir().getAbsolutePath() + "/" + gameIdAndVersion + ".zip";
            // runnable1 simulates progress up to 80 until real progress arrives.
            handler.post(runnable1);
            // The listener only sends messages to handler, so its UI work runs on the main thread
            // whichever thread calls it.
            HttpMethods.getInstance(3).download(htmlurl, downLoadFilePath, new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress) {
                    // The first real progress stops the simulation; later calls find nothing to
                    // remove.
                    handler.removeCallbacks(runnable1);
                    Message msg = Message.obtain();
                    msg.what = handlerWhat_1;
                    msg.arg1 = progress;//同时传递下载进度
                    handler.sendMessage(msg);
                }

                @Override
                public void onFinish(String localPath) {
                    String filePath = localPath;
                    //解压文件
                    String outputDir = filePath.replace(".zip", "");
                    // Unzips into the path without ".zip", deletes the archive, and asks handler
                    // to record the unzip and load index.html from the unpacked folder.
                    ZipUtils.unZipFile(outputDir, filePath);
                    //加载本地文件
                    String loadSuccessUrl = "file://" + filePath.replace(".zip", "") + "/index.html";
                    File file = new File(filePath);
                    file.delete();//删除ZIP文件。
                    Message msg = Message.obtain();
                    msg.what = handlerWhat_2;//用来更新UI
                    msg.obj = loadSuccessUrl;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFail(String errorInfo) {
                    Message msg = Message.obtain();
                    msg.what = handlerWhat_3;//用来更新UI
                    msg.obj = errorInfo;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Ends loading, and every tip lifetime starts from now. The first call per instance shows the
     * click tip on the first day and the baokuan tip otherwise. Portrait games with a filled left
     * matrix hide the switch and start the fast shake, and landscape games switch orientation. The
     * favourite tip closes after 8 s and the top-right bar appears after 6 s.
     */
    public void hideLoadingProgressUI() {
        Log.d(TAG, "hideLoadingProgressUI");
        loadingUI.setVisibility(View.GONE);
        loading_time = playtotalgametime;
        huanfu_loadingtime =playtotalgametime;
        gengduo_loadingtime = playtotalgametime;
        gengduobaokuan_loadingtime = playtotalgametime;

        if (isfirstday_ == 1 && tipshowed == 0) {
            tipshowed = 1;
            showClickTipAnim();
        } else if (isfirstday_ == 0 && tipshowed == 0) {
            tipshowed = 1;
            gengduobaokuan_loadingtime = playtotalgametime;
            showGengDuoBaoKuanTipAnim();
        }

        //显示左侧矩阵
        if (game.getGame().getLandScape() == 0) {
            if (glLayout_recMatrix_left != null && glLayout_recMatrix_left.getDataSize() > 0) {
                recMatrixSwitchLayout.setVisibility(View.GONE);
                startShakeAnimationTask(1);
            }
        }

        if (isHorizontal) {//横屏游戏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
        }

        handler.postDelayed(favorite_tip_close, 8000);

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> showTopRightBar(true));
            }
        }, 6000);
    }

    /**
     * Opens the exit page: hides the card, rebuilds the list, adds the recent-play row, shows the
     * page and applies the skin, which needs the page visible. changeSkin stays blocked until
     * isMoreGamePageReady turns true 800 ms later on the UI thread.
     */
    public void exitgame() {
        Log.d("WebActivity", "exitgame");
        GameEvent.dge(this, "dge_open_distribution_page");

        hideVideoUI();

        rechargeExitUIVideos();

        if (plateView__ != null)
            plateView__.addRecentPlayPlateView();

        isMoreGamePageReady = false;

        newExitGameLayout.setVisibility(View.VISIBLE);
        loadSkinMoreGamePage();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    isMoreGamePageReady = true;
                });
            }
        }, 800);
    }

    /**
     * The ad entry points run their work on the UI thread, so they can be called from any thread.
     */
    public void playad1() {
        Util.d(TAG, "playad1");
        runOnUiThread(() -> {
            AdUtil.getInstance().showAllScreenAD();
        });

    }

    public void playad1(String aid) {
        Util.d(TAG, "playad1->aid:" + aid);
        runOnUiThread(() -> {
            AdUtil.getInstance().showAllScreenAD(aid);
        });

    }

    public void show_banner_ad1() {
        runOnUiThread(() -> {
            if (!APP_has_banner_AD) {
                return;
            }
            mExpressContainer.setVisibility(View.VISIBLE);
        });
    }

    public void hide_banner_ad1() {
        runOnUiThread(() -> {
            if (!APP_has_banner_AD) {
                return;
            }
            mExpressContainer.setVisibility(View.GONE);
        });
    }

    /**
     * Hides loading on the UI thread and sends the "gls" report from the calling thread. That
     * report also resets loginTimeMillis, so the next "out" duration counts from load success.
     */
    public void hideloading1() {
        runOnUiThread(this::hideLoadingProgressUI);
        gameLoadSuccessReport();
    }

    public void playad2() {
        runOnUiThread(() -> {
            AdUtil.getInstance().showRewardVideoAD();
        });
    }

    public void playad2(String aid) {
        runOnUiThread(() -> {
            AdUtil.getInstance().showRewardVideoAD(aid);
        });
    }

    /**
     * Fetches the plates for the current game, its subcategory and Configs.subChannel. Sorted
     * non-empty results go to checkPlateStyleAndAddPlateView; errors are only logged.
     */
    public void requestGameMatchPlateList() {
        ProgressSubscriber<List<Plate>> subscriber = new ProgressSubscriber<List<Plate>>(context_, new SubscriberOnNextListener<List<Plate>>() {
            @Override
            public void onNext(List<Plate> plate) {
                List<Plate> list = Util.sortPlatesGames2(plate);
                if (list.size() <= 0) {
                    Util.d(this, "requestGameMatchPlateList onNext: plate == null,return!");
                    return;
                }
                checkPlateStyleAndAddPlateView(list);
            }

            @Override
            public void onError(Throwable e) {
                Util.d(this, "requestLeftRecMatrixData onError " + e.getMessage());
            }
        }, false, false);
        HttpMethods.getInstance(1).getGameMatchPlateList(game.getGameId(), game.getGame().getSubCategoryId(), Configs.subChannel, subscriber);
    }

    /**
     * Plate styles: 16 is the banner; 1002, 1003 and 12 the back matrix; 3001 the float; 5001 the
     * in-screen view; 2002, 15 and 2003 the left matrix. Other styles are ignored.
     */
    public void checkPlateStyleAndAddPlateView(List<Plate> list) {
        for (Plate plate : list) {
             switch (plate.getPlateStyle()) {
                case 16:
                    addBannerMatrixPlateViews(plate);
                    Util.d(this, "添加Banner矩阵");
                    break;
                case 1002:
                case 1003:
                case 12:
                    addBackMatrixPlateViews(plate);
                    Util.d(this, "添加退出矩阵");
                    break;
                case 3001:
                    addFloatMatrixPlateViews(plate);
                    Util.d(this, "添加主推挂件矩阵");
                    break;
                case 5001:
                    addInScreenMatrixPlateViews(plate);
                    Util.d(this, "添加插屏弹窗矩阵");
                    break;
                case 2002:
                case 15:
                case 2003:
                    addLeftMatrixPlateViews(plate);
                    Util.d(this, "添加左侧矩阵");
                    break;
            }
        }
    }

    /**
     * Back matrix data goes to the horizontal or the vertical view according to the game's
     * orientation.
     */
    public void addBackMatrixPlateViews(Plate plate) {
        if(isHorizontal){
            backRecHor.setData(plate,game);
        }
        else {
            backRecVer.setData(plate,game);
        }
    }

    /**
     * Adds a new left matrix view per plate; onNewIntent clears the container first. If loading
     * has already ended, a portrait game starts the fast shake here; otherwise
     * hideLoadingProgressUI does it.
     */
    public void addLeftMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            Util.d(this, "addLeftMatrixPlateViews:plate or games == null,return!");
            return;
        }
        glLayout_recMatrix_left = new GLLayout_RecMatrix_Left(this, null);
        glLayout_recMatrix_left.setData(plate, game);
        lyContentLeftMatrix.addView(glLayout_recMatrix_left);


        if (game.getGame().getLandScape() == 0) {
            if (loadingUI.getVisibility() == View.GONE) {
                if (glLayout_recMatrix_left != null && glLayout_recMatrix_left.getDataSize() > 0) {
                    recMatrixSwitchLayout.setVisibility(View.GONE);
                    startShakeAnimationTask(1);
                }
            }
        }
    }

    /**
     * The banner sits at the bottom of the web container and stays hidden until
     * showHideRecMatrix_Banner shows it.
     */
    public void addBannerMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            Util.d(this, "addBannerMatrixPlateViews:plate or games == null,return!");
            return;
        }
        glLayout_recMatrix_banner = new GLLayout_RecMatrix_Banner(this, null);
        glLayout_recMatrix_banner.setData(plate, game);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        try {
            glLayout_recMatrix_banner.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        glLayout_recMatrix_banner.setVisibility(View.GONE);
        webViewContainer.addView(glLayout_recMatrix_banner);
    }

    /**
     * The float and in-screen views are also added hidden; a plate without games is skipped.
     */
    public void addFloatMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            Util.d(this, "addFloatMatrixPlateViews:plate or games == null,return!");
            return;
        }
        glLayout_recMatrix_float = new GLLayout_RecMatrix_Float(this, plate, game);
        glLayout_recMatrix_float.setVisibility(View.GONE);
        webViewContainer.addView(glLayout_recMatrix_float);
    }

    public void addInScreenMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            Util.d(this, "addInScreenMatrixPlateViews:plate or games == null,return!");
            return;
        }
        glLayout_recMatrix_inScreen = new GLLayout_RecMatrix_InScreen(this, null);
        glLayout_recMatrix_inScreen.setData(plate, game);
        glLayout_recMatrix_inScreen.setVisibility(View.GONE);
        webViewContainer.addView(glLayout_recMatrix_inScreen);
    }

    /**
     * Showing needs data. It also shows the backdrop, slides the matrix in, shows or hides the
     * hand tip and sends an exposure report. Hiding always hides the backdrop but slides the
     * matrix out only when it has data.
     */
    public void showHideRecMatrix_Left(boolean isVisible) {
        if (isVisible
                && glLayout_recMatrix_left != null && glLayout_recMatrix_left.getDataSize() > 0) {
            recMatrixBgView.setVisibility(View.VISIBLE);
            startAnimatorLeftMatrix(View.VISIBLE);
            showOrHidePopTipClickLeftRec();
            GLLayout_Baase.exposureReport(context_, "exp", "200000010000000,200000005000000,200000004000000");
        }

        if (!isVisible) {
            recMatrixBgView.setVisibility(View.GONE);
            if (glLayout_recMatrix_left != null && glLayout_recMatrix_left.getDataSize() > 0) {
                startAnimatorLeftMatrix(View.GONE);
            }
        }
    }

    public void showHideRecMatrix_Banner(boolean isVisible) {
        if (isVisible
                && glLayout_recMatrix_banner != null && glLayout_recMatrix_banner.getDataSize() > 0) {
            glLayout_recMatrix_banner.setVisibility(View.VISIBLE);
            GLLayout_Baase.exposureReport(context_, "exp", "400000012000000");
        }

        if (!isVisible && glLayout_recMatrix_banner != null) {
            glLayout_recMatrix_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the float view to the left and top margins by copying its layout params, then shows it
     * and reports; errors are logged.
     */
    public void showHideRecMatrix_Float(boolean isVisible, int left, int top) {
        try {
            if (isVisible
                    && glLayout_recMatrix_float != null && glLayout_recMatrix_float.getDataSize() > 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(glLayout_recMatrix_float.getLayoutParams());
                lp.setMargins(left, top, 0, 0);
                webViewContainer.updateViewLayout(glLayout_recMatrix_float, lp);
                glLayout_recMatrix_float.setVisibility(View.VISIBLE);
                GLLayout_Baase.exposureReport(context_, "exp", "500000013000000");
            }
            if (!isVisible && glLayout_recMatrix_float != null) {
                glLayout_recMatrix_float.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHideRecMatrix_InScreen(boolean isVisible) {
        if (isVisible
                && glLayout_recMatrix_inScreen != null && glLayout_recMatrix_inScreen.getDataSize() > 0) {
            glLayout_recMatrix_inScreen.setVisibility(View.VISIBLE);
            GLLayout_Baase.exposureReport(context_, "exp", "600000014000000");
        }

        if (!isVisible && glLayout_recMatrix_inScreen != null) {
            glLayout_recMatrix_inScreen.setVisibility(View.GONE);
        }
    }

    /**
     * VISIBLE slides the container from -dp_300 to 0 while the switch moves right by dp_300; GONE
     * or INVISIBLE reverses both. Both take 700 ms. The container becomes visible when showing
     * starts and gone when hiding ends.
     */
    public void startAnimatorLeftMatrix(int v) {
        try {
            float scr = getResources().getDimension(R.dimen.dp_300);
            ObjectAnimator animator1 = new ObjectAnimator();
            ObjectAnimator animator2 = new ObjectAnimator();
            if (v == View.VISIBLE) {
                animator1 = ObjectAnimator.ofFloat(recMatrixContainer, "translationX", -scr, 0);
                animator2 = ObjectAnimator.ofFloat(recMatrixSwitchLayout, "translationX", 0, scr);
            } else if (v == View.GONE || v == View.INVISIBLE) {
                animator1 = ObjectAnimator.ofFloat(recMatrixContainer, "translationX", 0, -scr);
                animator2 = ObjectAnimator.ofFloat(recMatrixSwitchLayout, "translationX", scr, 0);
            }
            //设置动画时间
            animator1.setDuration(700);//时间
            animator2.setDuration(700);//时间
            //添加动画监听事件
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (v == View.VISIBLE) {
                        recMatrixContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (v == View.GONE || v == View.INVISIBLE) {
                        recMatrixContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            //同时执行
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * A true argument marks the tutor hand done for good; a visible hand is hidden either way.
     */
    public void checkTutorHand(boolean canShowMove) {
        Util.d(TAG, "checkTutorHand->isScroll:" + canShowMove);
        if (canShowMove) {
            finishTutorHand();
        }
        View tutor_hand = findViewById(R.id.tutor_hand);
        if (tutor_hand.getVisibility() == View.VISIBLE) {
            showTutorHandMove(false);
        }
    }

    /**
     * Schedules the hand 5 s later only when it was never shown, the back guide is hidden, the
     * page type is B or C and the exit page is open.
     */
    public void checkShowTutorHandMove() {
        if (getIntData("tutorhand", 0) == 1)
            return;
        View tipsBackPreGame = findViewById(R.id.tipsBackPreGame);
        if (tipsBackPreGame.getVisibility() == View.VISIBLE)
            return;
        if (!(Configs.currentMoreGamePageType.equals("C") || Configs.currentMoreGamePageType.equals("B")))
            return;
        if (newExitGameLayout.getVisibility() == View.GONE)
            return;
        //显示手指滑动动画


        handler.postDelayed(new Runnable() {
            // The delayed runnable sends a message instead of acting, so the hand shows through
            // handler's tutorhand branch, which checks the done flag again.
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = handlerWhat_tutorhand;
                handler.sendMessage(msg);
            }
        }, 5000);
    }

    private void finishTutorHand() {
        saveIntData("tutorhand", 1);
    }

    /**
     * Showing is skipped once the hand is done, and it marks it done at the same moment, so the
     * hand appears at most once; hiding ignores the flag. While shown, it loops forever: 1000 ms
     * of rising 250 px and fading out.
     */
    private void showTutorHandMove(boolean isShow) {
        try{
            if(getIntData("tutorhand", 0)==1 && isShow){
                return;
            }
            Util.d(TAG,"showTutorHandMove->isShow:"+isShow);

            View tutor_hand=findViewById(R.id.tutor_hand);
            if(tutor_hand==null)
            {
                return;
            }
            if(tutor_hand.getVisibility()==(isShow? View.VISIBLE:View.GONE))
            {
                return;
            }
            tutor_hand.setVisibility(isShow?View.VISIBLE:View.GONE);
            if(isShow){
                finishTutorHand();
                //手指移动拖动痕迹
                ObjectAnimator animator_ = ObjectAnimator.ofFloat(tutor_hand,"translationY", 250, 0);
                ObjectAnimator animator_j = ObjectAnimator.ofFloat(tutor_hand,"alpha", 1f, 0f);
                animator_.setDuration(1000);
                animator_j.setDuration(1000);
                animator_.setRepeatCount(ValueAnimator.INFINITE);
                animator_.setRepeatMode(ValueAnimator.RESTART);
                animator_j.setRepeatCount(ValueAnimator.INFINITE);
                animator_j.setRepeatMode(ValueAnimator.RESTART);
                AnimatorSet at=new AnimatorSet();
                at.playTogether(animator_,animator_j);
                at.start();
            }
        }catch (StackOverflowError e){
            e.printStackTrace();
        }
    }

    /**
     * A new game starts with the top-right bar and the two play guides hidden.
     */
    private void switchGame()
    {
        this.showTopRightBar(false);
        findViewById(R.id.tipsPlayMoreGame).setVisibility(View.GONE);
        findViewById(R.id.tipsPlayGoodGame).setVisibility(View.GONE);
    }

    /**
     * Starts the cat house as a minimal Game with the cat house id, hiding the park views first.
     * Clearing isTaskOpenGame keeps the back-to-previous button from appearing for this switch.
     */
    private void openCatHouse()
    {
        if(Util.isTaskOpenGame)
        {
            Util.isTaskOpenGame=false;
        }
        park_arrow.setVisibility(View.GONE);
        park_anim.setVisibility(View.GONE);

        Game.GameDTO gameDto = new Game.GameDTO();
        gameDto.setName("喵屋");
        gameDto.setId(Configs.catHouseId);
        gameDto.setRoundIcon("product-admin/2021-12-22/1c884b32942dbbb7b2004b490132ae82.png");

        Game game=new Game();
        game.setGame(gameDto);
        game.setGameId(Configs.catHouseId);
        Util.startGame(this.context_,-1,game);
    }

    /**
     * Privacy mode opens the privacy page. In the main game it only shows a toast; elsewhere it
     * starts the main game and records it as last played.
     */
    public void onClickTopRightJumpButton(View v)
    {
        if(Util.isCheckPrivacyPolicy)
        {
            Intent intent = new Intent(this, WebComActivity.class);
            intent.putExtra("PageUrl", Util.getPrivacyPolicyURL());
            intent.putExtra("PageTitle", this.getString(R.string.privacy_policy));
            startActivity(intent);
            return;
        }

        if(Configs.isMainGame())
        {
            Util.toastShort(this,"游戏进行中");
            return;
        }

        Game.GameDTO gameDto = new Game.GameDTO();
        gameDto.setName("梦幻衣橱");
        gameDto.setId(Configs.mainGameId);
        gameDto.setRoundIcon("product-admin/2021-12-15/388b4ff3bb6cbfda2d1160fa2c6189b6.png");

        Game game=new Game();
        game.setGame(gameDto);
        game.setGameId(Configs.mainGameId);
        this.saveLastPlayGame(game.getGame().getName());

        Util.startGame(this.context_,-1,game);
    }

    /**
     * Marks the cat house opened for good and for today, which stops its guide and icon pulse, and
     * hides the travel tip.
     */
    public void onClickCatHouse(View view)
    {
        this.openCatHouse();
        MMKV.defaultMMKV().encode("is_cat_house_opened",true);
        MMKV.defaultMMKV().encode("is_today_cat_house_opened",true);
        GameEvent.dge(this,"dge_open_cat_house");

        if(this.findViewById(R.id.tips_cat_event).getVisibility()==View.VISIBLE){
            this.findViewById(R.id.tips_cat_event).setVisibility(View.GONE);
        }
    }

    /**
     * Util.lastGameId 0 means there is nothing to go back to.
     */
    public void onClickBackToPrevious(View v)
    {
        buttonBackToPrevious.setVisibility(View.GONE);

        Util.d(TAG, "onClickBackToPrevious -> "+Util.lastGameId);

        if(Util.lastGameId==0)
        {
            return;
        }

        Game game_=Configs.getMatrixGame(Util.lastGameId);
        Util.startGame(this.context_,-1,game_);
    }

    private void checkShowBackToPreviousGameButton()
    {
        if(buttonBackToPrevious.getVisibility()!=View.VISIBLE)
        {
            return;
        }
        // The button is hidden once 300 seconds have passed since it appeared; this is checked
        // every loop tick.
        long elapseTime = (System.currentTimeMillis()-this.showButtonBackToPreviousStartTime)/1000;
        Util.d(TAG, "checkShowBackToPreviousGameButton->elapseTime:"+elapseTime);
        if(elapseTime>=300)
        {
            buttonBackToPrevious.setVisibility(View.GONE);
        }
    }

    public void checkGuideJumpOut()
    {
        // Outside the cat house, the three guide checks run every loop tick.
        if(Util.currentGameId == Configs.catHouseId
        )
        {
            return;
        }

        this.checkGuideClickMoreGame();
        this.checkGuideClickGoodGame();
        this.checkGuideMatrixEntrance();
    }

    /**
     * Shows once ever, in the main game, with the bar shown, in free time, with the exit page
     * closed, after 900 s of total online time and with no new-theme tip on screen.
     */
    public void checkGuideClickMoreGame()
    {
        if(!Configs.isMainGame())
        {
            return;
        }
        if(!this.isShowTopRightBar)
        {
            return;
        }
        if(!isInFreeTime)
        {
            return;
        }
        if(newExitGameLayout.getVisibility()==View.VISIBLE)
        {
            return;
        }
        if(MMKV.defaultMMKV().decodeBool("showGuideClickMoreGame"))
        {
            return;
        }

        if(Util.getTotalTimeOnline() < showGuideTimeLimit)
        {
            return;
        }

        if(xinzhutitip!=null && xinzhutitip.getVisibility()==View.VISIBLE)
        {
            return;
        }
        this.showGuideTips(R.id.tipsPlayMoreGame,true,"showGuideClickMoreGame");
    }

    /**
     * Follows the click-more-game guide: it needs that key already stored and the click tip and
     * more-game guide off screen, and it shows once ever.
     */
    public void checkGuideClickGoodGame()
    {
        if(!Configs.isMainGame())
        {
            return;
        }
        if(!this.isShowTopRightBar)
        {
            return;
        }
        if(!isInFreeTime)
        {
            return;
        }
        //控件不存在？
        if(click_tips==null)
        {
            return;
        }

        if(click_tips.getVisibility() == View.VISIBLE)
        {
            return;
        }

        if(newExitGameLayout.getVisibility() == View.VISIBLE)
        {
            return;
        }

        if(findViewById(R.id.tipsPlayMoreGame).getVisibility() == View.VISIBLE)
        {
            return;
        }

        if(!MMKV.defaultMMKV().decodeBool("showGuideClickMoreGame"))
        {
            return;
        }

        if(MMKV.defaultMMKV().decodeBool("showGuideClickGoodGame"))
        {
            return;
        }
        this.showGuideTips(R.id.tipsPlayGoodGame,true,"showGuideClickGoodGame");
    }

    private void checkGuideMatrixEntrance()
    {
        if(Util.currentGameId == Configs.mainGameId)
        {
            return;
        }
        if(Util.currentGameId == Configs.catHouseId)
        {
            return;
        }

        if(!this.isShowTopRightBar)
        {
            return;
        }
        if(newExitGameLayout.getVisibility() == View.VISIBLE)
        {
            return;
        }
        if(findViewById(R.id.tipsPlayMoreGame).getVisibility() == View.VISIBLE)
        {
            return;
        }
        if(findViewById(R.id.tipsPlayGoodGame).getVisibility() == View.VISIBLE)
        {
            return;
        }

        // At each non-zero multiple of 360 s of this game's play time, a coin flip picks one of
        // two guides. Each guide shows once ever, so a flip that lands on a used guide shows
        // nothing that time.
        long pay_game_time_ = Util.getGamePlayTime(Util.currentGameId);
        if(pay_game_time_!=0 && pay_game_time_ % 360 == 0)
        {
            if(Math.random() < 0.5)
            {
                if(MMKV.defaultMMKV().decodeBool("showGuideMatrixEntrance1"))
                {
                    return;
                }
                this.showGuideTips(R.id.tipsPlayMoreGame, true, "showGuideMatrixEntrance1");
            }
            else
            {
                if(MMKV.defaultMMKV().decodeBool("showGuideMatrixEntrance2"))
                {
                    return;
                }
                this.showGuideTips(R.id.tipsPlayGoodGame, true, "showGuideMatrixEntrance2");
            }
        }
    }

    /**
     * Shows the cat-house guide at each non-zero multiple of 480 s of realplaytotalgametime until
     * the cat house is opened. The view is set visible directly, so unlike showGuideTips it gets
     * no 10-s close and stores no key.
     */
    private void checkGuideOpenCatHouse()
    {
        if(Util.currentGameId == Configs.catHouseId)
        {
            return;
        }
        if(newExitGameLayout.getVisibility() == View.VISIBLE)
        {
            return;
        }
        if(findViewById(R.id.tipsOpenCatHouse).getVisibility() == View.VISIBLE)
        {
            return;
        }
        if(MMKV.defaultMMKV().decodeBool("is_cat_house_opened"))
        {
            return;
        }
        if(realplaytotalgametime!=0 && realplaytotalgametime %480==0)
        {
            findViewById(R.id.tipsOpenCatHouse).setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Reads the travel JSON: beginTime in Unix seconds, plus travelRecord.catId and travelTime.
     * catId 0 means no trip. The remainder is travelTime minus the seconds since beginTime; a
     * 600-s trip begun 1000 s ago gives -400, which shows the tip once and stops further parsing.
     * Missing keys throw JSONException, which is logged.
     */
    private void checkTipsCatHouse()
    {
        if(Util.currentGameId == Configs.catHouseId)
        {
            return;
        }
        if(!isCatTravelDataChanged)
        {
            return;
        }

        String travelData = MMKV.defaultMMKV().decodeString(catTravelDataKey);
        if(travelData==null || travelData.length()==0)
        {
            return;
        }

        JSONObject travelDataObj= null;
        try{
            travelDataObj = new JSONObject(travelData);
            int beginTime=travelDataObj.getInt("beginTime");
            Util.d(TAG,"checkTipsCatHouse->beginTime:"+beginTime);

            JSONObject travelRecord = travelDataObj.getJSONObject("travelRecord");

            int travelCatId=travelRecord.getInt("catId");
            Util.d(TAG,"checkTipsCatHouse->travelCatId:"+travelCatId);
            if(travelCatId==0)
            {
                return;
            }

            int totalTime = travelRecord.getInt("travelTime");

            long dtUnix= System.currentTimeMillis()/1000;
            long realElapseTime=dtUnix-beginTime;

            long remainTime = totalTime - realElapseTime;
            if(remainTime<=0)
            {
                isCatTravelDataChanged=false;

                findViewById(R.id.tips_cat_event).setVisibility(View.VISIBLE);
                // The tip bobs 8 px in an endless 1200 ms reverse loop. 1000000 ms, about 16.7
                // minutes, later a timer ends the loop if the tip has been hidden by then.
                ObjectAnimator animator=ObjectAnimator.ofFloat(findViewById(R.id.tips_cat_event),"translationY",8,0);
                animator.setDuration(1200);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.start();

                Timer timer=new Timer();
                TimerTask timerTask=new TimerTask() {
                    @Override
                    public void run() {
                        //在UI线程
                        runOnUiThread(() -> {
                            if(findViewById(R.id.tips_cat_event).getVisibility()!=View.VISIBLE)
                            {
                                animator.end();
                            }
                        });
                    }
                };
                timer.schedule(timerTask,1000000);
            }
            
            Util.d(TAG,"checkTipsCatHouse->remainTime:"+remainTime);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void closeGuideClickMoreGame(View view)
    {
        this.showGuideTips(R.id.tipsPlayMoreGame,false,"showGuideClickMoreGame");
    }

    public void closeGuideClickGoodGame(View view)
    {
        this.showGuideTips(R.id.tipsPlayGoodGame,false,"showGuideClickGoodGame");
    }

    /**
     * Runs 15 s after onNewIntent, only outside the main game, with the exit page closed and the
     * park icon not gone, and only once ever.
     */
    public void checkGuideDrawerScroll()
    {
        //非游戏界面不提示
        if(Configs.isMainGame())
        {
            return;
        }
        if(newExitGameLayout.getVisibility()==View.VISIBLE)
        {
            return;
        }
        if(this.park_anim.getVisibility()==View.GONE)
        {
            return;
        }

        if(MMKV.defaultMMKV().decodeBool("showGuideDrawerScroll"))
        {
            return;
        }

        this.showGuideTips(R.id.tipsScrollMoregame,true,"showGuideDrawerScroll");
    }

    public void closeGuideDrawerScroll(View view)
    {
        this.showGuideTips(R.id.tipsScrollMoregame,false,"showGuideDrawerScroll");
    }

    public void closeGuideOpenCatHouse(View view)
    {
        this.showGuideTips(R.id.tipsOpenCatHouse,false,"showGuideOpenCatHouse");
    }

    public void checkGuideBackPreGame()
    {
        if(MMKV.defaultMMKV().decodeBool("showGuideBackGame"))
        {
            return;
        }
        this.showGuideTips(R.id.tipsBackPreGame,true,"showGuideBackGame");
    }

    public void closeGuideBackGame(View view)
    {
        this.showGuideTips(R.id.tipsBackPreGame,false,"showGuideBackGame");
    }

    /**
     * Shows or hides one guide view; a call that would not change it does nothing. Showing aligns
     * the drawer and good-game guides with the switch's Y, makes the view swallow taps, stores the
     * key so the guide never shows again even if closed early, and schedules the close 10 s later
     * through handler. Hiding the back-game guide also checks the tutor hand.
     */
    private void showGuideTips(int tipsId,boolean isShow,String show_key)
    {
        RelativeLayout rl_notice_getdata = findViewById(tipsId);
        if(rl_notice_getdata.getVisibility()==(isShow?View.VISIBLE:View.GONE))
        {
            return;
        }
        rl_notice_getdata.setVisibility((isShow?View.VISIBLE:View.GONE));
        if(isShow)
        {
            if(show_key.equals("showGuideDrawerScroll") || show_key.equals("showGuideClickGoodGame"))
            {
                rl_notice_getdata.setY(recMatrixSwitchLayout.getY());
            }

            rl_notice_getdata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不处理，不关闭
                }
            });

            MMKV.defaultMMKV().encode(show_key,true);

            Timer timer=new Timer();
            TimerTask timerTask=new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = handleWhat_closeGuideTips;
                    msg.arg1 = tipsId;
                    msg.obj = show_key;
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(timerTask,10000);
        }
        else
        {
            if(show_key.equals("showGuideBackGame"))
            {
                this.checkShowTutorHandMove();
            }
        }
    }

    /**
     * Until MMKV "tip_click_back_rec_done" is true, the hand pulses 1, 1.6, 1.3, 1 over 1400 ms,
     * repeated 1000 times: 1001 runs, about 23 minutes.
     */
    public void showOrHidePopTipClickBackRec() {
        try {
            if(MMKV.defaultMMKV().decodeBool("tip_click_back_rec_done",false))
            {
                ivPopTipHandBack.setVisibility(View.GONE);
            }
            else
            {
                ivPopTipHandBack.setVisibility(View.VISIBLE);

                ObjectAnimator mAnimatorX = ObjectAnimator.ofFloat(ivPopTipHandBack, "scaleX", 1f, 1.6f,1.3f,1f);
                ObjectAnimator mAnimatorY= ObjectAnimator.ofFloat(ivPopTipHandBack, "scaleY", 1f, 1.6f,1.3f,1f);
                mAnimatorX.setDuration(1400);
                mAnimatorX.setRepeatCount(1000);
                mAnimatorY.setDuration(1400);
                mAnimatorY.setRepeatCount(1000);
                AnimatorSet at=new AnimatorSet();
                at.playTogether(mAnimatorX,mAnimatorY);
                at.start();
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pulse for the left-matrix hand, keyed on "tip_click_left_rec_done".
     */
    public void showOrHidePopTipClickLeftRec() {
        try {
            if(MMKV.defaultMMKV().decodeBool("tip_click_left_rec_done",false))
            {
                ivPopTipHandLeft.setVisibility(View.GONE);
            }
            else
            {
                ivPopTipHandLeft.setVisibility(View.VISIBLE);

                ObjectAnimator mAnimatorX = ObjectAnimator.ofFloat(ivPopTipHandLeft, "scaleX", 1f, 1.6f,1.3f,1f);
                ObjectAnimator mAnimatorY= ObjectAnimator.ofFloat(ivPopTipHandLeft, "scaleY", 1f, 1.6f,1.3f,1f);
                mAnimatorX.setDuration(1400);
                mAnimatorX.setRepeatCount(1000);
                mAnimatorY.setDuration(1400);
                mAnimatorY.setRepeatCount(1000);
                AnimatorSet at=new AnimatorSet();
                at.playTogether(mAnimatorX,mAnimatorY);
                at.start();
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1, the fast shake, puts the red point at 13 dp and fires 800 ms later, then every 4000
     * ms. Any other type, the slow shake, uses x 0 on its first call and 13 dp later, and repeats
     * every 40000 ms. Both first stop the running timer and pause the current set; the point stays
     * hidden until the first shake.
     */
    public void startShakeAnimationTask(int start_type) {
        if (start_type == 1) {
            stopShakeAnimationTask();
            Log.e("shakeRedPoint_initX",shakeRedPoint_initX+"");
            shakeRedPoint.setX(BaseToast.dip2px(this,13));
            shakeRedPoint.setY(shakeRedPoint_initY);
            shakeRedPoint.setVisibility(View.GONE);
            timer = new java.util.Timer();
            if (shake_animatorSet != null)
                shake_animatorSet.pause();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(handlerWhat_StartShakeAnim);
                }
            }, 800, 4000);
        }else {
            stopShakeAnimationTask();
            Log.e("shakeRedPoint_initX",shakeRedPoint_initX+"");
            if(firstmove==1){
                firstmove=0;
                shakeRedPoint.setX(BaseToast.dip2px(this,0));
            }else {
                shakeRedPoint.setX(BaseToast.dip2px(this,13));
            }
            shakeRedPoint.setY(shakeRedPoint_initY);
            shakeRedPoint.setVisibility(View.GONE);
            timer = new java.util.Timer();
            if (shake_animatorSet != null)
                shake_animatorSet.pause();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(handlerWhat_StartShakeAnim2222);
                }
            }, 800, 40000);
        }
    }

    /**
     * Pausing the current set also stops the chain, since each next leg starts only when one ends.
     */
    public void stopShakeAnimationTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (shake_animatorSet != null)
            shake_animatorSet.pause();
    }

    /**
     * Slow-shake leg pair: translationY from 0 to 0.1 px and back, 200 ms each. Every leg end
     * raises shake_count and starts the other leg until the count reaches shake_num, so with 5 the
     * chain is five legs, 1000 ms.
     */
    public void doRedPointShakeAnimation2222() {
        try {
            shakeRedPoint.setVisibility(View.VISIBLE);
            float redPointTran = getResources().getDimension(R.dimen.dp_6);
            float redPointTran2 = getResources().getDimension(R.dimen.dp_12);

            //1.准备动画
            animator1 = ObjectAnimator.ofFloat(shakeRedPoint, "translationY", 0, 0.1f);
            animator2 = ObjectAnimator.ofFloat(shakeRedPoint, "translationY", 0.1f, 0);
            animator1.setDuration(200);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shake_count++;
                    if (shake_count < shake_num) {
                        shake_animatorSet = new AnimatorSet();
                        shake_animatorSet.playTogether(animator2);
                        shake_animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator2.setDuration(200);
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shake_count++;
                    if (shake_count < shake_num) {
                        shake_animatorSet = new AnimatorSet();
                        shake_animatorSet.playTogether(animator1);
                        shake_animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });


            //2.播放动画
            shake_animatorSet = new AnimatorSet();
            shake_animatorSet.playTogether(animator1);
            shake_animatorSet.start();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }


    }

    /**
     * Fast-shake leg pair: a bounce between -dp_6 and 0, 200 ms per leg, limited to shake_num legs
     * like the slow variant.
     */
    public void doRedPointShakeAnimation(){
        try {
            shakeRedPoint.setVisibility(View.VISIBLE);
            float screen_floatHeight = getResources().getDimension(R.dimen.dp_6);
            getResources().getDimension(R.dimen.dp_12);

            animator1 = ObjectAnimator.ofFloat(shakeRedPoint, "translationY", -screen_floatHeight,0);
            animator2 = ObjectAnimator.ofFloat(shakeRedPoint, "translationY",0, -screen_floatHeight);

            animator1.setDuration(200);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shake_count++;
                    if(shake_count < shake_num){
                        shake_animatorSet = new AnimatorSet();
                        shake_animatorSet.playTogether(animator2);
                        shake_animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator2.setDuration(200);
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shake_count++;
                    if(shake_count < shake_num){
                        shake_animatorSet = new AnimatorSet();
                        shake_animatorSet.playTogether(animator1);
                        shake_animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            shake_animatorSet = new AnimatorSet();
            shake_animatorSet.playTogether(animator1);
            shake_animatorSet.start();

        } catch (StackOverflowError e){
            e.printStackTrace();
        }
    }

    /**
     * Snapshots the whole page on the UI thread. It needs the X5 extension, which is absent when
     * the view runs without X5. The bitmap covers the scroll range, and the canvas scales by range
     * over content size. Below API 29, saving needs WRITE_EXTERNAL_STORAGE, which is requested
     * with code 1 when missing; from API 29 on it saves directly.
     */
    public void saveScreen() {
        runOnUiThread(() -> {
            if(webView.getX5WebViewExtension() == null){
                System.out.println("getX5WebViewExtension is NULL!!!!");
                return;
            }
            int horizontal = webView.computeHorizontalScrollRange();
            int vertical = webView.computeVerticalScrollRange();

            x5bitmap = Bitmap.createBitmap(
                    horizontal,
                    vertical, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(x5bitmap);
            float scale = (float) horizontal /
                    webView.getContentWidth();
            float scale2 = (float) vertical /
                    webView.getContentHeight();
            canvas.scale(scale, scale2);
            webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
            if(Build.VERSION.SDK_INT < 29){
                saveAlbumRequest();
            } else {
                saveAlbum();
            }
        });

    }

    public void saveAlbum() {
        try {
            Util.saveAlbum(context_, x5bitmap, Bitmap.CompressFormat.PNG, 100, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAlbumRequest() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            saveAlbum();
        }
    }

    /**
     * Code 1 answers saveAlbumRequest; a grant saves the bitmap captured before the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 1 && grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            saveAlbum();
        }
    }

    /**
     * Vibrates for the given number of milliseconds on the UI thread.
     */
    public void vibrateDevice(int millisecond) {
        runOnUiThread(() -> {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(millisecond);
        });
    }

    /**
     * Direction 0 is the banner, 1 the float view placed at currentAreaStart and currentAreaEnd as
     * its left and top margins, and 2 the in-screen view; other values do nothing.
     */
    public void showHideRecMatrix(int direction, boolean show, int currentAreaStart, int currentAreaEnd) {
        runOnUiThread(() -> {
            switch (direction) {
                case 0:
                    showHideRecMatrix_Banner(show);
                    break;
                case 1:
                    showHideRecMatrix_Float(show, currentAreaStart, currentAreaEnd);
                    break;
                case 2:
                    showHideRecMatrix_InScreen(show);
                    break;
            }
        });
    }

    public void closeLoading(View view) {
        destroyWebView();
        finish();
    }

    /**
     * Refreshes the back matrix for the current orientation; the vertical one also shows its hand
     * tip. Only the first click per instance is reported.
     */
    public void rechange(View view) {
        if (isHorizontal) {
            backRecHor.reChange();
        } else {
            backRecVer.reChange();
            showOrHidePopTipClickBackRec();
        }
        if (!hasClickReChange) {
            GLLayout_Baase.operationReport(context_, "expo", "300000007000000", null);
            hasClickReChange = true;
        }

    }

    public void lookOther(View view) {
        GLLayout_Baase.operationReport(context_, "expo", "200000004000000", null);
        destroyWebView();
        finish();
    }

    /**
     * Requests the pinned shortcut and marks the add-desktop tip done.
     */
    public void addDesktop(View view) {

        addShortcutForHighOS();

        MMKV.defaultMMKV().encode("tip_add_desktop_done", true);
        favorite1.setVisibility(View.GONE);
    }

    /**
     * Applies the skin to the box only while the box is visible, and only when the skin has
     * changed since it was last applied. Resource names go through Configs.formatResourceName. In
     * variant "c", the name and score text are white for Candy, black for Purple and
     * colorMoregameName otherwise.
     */
    private void loadSkinMoreGameBox(){
        Log.d(TAG, String.format("loadSkinMoreGameBox->lastMoreGameBoxSkinId:%d currentSkin:%d", lastMoreGameBoxSkinId, Configs.currentSkinType));

        if (moregame_layout.getVisibility() != View.VISIBLE)
            return;

        if(lastMoreGameBoxSkinId != -1 && lastMoreGameBoxSkinId == Configs.currentSkinType)
            return;

        lastMoreGameBoxSkinId = Configs.currentSkinType;

        switch (Configs.currentMoreGameType){
            case "c":
                findViewById(R.id.moregame_bg).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_back"), "mipmap", getPackageName()));
                findViewById(R.id.moregame_bt_close).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("continue_game_bt_close"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.tv_continue_tip_moregame)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("popgametitle"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_horback)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("icon_horback"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.gamename_back)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("gamename_back"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox02"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_entergame).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("opengame_inweb"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_leftbtn).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_left"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_rightbtn).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_right"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_videoback)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe"),"mipmap",getPackageName()));
                ((TextView) findViewById(R.id.gamename_text)).setTextColor(getResources().getColor( Configs.currentSkinType == Configs.SkinStyle.Candy.ordinal()? R.color.colorWhite : (Configs.currentSkinType == Configs.SkinStyle.Purple.ordinal()? R.color.colorBlack: R.color.colorMoregameName)));
                ((TextView) findViewById(R.id.gamescore_text)).setTextColor(getResources().getColor( Configs.currentSkinType == Configs.SkinStyle.Candy.ordinal()? R.color.colorWhite : (Configs.currentSkinType == Configs.SkinStyle.Purple.ordinal()? R.color.colorBlack: R.color.colorMoregameName)));
                break;
            case "a":
                findViewById(R.id.moregame_bg02).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_base02"), "mipmap", getPackageName()));
                findViewById(R.id.moregame_bt_close02).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_close"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk02)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox02"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_entergame02).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_start"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_change02).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_change"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_videoback02)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe"),"mipmap",getPackageName()));

                break;
            case "b":
                findViewById(R.id.moregame_bg03).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_base03"), "mipmap", getPackageName()));
                findViewById(R.id.moregame_bt_close03).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_close"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_nameshadow)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_nameshadow"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_player_frame01)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_players"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk03_01)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_player_frame02)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_players"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk03_02)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_player_frame03)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_players"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk03_03)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_player_frame04)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_players"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk03_04)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_entergame03).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_start"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_videoback03)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe"),"mipmap",getPackageName()));

                break;
            case "d":
                findViewById(R.id.moregame_bg04).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_base04"), "mipmap", getPackageName()));
                findViewById(R.id.moregame_bt_close04).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_close"),"mipmap",getPackageName()));
                Glide.with(context_).load(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe04_sidemask"),"mipmap",getPackageName())).into((ImageView) findViewById(R.id.moregame_videoback04_left));
                ((ImageView) findViewById(R.id.moregame_videoshadow_left)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoshadow"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_box_left)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                Glide.with(context_).load(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe04_sidemask"),"mipmap",getPackageName())).into((ImageView) findViewById(R.id.moregame_videoback04_right));
                ((ImageView) findViewById(R.id.moregame_videoshadow_right)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoshadow"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_entergame_right)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_enter04"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_leftbtn04).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_left04"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_rightbtn04).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_right04"),"mipmap",getPackageName()));
                Glide.with(context_).load(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe04"),"mipmap",getPackageName())).into((ImageView) findViewById(R.id.moregame_videoback04));
                ((ImageView) findViewById(R.id.moregame_videoshadow)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoshadow"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_middle_enter).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_enter04"),"mipmap",getPackageName()));
                Glide.with(context_).load(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox02"),"mipmap",getPackageName())).into((ImageView) findViewById(R.id.icon_kk04));
                break;
        }
    }

    private void loadSkinMoreGamePage() {
        // refresh skin
        Log.d(TAG, String.format("loadSkinMoreGamePage->lastMoreGamePageSkinId:%d currentSkin:%d", lastMoreGamePageSkinId, Configs.currentSkinType));
        if (newExitGameLayout.getVisibility() != View.VISIBLE)
            return;
        if (lastMoreGamePageSkinId != -1 && lastMoreGamePageSkinId == Configs.currentSkinType)
            return;
        lastMoreGamePageSkinId = Configs.currentSkinType;
        if (largeBgBmp != null && !largeBgBmp.isRecycled()) {
            largeBgBmp.recycle();
            largeBgBmp = null;
        }
        if (plateView__ != null) {
            plateView__.changeSkin();
        }

        Intent intent = new Intent();
        intent.setAction("com.raldador.yzly.action.ChangeSkin");
        sendBroadcast(intent);
    }

    /**
     * Reloads the park icon, arrow, change-skin and more-game button images for
     * Configs.currentSkinType, then the box and page skins, which apply only when visible.
     */
    private void refreshSkin() {
        Log.d("refreshSkin=>currentSkinType:", Configs.currentSkinType + "");

        int identifier = getResources().getIdentifier(Configs.formatResourceName("park_01"),
                "mipmap", getPackageName());
        ((ImageView) findViewById(R.id.park_anim)).setImageResource(identifier);

        identifier = getResources().getIdentifier(Configs.formatResourceName("park_aworr"),
                "mipmap", getPackageName());
        ((ImageView) findViewById(R.id.left_triangle)).setImageResource(identifier);

        identifier = getResources().getIdentifier(Configs.formatResourceName("change_skin_icon"),
                "mipmap", getPackageName());
        //换肤按钮
        ImageView changeSkin = findViewById(R.id.changeSkin);
        Glide.with(this).load(identifier).into(changeSkin);

        identifier = getResources().getIdentifier(Configs.formatResourceName("moregame_btn"),
                "mipmap", getPackageName());
        ((ImageView) findViewById(R.id.moregame_btn)).setImageResource(identifier);

        loadSkinMoreGameBox();
        loadSkinMoreGamePage();
    }

    // 换肤
    public void changeSkin(View view) {
        // Blocked until the exit page is ready. A pending grant advances the round: 0 to 1 starts
        // the 1800-s countdown and 1 to 2 the 86400-s one, each storing its start time, while 2 or
        // higher goes to 3 with a toast. The tap then cycles Configs.currentSkinType over the
        // skins unlocked so far: 2 at index 1, 3 at index 2, 4 at index 3. Index 0 only shows a
        // wait toast.
        Util.d(TAG, "changeSkin->cangetskintype_:" + cangetskintype_);
        if (!isMoreGamePageReady) {
            BaseToast.showToast("加载中...");
            return;
        }

        if (cangetskintype_ == 1) {
            cangetskintype_ = 0;
            if (getskinIndex == 0) {
                getskinIndex = 1;
                SharedPreferences sharedPreferences = getSharedPreferences("firstplay", MODE_PRIVATE); //实例化
                SharedPreferences.Editor editor = sharedPreferences.edit();    //获取编辑器
                editor.putInt("getskinIndex", 1);
                editor.commit();    //提交修改

                // The next round's countdown starts at skinRound1Time (1800); the round after
                // uses skinRound2Time (86400).
                getskinlefttime = skinRound1Time;

                if (findViewById(R.id.changeSkin).getVisibility() == View.VISIBLE
                        || newExitGameLayout.getVisibility() == View.VISIBLE) {
                    remaintimeframe.setVisibility(View.VISIBLE);
                    remaintime.setVisibility(View.VISIBLE);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    String sSysDate = sdf.format(new Date());
                    Log.e("Current Date Time : ", sSysDate);
                    saveStrData("getskin_secondround_starttime", sSysDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (getskinIndex == 1) {
                getskinIndex = 2;
                SharedPreferences sharedPreferences = getSharedPreferences("firstplay", MODE_PRIVATE); //实例化
                SharedPreferences.Editor editor = sharedPreferences.edit();    //获取编辑器
                editor.putInt("getskinIndex", 2);
                editor.commit();    //提交修改

                getskinlefttime = skinRound2Time;

                if (findViewById(R.id.changeSkin).getVisibility() == View.VISIBLE
                        || newExitGameLayout.getVisibility() == View.VISIBLE) {
                    remaintimeframe.setVisibility(View.VISIBLE);
                    remaintime.setVisibility(View.VISIBLE);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    String sSysDate = sdf.format(new Date());
                    Log.e("Current Date Time : ", sSysDate);
                    saveStrData("getskin_thirdround_starttime", sSysDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                cangetskintype_ = 0;
                getskinIndex = 3;
                SharedPreferences sharedPreferences = getSharedPreferences("firstplay", MODE_PRIVATE); //实例化
                SharedPreferences.Editor editor = sharedPreferences.edit();    //获取编辑器
                editor.putInt("getskinIndex", 3);
                editor.commit();    //提交修改
                BaseToast.showToast("您已领取新皮肤");
                remaintimeframe.setVisibility(View.GONE);
                remaintime.setVisibility(View.GONE);
            }
        }

        Log.d(TAG, "changeSkin->new theme tips:" + xinzhutitip.getVisibility());
        if (xinzhutitip != null && xinzhutitip.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "changeSkin->hide theme tips");
            Log.d(TAG, "xinzhutitip.setVisibility(GONE)");
            xinzhutitip.setVisibility(View.GONE);
            animshowing = 0;
        }
        if (huanfu_tips != null && huanfu_tips.getVisibility() == View.VISIBLE) {
            huanfu_tips.setVisibility(View.GONE);
            animshowing = 0;
        }

        Util.d(this, "changeSkin->getSkinIndex:" + getskinIndex);
        if (getskinIndex == 0) {
            BaseToast.showToast("请耐心等待，新主题马上可以领取");
        } else if (getskinIndex == 1) {
            Configs.currentSkinType++;
            // reset
            if (Configs.currentSkinType > 1) {
                Configs.currentSkinType = 0;
            }
            BaseToast.showToast("您已成功切换主题");
            // 埋点 换肤
            GameEvent.dge(this, "dge_change_skin");
            refreshSkin();
        } else if (getskinIndex == 2) {
            Configs.currentSkinType++;
            // reset
            if (Configs.currentSkinType > 2) {
                Configs.currentSkinType = 0;
            }
            BaseToast.showToast("您已成功切换主题");
            // 埋点 换肤
            GameEvent.dge(this, "dge_change_skin");
            refreshSkin();
        } else {
            Configs.currentSkinType++;
            // reset
            if (Configs.currentSkinType > 3) {
                Configs.currentSkinType = 0;
            }
            BaseToast.showToast("您已成功切换主题");
            // 埋点 换肤
            GameEvent.dge(this, "dge_change_skin");
            refreshSkin();
        }
    }

    /**
     * Pauses play and marks the close tip done. openMoreGameTypeConfig[1] = "1" opens the exit
     * page; otherwise the guides close and the box opens.
     */
    public void closeGame(View view) {
        gamestop__ = 1;
        MMKV.defaultMMKV().encode("tip_close_done", true);
        Log.d("WebActivity", "closeGame");
        if (Configs.openMoreGameTypeConfig[1].equals("1")) {
            exitgame();
        } else {
            closeGuideClickGoodGame(null);
            closeGuideDrawerScroll(null);
            moregame();
        }
    }

    /**
     * Top-right exit; in privacy mode it opens the user agreement instead.
     * openMoreGameTypeConfig[0] = "1" opens the exit page and offers the back-game guide;
     * otherwise the box opens.
     */
    public void closeGame2(View view) {
        if (Util.isCheckPrivacyPolicy) {
            Intent intent = new Intent(this, WebComActivity.class);
            intent.putExtra("PageUrl", Util.getUserPolicyURL());
            intent.putExtra("PageTitle", getString(R.string.user_agreement));
            startActivity(intent);
            return;
        }
        gamestop__ = 1;
        MMKV.defaultMMKV().encode("tip_close_done", true);
        GameEvent.dge(this, "dge_click_right_top_exit_button");
        if (Configs.openMoreGameTypeConfig[0].equals("1")) {
            closeGuideClickMoreGame(null);
            exitgame();
            checkGuideBackPreGame();
        } else {
            closeGuideClickGoodGame(null);
            moregame();
        }
    }

    /**
     * Third close entry, switched by openMoreGameTypeConfig[2].
     */
    public void closeGame3(View view) {
        gamestop__ = 1;
        MMKV.defaultMMKV().encode("tip_close_done", true);
        Log.d("WebActivity", "closeGame");
        if (Configs.openMoreGameTypeConfig[2].equals("1")) {
            exitgame();
        } else {
            moregame();
        }
    }

    public void favorite1(View view) {
        favorite1.setVisibility(View.GONE);
    }

    /**
     * Reports, then closes the activity together with its web view.
     */
    public void exitgameassure(View v){
        GLLayout_Baase.operationReport(context_, "expo", "300000006000000", null);
        this.destroyWebView();
        finish();
    }

    /**
     * Hides the close dialog for the current orientation and reports.
     */
    public void closeexitUI(View v){
        if(isHorizontal){
            closeUI_hor.setVisibility(View.GONE);
        }else {
            closeUI.setVisibility(View.GONE);
        }

        GLLayout_Baase.operationReport(context_, "expo", "300000008000000", null);
    }

    /**
     * Opens this app's system details page.
     */
    public void toSetting(View view) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * The dialog's negative button opens the app settings through toSetting.
     */
    public void showDesktopSuccessDialog() {
        MyAlertDialog dlg = new MyAlertDialog.Builder(this).setCancelable(true).setGravity(Gravity.CENTER).setTitle("添加快捷方式提示").
                setMessage("若添加快捷方式不成功，原因如下：\n1.权限未开启：需前往手机设置中为柚子小游戏应用开启【创建桌面快捷方式】权限后再回来添加。\n2.该机型不支持添加快捷方式到桌面。")
                .setNegativeButton("前往设置",this::toSetting).setPositiveButton("确定",null).build();

        dlg.show();
    }

    /**
     * Sends the "in" event and restarts the online timer. The first-run time is stored on the
     * game's first report and sent as a date after that. frid is stored once per game: -10 from
     * MyApplication means none is stored, so the current frid is saved and sent, and later reports
     * keep that first value.
     */
    public void  loginGameReport() {
        loginTimeMillis = System.currentTimeMillis();
        Util.setLoginTime(loginTimeMillis);

        JsonObjectLog logIn = new JsonObjectLog(this);
        try {
            logIn.put("ev", "in");
            logIn.put("gid", String.valueOf(game.getGameId()));
            long firstRunTime = MyApplication.getGameFirstRunTime(game.getGameId());
            if (firstRunTime != 0) {
                logIn.put("fl", Util.getDateFromTimeMillis(firstRunTime));
            } else {
                long dateFirst = System.currentTimeMillis();
                MyApplication.setGameFirstRunTime(game.getGameId(), dateFirst);
                logIn.put("fl", Util.getDateFromTimeMillis(dateFirst));
            }
            int tempFrid = MyApplication.getGameFrid(game.getGameId());
            if (tempFrid != -10) {
                logIn.put("frid", String.valueOf(tempFrid));
            } else {
                MyApplication.setGameFrid(game.getGameId(), frid);
                logIn.put("frid", String.valueOf(frid));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(logIn);
    }

    /**
     * Load-success event. It restarts the online timer, so the "out" duration excludes loading.
     */
    public void  gameLoadSuccessReport() {
        loginTimeMillis = System.currentTimeMillis();
        JsonObjectLog logIn = new JsonObjectLog(this);
        try {
            logIn.put("ev", "gls");
            logIn.put("gid", String.valueOf(game.getGameId()));
            long firstRunTime = MyApplication.getGameFirstRunTime(game.getGameId());
            logIn.put("fl", Util.getDateFromTimeMillis(firstRunTime));
            logIn.put("frid", String.valueOf(MyApplication.getGameFrid(game.getGameId())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(logIn);
    }

    /**
     * Sends "out" with the whole seconds since loginTimeMillis. Under one second gives 0, and then
     * nothing is sent and neither total is updated. Otherwise it passes the seconds to
     * Util.setTotalTimeOnline and realplaytotalgametime to Util.setTodayTotalGameTime before
     * uploading.
     */
    public void logoutGameReport() {
        if (game == null) {
            return;
        }
        long loginTimeMillis1 = System.currentTimeMillis();
        long gameOnlineTime = (loginTimeMillis1 - loginTimeMillis) / 1000;
        if (gameOnlineTime <= 0) {
            Util.d(this, "logoutReport: gameOnlineTime<=0,return logoutGameReport!");
            return;
        }
        Util.setTotalTimeOnline(gameOnlineTime);
        Util.setTodayTotalGameTime(realplaytotalgametime);
        JsonObjectLog logOut = new JsonObjectLog(this);
        try {

            logOut.put("ev", "out");
            logOut.put("gid", String.valueOf(game.getGameId()));
            logOut.put("dr", gameOnlineTime);
            long firstRunTime = MyApplication.getGameFirstRunTime(game.getGameId());
            logOut.put("fl", Util.getDateFromTimeMillis(firstRunTime));
            logOut.put("frid", String.valueOf(MyApplication.getGameFrid(game.getGameId())));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(logOut);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Stage 3 slide. It runs when out of the game or when in-game views are not hidden, with
     * transmit support and outside the cat house; otherwise both park views are hidden. The icon
     * moves in 700 ms from 16 px to -dp_60 / 2 + 16 to show, or to -dp_60 + 16 to hide; with dp_60
     * at 180 px that is -74 or -164.
     */
    public void startAnimatorParkAnimParkUI03(final int isShow, float v_translationY) {
        try {
            if ((!isInGame || !Util.isHideInGameView()) && Configs.isSupportTransmit &&
                    Util.currentGameId.intValue() != Configs.catHouseId) {
                if (isShow == 1 && park_anim.getVisibility() != View.VISIBLE) {
                    showParkIcon();
                }

                getResources().getDimension(R.dimen.dp_300);
                float widthMarginsParkAndWorr = getResources().getDimension(R.dimen.dp_60);

                final int margins_12Dp_PX = 16;
                //左右箭头可以移动一半距离，然后在OnAnimationEnd重新给X轴赋值
                float endRightArr = -widthMarginsParkAndWorr / 2.0f + margins_12Dp_PX;

                float endLeftArr = -widthMarginsParkAndWorr + margins_12Dp_PX;

                park_anim.setAlpha(255);
                ObjectAnimator animator = new ObjectAnimator();
                //isShow =1  表示 动画后停在 屏幕X轴的位置
                if (isShow == 1) {
                    animator = ObjectAnimator.ofFloat(park_anim, "translationX", margins_12Dp_PX, endRightArr);

                } else {
                    animator = ObjectAnimator.ofFloat(park_anim, "translationX", margins_12Dp_PX, endLeftArr);
                }
                animator.setDuration(700);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (isShow == 1) {
                            Message message = new Message();
                            message.what = 0;
                            handler____.sendMessage(message);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Util.d(TAG, "startAnimatorParkAnimParkUI03->onAnimationEnd->isShow:" + isShow);
                        // After a show, the arrow is hidden and moved to 72 dp, and the hide rules
                        // are checked again because they may have changed during the 700 ms.
                        if (isShow == 1) {
                            Util.d(TAG, "startAnimatorParkAnimParkUI03->onAnimationEnd->isHideInGame:" + (isInGame && Util.isHideInGameView()));
                            park_arrow.setVisibility(View.GONE);


                            park_arrow.setX(BaseToast.dip2px(context_, 72));
                            if ((isInGame && Util.isHideInGameView()) || !Configs.isSupportTransmit
                                    || Util.currentGameId.intValue() == Configs.catHouseId) {
                                park_anim.setVisibility(View.GONE);
                                return;
                            }

                            Message message = new Message();
                            message.what = 1;
                            handler____.sendMessage(message);
                            park_anim.setAlpha(200);
                        } else {

                            // After a hide, the arrow returns to x 0 and the red point goes off
                            // screen.
                            park_arrow.setX(0);
                            shakeRedPoint.setX(3200.0f);
                            shakeRedPoint.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animator);
                animatorSet.start();
            } else {
                park_arrow.setVisibility(View.GONE);
                park_anim.setVisibility(View.GONE);
            }

        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one message to handler22 every 100 ms, ten frames per second, with no exit condition.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(100);
                    Message message = new Message();
                    message.what = 1;
                    handler22.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Outside the hide rules, isShow 1 shows the icon and slides it in from -dp_300 * anis to 0
     * over 700 ms; any other value just hides the icon. The end listener hides the arrow, moves it
     * to 73 dp and checks the rules again, hiding the icon if they now apply.
     */
    public void startAnimatorParkAnim(final int isShow, float anis) {

        try {
            Util.d(TAG,"startAnimatorParkAnim->isShow:"+isShow);
            if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId){
                park_arrow.setVisibility(View.GONE);
                park_anim.setVisibility(View.GONE);
                return;
            }
            if(isShow!=1){
                if(park_anim.getVisibility()==View.VISIBLE)
                    park_anim.setVisibility(View.GONE);
                return;
            }else{
                if(park_anim.getVisibility()!=View.VISIBLE){
                    showParkIcon();
                }
            }
            float anih = getResources().getDimension(R.dimen.dp_300) * anis;
            ObjectAnimator ani;
            ani = new ObjectAnimator();
            park_anim.setAlpha(255);
            if (isShow == 1) {//显示
                ani = ObjectAnimator.ofFloat(park_anim, "translationX", -anih, 0);
            } else {//隐藏
                ani = ObjectAnimator.ofFloat(park_anim, "translationX", 0, -anih);
            }
            ani.setDuration(700);
            ani.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (isShow == 1) {
                        Message message = new Message();
                        message.what = 0;
                        handler____.sendMessage(message);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Util.d(TAG,"startAnimatorParkAnim->onAnimationEnd->isShow:"+isShow);
                    if (isShow == 1) {
                        Util.d(TAG,"startAnimatorParkAnim->onAnimationEnd->isHideInGame:"+(isInGame&&Util.isHideInGameView()));
                        park_arrow.setVisibility(View.GONE);
                        park_arrow.setX(BaseToast.dip2px(context_,73));
                        if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId)
                            park_anim.setVisibility(View.GONE);
                        else{
                            Message message = new Message();
                            message.what = 1;
                            handler____.sendMessage(message);
                        }
                    }else{
                        park_anim.setVisibility(View.GONE);
                        park_arrow.setX(0);
                        if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId)
                            park_arrow.setVisibility(View.GONE);
                        else{
                            showParkArrow();
                            shakeRedPoint.setX(3200);
                            shakeRedPoint.setVisibility(View.GONE);
                        }

                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ani);
            set.start();

        } catch (
                StackOverflowError e) {
            e.printStackTrace();
        }

    }

    public void startAnimatormoregameBtn(final int isShow, float anis) {
        try {
            // moregameBtn_showed becomes 1 when a show starts and 0 only when a hide ends. A show
            // request made during a hide slide is therefore ignored. A hide request while it is
            // still 0 does nothing.
            if(isShow==moregameBtn_showed)
                return;
            // The hide rules hide both the park icon and the button. Otherwise the button slides
            // down from -dp_300 * anis to 0 to show, or up to hide, in 700 ms. Showing also shows
            // the park icon at start and end, unless the rules apply.
            Util.d(TAG,"startAnimatormoregameBtn->isShow:"+isShow+" scale:"+anis);
            Util.d(TAG,"startAnimatormoregameBtn->isHideInGame:"+(isInGame&&Util.isHideInGameView()));
            if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId){
                park_anim.setVisibility(View.GONE);
                moregameBtn.setVisibility(View.GONE);
                return;
            }
            float anih = getResources().getDimension(R.dimen.dp_300) * anis;
            ObjectAnimator ani;
            ani = new ObjectAnimator();
            moregameBtn.setVisibility(View.VISIBLE);
            if (isShow == 1) {//显示
                ani = ObjectAnimator.ofFloat(moregameBtn, "translationY", -anih, 0);
            } else {//隐藏
                ani = ObjectAnimator.ofFloat(moregameBtn, "translationY", 0, -anih);
            }
            ani.setDuration(700);
            ani.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (isShow == 1) {
                        if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId)
                            park_anim.setVisibility(View.GONE);
                        else
                            showParkIcon();
                        moregameBtn_showed = 1;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Util.d(TAG,"startAnimatormoregameBtn->onAnimationEnd->isHideInGame:"+(isInGame&&Util.isHideInGameView()));
                    if (isShow == 0) {
                        moregameBtn_showed = 0;
                    }else{
                        if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId)
                            park_anim.setVisibility(View.GONE);
                        else
                            showParkIcon();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ani);
            set.start();

        } catch (
                StackOverflowError e) {
            e.printStackTrace();
        }

    }

    /**
     * Bounces the red point between -dp_6 and 0 in 500 ms legs, with no limit on the number of
     * legs.
     */
    public void showHandshacknim() {
        try {
            float s = getResources().getDimension(R.dimen.dp_6);
            getResources().getDimension(R.dimen.dp_12);
            animator1 = ObjectAnimator.ofFloat(shakeRedPoint, "translationY", -s, 0);
            animator2 = ObjectAnimator.ofFloat(shakeRedPoint, "translationY", 0, -s);
            animator1.setDuration(500);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animator2);
                    set.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator2.setDuration(500);
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animator1);
                    set.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1);
            set.start();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * New-theme tip, skipped when the change-skin button is gone or another tip is animating. It
     * bobs dp_8 in 600 ms legs while visible; when something hides it, the next leg end frees
     * animshowing.
     */
    public void showXinZhuTiTipAnim() {
        try {
            Log.d(TAG, "showXinZhuTiTipAnim->"+xinzhutitip.getVisibility());
            if (findViewById(R.id.changeSkin).getVisibility() == View.GONE) {
                return;
            }
            if (animshowing == 1) {
                return;
            }
            animshowing = 1;
            float x = getResources().getDimension(R.dimen.dp_8);
            Log.d(TAG, "xinzhutitip.setVisibility(VISIBLE)");
            xinzhutitip.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(xinzhutitip, "translationY", x, 0);
            animator2 = ObjectAnimator.ofFloat(xinzhutitip, "translationY", 0, x);
            animator1.setDuration(600);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.d(TAG, "onAnimationEnd->animator1->"+xinzhutitip.getVisibility());
                    if (xinzhutitip.getVisibility() == View.GONE) {
                        animshowing = 0;
                        Log.d(TAG, "onAnimationEnd->animator1-");
                    } else if (xinzhutitip.getVisibility() == View.VISIBLE) {
                        Log.d(TAG, "onAnimationEnd->animator1->animator2");
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator2);
                        set.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator2.setDuration(600);
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.d(TAG, "onAnimationEnd->animator2->"+xinzhutitip.getVisibility());
                    if (xinzhutitip.getVisibility() == View.GONE) {
                        animshowing = 0;
                        Log.d(TAG, "onAnimationEnd->animator2-");
                    } else if (xinzhutitip.getVisibility() == View.VISIBLE) {
                        Log.d(TAG, "onAnimationEnd->animator2->animator1");
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator1);
                        set.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1);
            set.start();

        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    public void showGengDuoTipAnim() {

    }

    public void showGengDuoBaoKuanTipAnim() {

    }

    public void showZheLiYeYouTipAnim() {

    }

    /**
     * Change-skin tip with the same bob; it ends itself once more than 6 s have passed since
     * huanfu_loadingtime.
     */
    public void showHuanfuTipAnim() {
        try {
            if (findViewById(R.id.changeSkin).getVisibility() == View.GONE) {
                return;
            }
            if (animshowing == 1)
                return;
            animshowing = 1;
            float x = getResources().getDimension(R.dimen.dp_8);
            huanfu_tips.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(huanfu_tips, "translationY", x, 0);
            animator2 = ObjectAnimator.ofFloat(huanfu_tips, "translationY", 0, x);
            animator1.setDuration(600);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (playtotalgametime - huanfu_loadingtime > tipkeeptime - 2) {
                        huanfu_tips.setVisibility(View.GONE);
                        animshowing = 0;
                    } else {
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator2);
                        set.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator2.setDuration(600);
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (playtotalgametime - huanfu_loadingtime > tipkeeptime - 2) {
                        huanfu_tips.setVisibility(View.GONE);
                        animshowing = 0;
                    } else {
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator1);
                        set.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1);
            set.start();

        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * Click tip, skipped without transmit support or in privacy mode: a dp_12 horizontal nudge in
     * 1000 ms legs that ends itself once more than 2 s have passed since loading ended.
     */
    public void showClickTipAnim() {
        try {
            if (!Configs.isSupportTransmit) {
                return;
            }
            if (Util.isCheckPrivacyPolicy)
                return;
            if (animshowing == 1)
                return;
            animshowing = 1;
            float x = getResources().getDimension(R.dimen.dp_12);
            click_tips.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(click_tips, "translationX", -x, 0);
            animator2 = ObjectAnimator.ofFloat(click_tips, "translationX", 0, -x);

            animator1.setDuration(1000);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (playtotalgametime - loading_time > 2) {
                        click_tips.setVisibility(View.GONE);
                        animshowing = 0;
                    } else {
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator2);
                        set.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator2.setDuration(1000);
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (playtotalgametime - loading_time > 2) {
                        click_tips.setVisibility(View.GONE);
                        animshowing = 0;
                    } else {
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator1);
                        set.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1);
            set.start();

        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    private void addShortcutForHighOS() {
        Intent launch = new Intent(this, SplashActivity.class).setAction(Intent.ACTION_MAIN);
        // The shortcut id is the package name; the shortcut launches SplashActivity with
        // ACTION_MAIN under the app name and launcher icon.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(this, getPackageName())
                .setShortLabel(getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(this, R.mipmap.ic_launcher))
                .setIntent(launch).build();
        // The launcher answers through ShortcutReceiver, whose toast tells the user.
        PendingIntent callback = PendingIntent.getBroadcast(this, 0,
                new Intent(this, ShortcutReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ShortcutManagerCompat.requestPinShortcut(this, shortcut, callback.getIntentSender());
    }

    /**
     * Toggles whether the current game is in the app's collection.
     */
    public void favorite2(View v) {
        MyApplication app = (MyApplication) getApplicationContext();
        if (app.isGameCollected(game)) {
            app.unCollectedGame(game);
        } else {
            app.collectGame(game);
        }
    }

    public void setVideo() {
    }

    /**
     * Both helpers only ever show: outside the hide rules they set VISIBLE, otherwise they leave
     * visibility unchanged.
     */
    private void showParkArrow() {
        if((!Util.isHideInGameView())&&Util.currentGameId.intValue() != Configs.catHouseId&&!Util.isCheckPrivacyPolicy)
        park_arrow.setVisibility(View.VISIBLE);
    }

    private void showParkIcon() {
        if((!Util.isHideInGameView())&&Util.currentGameId.intValue() != Configs.catHouseId&&!Util.isCheckPrivacyPolicy)
        park_anim.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the hide rules first. Asking for stage 2 stores "showparkui2" = 1, after which every
     * stage-1 request is raised to 2. Stage 1 hides the icon, shows the arrow at x 0, removes the
     * red point and leaves the icon visible but off screen at x 3200. Stage 2 moves the arrow off
     * screen, slides the icon in and starts the slow shake. Any other value runs the stage 3 slide
     * with the fast shake.
     */
    public void showParkUI(int type){
        Util.d(TAG,"showParkUI->type:"+type);
        Util.d(TAG,"isHideInGame:"+(isInGame&&Util.isHideInGameView()));
        if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId){
            park_arrow.setVisibility(View.GONE);
            park_anim.setVisibility(View.GONE);
            return;
        }
        if(type==2)
            saveIntData("showparkui2",1);
        else if(type==1){
            if(getIntData("showparkui2",0)==1)
                type=2;
        }
        Log.e("showparkui2",""+type);
        Log.e("shakeRedPoint_initX",""+shakeRedPoint_initX);
        if(type==1){//单独播放停车提示
            startAnimatorParkAnim(0,1);//隐藏停车区头像
            showParkArrow();//显示停车箭头
            park_arrow.setX(0);//箭头位置复位
            shakeRedPoint.setVisibility(View.GONE);//隐藏握手动画
            shakeRedPoint.setX(3200);//移除握手动画
            showParkIcon();//显示停车区头像
            park_anim.setX(3200);//移出屏幕
            park_play_state = 1;
        }else if(type==2) {//播放停车提示+握手邀请01
            showParkArrow();
            park_arrow.setX(3200);//箭头后置
            startAnimatorParkAnim(1, 1);
            startShakeAnimationTask(0);//开始握手频闪动画
            park_play_state = 2;
        }else {//播放停车提示+握手邀请03
            showParkArrow();
            park_arrow.setX(3200);//箭头后置
            startAnimatorParkAnimParkUI03(1, 1);
            startShakeAnimationTask(1);
            park_play_state = 3;
        }
    }
}
