package com.raldador.bjly.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.bjly.view.ScrollTextView;
import com.raldador.bjly.widget.FrameLayoutTouchable;
import com.tencent.mmkv.MMKV;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoViewManager;
import com.yc.video.tool.BaseToast;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen that hosts a running game. It wires up the drag-to-move side switch, the swipe area for
 * the previous or next game, the "more game" panel, the park guide and a per-round skin countdown.
 */
public class WebActivity extends AppCompatActivity {
    public static int isfirst__;
    public static int isfirstday_;
    /**
     * Seconds used for videoplaytime_ on the first launch and on any later launch on that same
     * calendar day. On other days videoplaytime_ keeps 600 unless a run earlier in the process
     * changed it.
     */
    public static int time111_ = 1800;
    public static int videoplaytime_ = 600;
    public static int playIndex = 1;

    View recMatrixBgView;
    FrameLayout closeUI;

    View recMatrixContainer;
    View buttonBackToPrevious;

    CheckBox recMatrixSwitch;
    FrameLayoutTouchable recMatrixSwitchLayout;

    TextView gamescore_text_players_01;
    TextView gamescore_text_players_02;
    TextView gamescore_text_players_03;
    TextView gamescore_text_players_04;

    TextView gamename_right_text04;

    ImageView icon_img03_01;
    ImageView icon_img03_02;
    ImageView icon_img03_03;
    ImageView icon_img03_04;

    public ImageView park_arrow;
    public int[] firstThreePark;
    public int[] secondThreePark;

    private ImageView click_tips;
    private ImageView huanfu_tips;
    ImageView gengduotip;
    private ImageView xinzhutitip;
    ImageView gengduobaokuantip;
    ImageView zheliyeyoutip;

    CardView animlayout;
    ImageView animlayout_videoback;
    TextView loadingtext;
    int[] awardImgs;
    int[] moregamelight;
    String TAG = "WebActivity";
    String more_game_box_video_player_tag = "more_game_box_video_player";
    boolean gamemenu_moved;
    static ImageView shakeRedPoint;
    static float shakeRedPoint_initX = 0;
    static float shakeRedPoint_initY = 0;

    public static List<Game> gameListRecentPlay;

    VideoPlayer videoPlayer;
    VideoPlayer moregame_videoPlayer;
    LinearLayout lyContentLeftMatrix;
    ImageView ivLogo;
    TextView tvGameName;
    RelativeLayout webViewContainer;
    RelativeLayout marquee_layout;
    RelativeLayout loadingUI;
    FrameLayout moregame_layout;
    CardView moregame_animlayout;
    Button moregame_bt_close;
    View moregame_leftbtn;
    View moregame_rightbtn;
    View moregame_entergamebtn;
    ImageView moregame_icon_img;
    ImageView moregame_img_left;
    ImageView icon_left;
    ImageView moregame_img_right;
    TextView moregame_nametext;
    TextView moregame_scoretext;

    ImageView moregame_thum;
    TextView remaintime;
    ImageView remaintimeframe;

    ProgressBar progressbar;

    ImageView favorite1;

    public ViewGroup mExpressContainer;

    ConstraintLayout moregameBtn;
    ImageView moregame_light;

    ImageView ivPopTipHandLeft;
    ImageView ivPopTipHandBack;

    ScrollTextView marquee_text;
    public static int getskinIndex;
    public static int getskinlefttime;

    /**
     * Countdown lengths in seconds for skin rounds 0, 1 and 2 (300 s, 1800 s, 86400 s = one day).
     * getskinIndex picks the round.
     */
    public static int getskintime111_ = 300;
    public static int getskintime22 = 10;
    public static int getskintime222_ = 1800;
    public static int getskintime333_ = 86400;
    public static int getskintime11 = 10;

    ImageView rectTurningPage;
    ImageView park_anim;
    public static int parkPlayingState = 1;

    Context context_;

    ConstraintLayout closeUI_hor;
    GLLayout_RecMatrix_Back_Hor backRecHor;
    GLLayout_RecMatrix_Back_Ver backRecVer;
    ImageView backToGameIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the display awake while a game is on screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //读取近期游戏
        gameListRecentPlay = ((MyApplication) this.getApplicationContext()).getGameListRecentPlay();

        SharedPreferences spFirstTime = getSharedPreferences("firstplay", MODE_PRIVATE);
        int isfirst = spFirstTime.getInt("isfirst",1);
        // A missing "isfirst" key reads as 1, so a fresh install counts as the first launch. The
        // key is then written as 0 so this branch runs only once.
        if(isfirst == 1)
        {
            isfirst__ = 1;
            isfirstday_ = 1;
            Calendar cal = Calendar.getInstance();
            // Day key built from unpadded fields with a zero-based month. It is only ever compared
            // for equality with the stored "firstday", never parsed back into a date.
            String now_ = "" + cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH) + cal.get(Calendar.DAY_OF_MONTH);
            videoplaytime_ = time111_;
            SharedPreferences firstplay = getSharedPreferences("firstplay",MODE_PRIVATE);
            SharedPreferences.Editor edit= firstplay.edit();
            edit.putInt("isfirst",0);
            edit.putString("firstday",now_);
            // commit() writes synchronously, so the flag and day are stored before onCreate goes
            // on.
            edit.commit();
        }
        else{
            isfirst__ = 0;
            Calendar cal = Calendar.getInstance();
            String now_ = "" + cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH) + cal.get(Calendar.DAY_OF_MONTH);

            String firstday = spFirstTime.getString("firstday","");
            // Same calendar day as the first launch: keep the longer video play time and treat the
            // session as first-day.
            if(now_.equals(firstday))
            {
                videoplaytime_ = time111_;
                isfirstday_ = 1;
            }
        }


        // API 28 and above: let the layout extend into a display cutout on the short edges.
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
        // Draw the express container above its siblings, whatever its place in the layout.
        mExpressContainer.bringToFront();
        rectTurningPage = findViewById(R.id.scroll_pageturning);
        park_anim = findViewById(R.id.park_anim);
        park_arrow = findViewById(R.id.left_triangle);
        park_arrow.setX(0);

        moregameBtn = findViewById(R.id.moregameBtn);
        moregame_light = findViewById(R.id.moregame_light);

        // Lookup by resource name. getIdentifier returns 0 when no drawable of that name exists.
        // Both arrays need room for 12 and 2 entries.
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

        // Configs.currentMoreGameType must be "a", "b", "c" or "d". Each value binds a different
        // layout and a different subset of panel views. Fields a type does not bind stay null, for
        // example moregame_leftbtn outside "c" and "d" and moregame_icon_img under "b". Any other
        // value leaves moregame_layout null, and the setOnTouchListener call below then throws.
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
            // appVideoThum04 is bound as the thumbnail for every panel type.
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

        // Registers the panel player under a fixed tag so it can be looked up through
        // VideoViewManager by that tag.
        VideoViewManager.instance().add(moregame_videoPlayer, more_game_box_video_player_tag);

        // Consuming every touch keeps taps on the panel from reaching the game views underneath.
        moregame_layout.setOnTouchListener((v, event) -> {//弹出游戏框体不穿透
            return true;
        });

        //给复选框设置关闭游戏的监听
        recMatrixSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            // Fires on every check change, on or off. Both directions close the game.
            closeGame(null);
        });

        //岔路口红点的初始位置
        shakeRedPoint_initX = BaseToast.dip2px(this, 11);
        shakeRedPoint_initY = BaseToast.dip2px(this, 184);
        MMKV kv = MMKV.defaultMMKV();
        kv.decodeBool("tip_close_done", false);

        int screenHeight = getScreenHeight();
        Util.d(TAG, "----screenHeight:" + screenHeight);
        //拖动岔路口按钮，移动其上下位置
        recMatrixSwitchLayout.setOnTouchListener(new View.OnTouchListener() {
            float rawY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement of 30 px or less since ACTION_DOWN is not a drag, so ACTION_UP
                        // treats the gesture as a tap. gamemenu_moved is shared with the
                        // park_arrow listener.
                        if (Math.abs(event.getRawY() - rawY) > 30) {
                            gamemenu_moved = true;
                            closeGuideDrawerScroll(null);
                            Util.d(TAG, "----rawY:" + event.getRawY());

                            // Clamp the switch between dp_40 from the top and dp_100 above the
                            // screen bottom. The arrow then follows it to the same Y.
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
                            // A tap stops the shake and toggles the switch, which in turn reaches
                            // closeGame through the checked-change listener.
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
            float rawX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float dis = event.getRawX() - rawX;
                        // A horizontal swipe of more than 30 px goes to the previous game when
                        // moving right and to the next game when moving left. Shorter swipes do
                        // nothing.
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
                            // Moves only while the finger is inside (dp_20, dp_150 + dp_400 +
                            // dp_160). Outside that band both views stay where they last were.
                            if (event.getRawY() > getResources().getDimension(R.dimen.dp_20) &&
                                    event.getRawY() < getResources().getDimension(R.dimen.dp_150) +
                                            getResources().getDimension(R.dimen.dp_400) +
                                            getResources().getDimension(R.dimen.dp_160)
                            ) {//最大上下区域
                                recMatrixSwitchLayout.setY(event.getRawY());

                                // The arrow sits dp_10 below the switch.
                                park_arrow.setY(event.getRawY() + getResources().getDimension(R.dimen.dp_10));

                                // The upper clamp uses dp_20 rather than dp_150, so a finger in
                                // the lower part of the band still stops the switch at dp_20 +
                                // dp_400 + dp_160.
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

        // playIndex is 1-based: entry playIndex - 1 is read. A playIndex of 0 would pass this
        // check and index -1. Each park string must hold at least three ";"-separated integers.
        // Fewer throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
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

        loopTimerHandler();

        click_tips = findViewById(R.id.park_icon_tips);
        huanfu_tips = findViewById(R.id.huanfu_tips);
        gengduotip = findViewById(R.id.gengduotip);
        xinzhutitip = findViewById(R.id.xinzhutitip);
        gengduobaokuantip = findViewById(R.id.gengduobaokuantip);
        zheliyeyoutip = findViewById(R.id.zheliyeyoutip);

        // Only states 1 and 2 show park UI. Any other value shows neither.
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
        // Skin round index is stored in the same "firstplay" preferences and defaults to 0.
        getskinIndex = spFirstTime.getInt("getskinIndex", 0);
        Util.d(this, "onCreate->getSkinIndex:" + getskinIndex);

        // Each round stores its start time once, on first entry. Later launches compute remaining
        // = round length - elapsed seconds, floored at 0. For example, round 0 begun 120 s ago
        // gives 300 - 120 = 180 s. Begun 400 s ago gives 0.
        if (getskinIndex == 0) {
            String startcounttime = this.getStrData("getskin_firstround_starttime", "");
            if (startcounttime.length() == 0) {
                // The 'Z' is literal text only. SimpleDateFormat here formats in the device's
                // default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    String date = format.format(new Date());
                    Log.e("Current Date Time : ", date);
                    this.saveStrData("getskin_firstround_starttime", date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                getskintime11 = getskintime111_;
                Util.d(this, "onCreate->startcounttime:" + startcounttime);
            } else {
                try {
                    String day = startcounttime;
                    Date startcount = Util.stringToDate(day, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    Date end = new Date();
                    // Elapsed milliseconds are divided down to whole seconds to match the round
                    // lengths.
                    int s = (int) ((end.getTime() - startcount.getTime()) / 1000);
                    int _lefttime = getskintime111_ - s;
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
                getskintime11 = getskintime222_;
            } else {
                try {
                    String day = startcounttime;
                    Date startcount = Util.stringToDate(day, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    Date end = new Date();
                    int s = (int) ((end.getTime() - startcount.getTime()) / 1000);
                    int _lefttime = getskintime222_ - s;
                    // For rounds 1 and 2 the resumed value goes into getskintime22, which is what
                    // getskinlefttime copies below.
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
                getskintime11 = getskintime333_;
            } else {
                try {
                    String day = startcounttime;
                    Date startcount = Util.stringToDate(day, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    Date end = new Date();
                    int s = (int) ((end.getTime() - startcount.getTime()) / 1000);
                    int _lefttime = getskintime333_ - s;
                    getskintime22 = (_lefttime < 0) ? 0 : _lefttime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            getskinlefttime = getskintime22;
        } else {
            // Index 3 or above, or a negative index, means no round is running, so the countdown
            // and its frame are hidden.
            remaintime.setVisibility(View.GONE);
            remaintimeframe.setVisibility(View.GONE);
        }

        // Util reports "hide" flags, so they are negated to pass "show" flags for the in-game view
        // and the close button.
        refreshRedirectUnit(!Util.isHideInGameView(), !Util.isHideCloseButton());
        Util.d(this, "onCreate->getskinlefttime:" + getskinlefttime);

        refreshSkin();

        checkX5Core();

        initializeCatHouseIconScaleEffect();
    }

}
