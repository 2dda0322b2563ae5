package com.raldador.bjly.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.bjly.view.GLLayout_RecMatrix_Banner;
import com.raldador.bjly.view.GLLayout_RecMatrix_Float;
import com.raldador.bjly.view.GLLayout_RecMatrix_InScreen;
import com.raldador.bjly.view.GLLayout_RecMatrix_Left;
import com.raldador.bjly.view.GLLayout_Vertical_VideoList_InWeb;
import com.raldador.bjly.view.ScrollTextView;
import com.raldador.bjly.widget.FrameLayoutTouchable;
import com.raldador.bjly.widget.ObservableScrollView;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.player.VideoPlayer;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends AppCompatActivity {

    /**
     * Static fields are shared by every instance of this activity and keep their values for the
     * life of the process, even when the activity is recreated.
     */
    public static long loginTimeMillis;//登录时间戳
    /**
     * 记录皮肤是否可以抽取
     */
    public static int cangetskintype_ = 0;
    public static int getskinIndex = 0;
    public static int isfirstday_ = 0;
    public static int gamestop__ = 0;
    public static int isfirst__ = 0;
    public static int shake_count = 0;
    public static int shake_num = 5;
    public static int realplaytotalgametime = 0;
    //皮肤剩余时间
    public static int getskinlefttime = 0;
    float tipkeeptime = 8;// tip长驻时间
    public static TTNativeExpressAd mTTAd;

    /**
     * 30 * 60 = 1800, 10 * 60 = 600 and 1 * 60 = 60. The two 500 values below are not written as
     * products.
     */
    public static int time111_ = 30 * 60;
    public static int time222_ = 10 * 60;
    public static int time333_ = 1 * 60;
    public static int time444_ = 500;
    public static int time555_ = 500;
    public static int time666_ = 1 * 60;

    /**
     * 10 * 60 = 600.
     */
    public static int videoplaytime_ = 10 * 60;


    public static int getskintime11 = 10;
    public static int getskintime22 = 10;
    public static int getskintime111_ = 5 * 60;
    public static int getskintime222_ = 30 * 60;
    /**
     * 24 * 60 * 60 = 86400, in the same unit as the 5 * 60 = 300 and 30 * 60 = 1800 above.
     */
    public static int getskintime333_ = 24 * 60 * 60;
    private static boolean isExit = false;
    private static final int flag_start = 0;
    private static final int flag_end = 1;
    private static final int flag_end_withanim = 1;
    // 弹窗显示时间时间box判断是否显示
    public static int tipshuanfutime__ = 30,tipsgengduotime__ = 60,tipsgengduobaokuantime__ = 600,tipszheliyeyoutime__ = 60 * 10,tipsxinzhutitime__ = 60 * 5;
    /**
     * Each flag starts at 0 and pairs by name with the tip time on the line above.
     */
    public static int tipshuanshowed__ = 0,tipsgengduoshowed__ = 0,tipsgengduobaokuanshowed__ = 0,tipszheliyeyoushowed__ = 0,tipsxinzhutishowed__ = 0;

    public int playtotalgametime = 0;

    public static int marquee_playtextindex_ = 0;
    /**
     * Neither has an initializer, so both start at 0.
     */
    public static int marquee_randomtime_;
    public static int marquee_changetime_;
    /**
     * 60 * 4 = 240, 60 * 5 = 300 and 60 * 9 + 10 = 550.
     */
    public static int marquee_time11_ = 60 * 4,marquee_time22_ = 60 * 5,marquee_time33_ = 60 * 9 + 10;

    static Game game;

    PlateVideo plateVideoList__;
    List<PlateVideo.Video> allVideoList__;
    List<PlateVideo.Video> videotemp__;
    GLLayout_Vertical_VideoList_InWeb plateView__;

    public static List<Game> gameListRecentPlay;

    private static final int WRITE_STORAGE_REQUEST_CODE = 1;

    public static int parkPlayingState = 1;
    public static int playIndex = 1;
    public int type__;
    public int park_play_state=0;

    /**
     * Declared in a static context, so this anonymous Handler holds no reference to any
     * WebActivity instance. It is created without an explicit Looper, so it binds to the Looper of
     * the thread that first loads this class, and that thread must have one.
     */
    private static Handler handler____ = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Adds nothing to the default handling, so any message sent here is only dispatched to
            // its callback, if it has one.
            super.handleMessage(msg);
        }
    };

    static float shakeRedPoint_initX = 0.0F;
    static float shakeRedPoint_initY = 0.0F;

    /**
     * Both are null until arrays are assigned, so index them only after that.
     */
    public int[] firstThreePark,secondThreePark;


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
     * Null until an array is assigned.
     */
    int[] moregamelight;
    int moregameBtn_showed = 0;

    ConstraintLayout moregameBtn;
    private long firstTime;

    long todayTotalGameTime;

    ImageView park_anim;
    public ImageView park_arrow;
    float park_arrow_x;

    private TimerTask mTask;
    private Timer mTimer;

    AnimatorSet shake_animatorSet;
    ObjectAnimator animator1;
    ObjectAnimator animator2;

    private boolean isInGame;

    WebView webView;
    WebView webView2;
    RelativeLayout webViewContainer;
    /**
     * Extra key for a game passed as JSON. Sender and receiver must use the same string.
     */
    public static final String DATA_GAME_JSON = "gameJson";
    LinearLayout lyContentFind;
    LinearLayout lyContentLeftMatrix;

    /**
     * Boxed and never initialized here, so it is null until set, and unboxing it before then
     * throws NullPointerException.
     */
    private Boolean isShowTopRightBar;

    public static boolean mHasShowDownloadActive = false;
    GLLayout_RecMatrix_Back_Ver backRecVer;
    GLLayout_RecMatrix_Back_Hor backRecHor;
    GLLayout_RecMatrix_Left glLayout_recMatrix_left;
    GLLayout_RecMatrix_Float glLayout_recMatrix_float;
    GLLayout_RecMatrix_InScreen glLayout_recMatrix_inScreen;
    GLLayout_RecMatrix_Banner glLayout_recMatrix_banner;

    String more_game_box_video_player_tag = "more_game_box_video_player";
    String moregame_playing_video_url;
    String moregame_playing_video_name;
    long moregame_playing_video_start_time;
    int moregame_playindex;
    /**
     * 返回键
     */
    View buttonBackToPrevious;
    /**
     * 0 until a start time is recorded.
     */
    long showButtonBackToPreviousStartTime = 0;
    private Bitmap x5bitmap;
    public static int returnfromfindpage = 0;


    Timer timer;
    View recMatrixBgView,recMatrixContainer;
    CheckBox recMatrixSwitch;
    FrameLayoutTouchable recMatrixSwitchLayout;
    ImageView rectTurningPage;
    ObservableScrollView scrollViewMine;
    ObservableScrollView scrollViewRecommend;
    public static String catTravelDataKey = "TravelCatData";

    /**
     * Stays null until a result is stored, which keeps "not known yet" apart from false. Unboxing
     * it in a condition while it is null throws NullPointerException.
     */
    Boolean isServerVideoLoaded = null;

    public static boolean mIsLoaded = false;

    /**
     * Starts true, so the first check sees the data as changed.
     */
    public static Boolean isCatTravelDataChanged = true;
    ConstraintLayout closeUI_hor;
    FrameLayout closeUI;
    RelativeLayout loadingUI;
    RelativeLayout newExitGameLayout;
    TextView loadingtext;
    ProgressBar progressbar;
    float loading_time;
    int loadingprogress;

    int anim_poss;
    Context context_;
    String downloadUrl;
    String requestUrl;
    Bitmap gameIconBitmap;
    Bitmap largeBgBmp;
    ImageView ivLogo;
    ImageView ivPopTipHandBack;
    ImageView ivPopTipHandLeft;

    private ImageView click_tips;
    private ImageView huanfu_tips;
    private ImageView xinzhutitip;
    ImageView gengduotip;
    ImageView gengduobaokuantip;
    ImageView zheliyeyoutip;
    float huanfu_loadingtime;
    float gengduo_loadingtime;
    float gengduobaokuan_loadingtime;
    float xinzhuti_loadingtime;
    float zheliyeyou_loadingtime;
    boolean hasClickReChange;

    RelativeLayout marquee_layout;
    ScrollTextView marquee_text;

    int returntoMainUICount = 0;
    int marqueegonetime = 0;
    int animshowing = 0;
    public boolean isInFreeTime = false;
    int delayshowvideo = 0;
    String TAG = "WebActivity";
    /**
     * Each entry starts with four spaces and wraps its highlighted part in an HTML font tag. The
     * tag only takes effect where the text is rendered as HTML; plain text display shows it
     * literally.
     */
    String[] marqueetexts = {"    \u68ee\u5973\u3001\u82f1\u4f26\uff0c\u5230\u5e95\u8be5\u600e\u4e48\u7a7f\u554a\uff0c\u5feb\u6765\u300a<font color=\"#f8432b\">\u65f6\u5c1a\u88c5\u626e</font>\u300b\u88c5\u626e\u5c5e\u4e8e\u4f60\u7684\u98ce\u683c\u5427\uff01",
            "    \u6e38\u620f\u91cc\u8863\u670d\u6700\u591a\u7684\u4eba\u7adf\u7136\u662f\u4ed6\uff01\u5feb\u6765\u300a<font color=\"#f8432b\">\u7f8e\u5986\u8fbe\u4eba</font>\u300b\u8bd5\u8bd5\u4f60\u80fd\u642d\u914d\u51e0\u5957\u5427\u3002",
            "    \u53c2\u52a0\u524d\u7537\u53cb\u5a5a\u793c\uff1f\uff1f\uff1f\u5feb\u6765\u300a<font color=\"#f8432b\">\u7ecf\u5178\u5973\u795e</font>\u300b\u5e2e\u6211\u88c5\u626e\u4f18\u96c5\u4eae\u76f8\uff0c\u79d2\u6740\u5168\u573a\u3002",
            "    \u8d85\u767e\u5957\u7cbe\u7f8e\u56fe\u7247\uff0c\u8bad\u7ec3\u4f60\u7684\u773c\u529b\u548c\u8111\u529b\uff0c\u300a<font color=\"#f8432b\">\u4ed9\u5973\u5e16\u5e16\u4e50</font>\u300b\u8d34\u8d34\u66f4\u5feb\u4e50\uff01\uff01",
            "    5\u5206\u949f\u641e\u5b9a\u7a7f\u4ec0\u4e48\uff0c\u8fde\u8863\u88d9\u3001A\u5b57\u88d9\uff0c\u8fd9\u6b3e\u300a<font color=\"#f8432b\">\u840c\u88c5\u5c11\u5973</font>\u300b\u5404\u7c7b\u670d\u88c5\u5e94\u6709\u5c3d\u6709\uff01",
            "    \u4e94\u5f69\u7684\u84ec\u84ec\u88d9\u3001\u5178\u96c5\u7684\u793c\u670d\u3001\u70ed\u8fa3\u7684\u5957\u88c5\uff0c\u300a<font color=\"#f8432b\">\u7f8e\u4e3d\u5c0f\u4ed9\u5973</font>\u300b\u5e26\u4f60\u5f15\u9886\u65f6\u5c1a\uff01"};

    // Assigned in the constructor
    private final int CHANGE_TIPS_TIMER_INTERVAL;
    private final Handler loopCheckTimerHandler;
    private final Map<String, Integer> timerMap;
    private final BroadcastReceiver mReceiver;

    boolean videoshowed;
    boolean APP_has_banner_AD;
    boolean isHorizontal;
    boolean gamemenu_moved;
    int frid;
    int[] awardImgs;
    int play_index;

    /**
     * None of these ids has an initializer, so each reads 0 until it is given a value. A Handler
     * can only tell messages apart by what when the values differ.
     */
    int handlerWhat_1;
    int handlerWhat_2;
    int handlerWhat_3;
    int handlerWhat_StartShakeAnim;
    int handlerWhat_StartShakeAnim2222;
    public int handlerWhat_showVideoUI;
    public int handlerWhat_showParkUI02;
    public int handlerWhat_showParkUI03;
    public int handlerWhat_hideVideoUI;
    public int handlerWhat_showToast;
    public int handlerWhat_x5coreInitialized;
    public int handlerWhat_x5coreInitializeProgress;
    public int handlerWhat_hideLoadingTips;
    public int handlerWhat_openMatrixEntrance;
    public int handlerWhat_openMatrixGame;
    public int handlerWhat_backToMatrixMainGame;
    public int handlerWhat_showBackToPreviousButton;
    public int handlerWhat_ge;
    public int handlerWhat_dge;
    int handlerWhat_tutorhand;
    int handleWhat_loadingTimeout;
    int handleWhat_closeGuideTips;
    int handleWhat_delayShowGuideTips;
    public Handler handler;
    Handler handler22;
    Handler mHandler;

    SimpleTarget target;
    int tipshowed;
    Runnable favorite_tip_close;
    Runnable runnable;
    Runnable runnable1;
    int showGuideTimeLimit;
    int firstmove;
    int lastMoreGameBoxSkinId;
    int lastMoreGamePageSkinId;
    boolean isMoreGamePageReady;
}
