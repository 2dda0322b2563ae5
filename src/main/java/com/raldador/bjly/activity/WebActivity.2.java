package com.raldador.bjly.activity;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.tool.BaseToast;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends AppCompatActivity {

    String requestUrl;
    WebView webView;
    View buttonBackToPrevious;
    ImageView backToGameIcon;
    long showButtonBackToPreviousStartTime;
    /**
     * Static, so it is shared by every instance. The unzip message reads its id and version.
     */
    static Game game;

    public int playtotalgametime = 0;
    String TAG = "WebActivity";

    private static boolean isExit;

    public static int realplaytotalgametime;

    private boolean isInGame;

    private Boolean isShowTopRightBar = true;

    public static int parkPlayingState = 1;


    /**
     * Resets the session counter, but the park UI check uses the static realplaytotalgametime. The
     * red point is moved off to x 3200 as well as hidden.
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
     * All four helpers share the "firstplay" preferences file. commit() writes synchronously on
     * the calling thread.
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

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "BroadcastReceiver->onReceive");
            String action = intent.getAction();
            if (action.equals("x5core")) {
                progressbar.setProgress(100);
                loadingtext.setText(getString(R.string.loading) + "（100%）");
                // The receiver unregisters itself on completion, so it handles the "x5core" action
                // once and ignores any later progress broadcasts.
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

    public void checkMoreGamePlayingVideo() {
        // A start time of 0 means no video is being timed. A play counts only after more than 5000
        // ms, and the reset makes each play count once.
        if (moregame_playing_video_start_time != 0) {
            if (System.currentTimeMillis() - moregame_playing_video_start_time > 5000) {
                moregame_playing_video_start_time = 0;
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    // Names match if either contains the other, so several configs can match and
                    // each is incremented. All of them write to the same key built from the
                    // playing name, so the last match wins in storage.
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(moregame_playing_video_name) || moregame_playing_video_name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        MainActivity.matrixConfigs.get(i).videoPlayTimes++;
                        MMKV.defaultMMKV().encode(moregame_playing_video_name + "_videoPlayTimes", MainActivity.matrixConfigs.get(i).videoPlayTimes);
                        Util.d(this, "checkMoreGamePlayingVideo" + moregame_playing_video_name + "videoPlayTimes:" + MainActivity.matrixConfigs.get(i).videoPlayTimes);
                    }
                }
            }
        }
    }

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == handlerWhat_1) {
                // Maps download progress arg1 (0..100) onto the last 80..100 of the bar. The
                // multiply comes before the divide so small steps still count, e.g. arg1 50 gives
                // 90 and arg1 7 gives 81.
                int pro = 80 + msg.arg1 * 20 / 100;
                progressbar.setProgress(pro);
                loadingtext.setText(getString(R.string.loading) + "（" + pro + "%）");
            } else if (msg.what == handlerWhat_2) {
                // The unzip flag is stored under "<gameId>_v<versionId>_unzipSuccess" before the
                // isFinishing check, so a finished unzip is recorded even when the activity is
                // closing.
                String key2222 = game.getGameId() + "_v" + game.getGame().getGameVersionId();
                MMKV.defaultMMKV().encode(key2222 + "_unzipSuccess", true);
                if (isFinishing()) {
                    Util.d(this, "handleMessage: 下载并解压完成 --> WebActivity.isFinishing()，return!");
                    return;
                }
                String loadUrl = (String) msg.obj;
                // The web view may have been released, so it is rebuilt before loading the
                // unzipped page.
                if (webView == null) {
                    reInitWebView();
                }
                webView.loadUrl(loadUrl);
            } else if (msg.what == handlerWhat_3) {
                Util.d(this, "handleMessage:" + "download fail errorInfo: " + msg.obj);
                Util.toastLong(WebActivity.this, "网络异常，请检查网络");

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
                isInGame = false;
                refreshRedirectUnit(!Util.isHideInGameView(), !Util.isHideCloseButton());
                if (park_arrow.getVisibility() != View.VISIBLE && park_anim.getVisibility() != View.VISIBLE) {
                    showParkArrow();
                }
                // State 2 once play time passes firstThreePark[1], otherwise state 1. The static
                // parkPlayingState mirrors the shown park UI.
                if (playtotalgametime > firstThreePark[1]) {
                    parkPlayingState = 2;
                    showParkUI(2);
                } else {
                    parkPlayingState = 1;
                    showParkUI(1);
                }
            } else if (msg.what == handlerWhat_showParkUI03) {
                isInGame = true;
                refreshRedirectUnit(!Util.isHideInGameView(), !Util.isHideCloseButton());
                parkPlayingState = 3;
                showParkUI(3);
            } else if (msg.what == handlerWhat_ge) {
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
                // The flag is cleared when read, so each task-opened game shows the back button at
                // most once.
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
                // arg1 1 opens more games and 2 exits. Other values, or transmit being off, are
                // ignored.
                if (Configs.isSupportTransmit) {
                    if (msg.arg1 == 1) {
                        WebActivity.this.moregame();
                    } else if (msg.arg1 == 2) {
                        WebActivity.this.exitgame();
                    }
                }
            } else if (msg.what == handlerWhat_openMatrixGame) {
                Util.d(TAG, "open matrix game -> " + msg.arg1);
                // The cat house id takes its own path and never sets the task-open flag.
                if (msg.arg1 == Configs.catHouseId) {
                    WebActivity.this.openCatHouse();
                } else {
                    // The flag is set only when the current game is not the cat house, which
                    // decides whether the back button appears later.
                    Util.isTaskOpenGame = Util.currentGameId != Configs.catHouseId;
                    WebActivity.this.openMatrixGame(msg.arg1);
                }
            } else if (msg.what == handlerWhat_backToMatrixMainGame) {
                Game game = Configs.getMatrixGame(Configs.mainGameId);
                Util.d(TAG, "back to matrix main game -> " + game);
                saveLastPlayGame(game.getGame().getName());
                buttonBackToPrevious.setVisibility(View.GONE);
                Util.startGame(context_, -1, game);
            } else if (msg.what == handleWhat_closeGuideTips) {
                WebActivity.this.showGuideTips(msg.arg1, false, msg.obj.toString());
            } else if (msg.what == handleWhat_delayShowGuideTips) {
                WebActivity.this.checkGuideDrawerScroll();
            }
        }
    };
    Bitmap gameIconBitmap;
    ImageView ivLogo;
    RelativeLayout loadingUI;
    boolean videoshowed = false;
    Context context_;
    ProgressBar progressbar;
    boolean APP_has_banner_AD = false;
    boolean isHorizontal = false;
    ImageView favorite1;
    boolean gamemenu_moved = false;
    int loadingprogress = 0;
    ImageView moregame_icon_img;
    TextView loadingtext;
    int frid = -1;
    ImageView moregame_light;
    int[] awardImgs = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int[] moregamelight = new int[]{0, 0};
    int play_index = 0;
    /**
     * The handler tests these codes in an else-if chain and the first equal one wins, so every
     * code must differ from all the others.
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
    long todayTotalGameTime=0;
    String moregame_playing_video_url = "";
    String moregame_playing_video_name = "";
    long moregame_playing_video_start_time = 0;
    int moregame_playindex = 0;

    public int[] firstThreePark = new int[3];
    public int[] secondThreePark = new int[3];

    static ImageView shakeRedPoint;

    /**
     * play_index cycles 0..11 to match the 12 entries of awardImgs, and %2 alternates between the
     * two moregamelight frames. Each entry must hold a drawable id before it is decoded.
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


    private long firstTime = 0;

    Boolean isServerVideoLoaded = false;


    /**
     * Any message clears isExit, so a delayed message sent here ends the exit window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    public static int shake_count = 0;

    /**
     * The compressed bitmap is shared by the logo and the more-game icon. Each view's Glide
     * request is cleared first so a pending load cannot replace the bitmap set here.
     */
    SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            gameIconBitmap = Util.compress(resource);
            // Must run before setImageBitmap so Glide does not clear or overwrite the manual
            // image.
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

    int tipshowed = 0;
    Runnable favorite_tip_close = new Runnable() {
        @Override
        public void run() {
            favorite1.setVisibility(View.GONE);
        }
    };

    /**
     * Steps 2% every 30 ms, so 0 to 100 takes about 50 ticks, roughly 1.5 s. At 100 it arms a
     * single 8000 ms timeout.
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

                // Timer runs on a background thread, so the timeout goes through the handler to
                // reach the UI thread. The toast appears only if the loading layer is still
                // visible.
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
     * Steps 1% every 150 ms and stops at 80, about 12 s from zero. The 80..100 range is left for
     * download progress messages.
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
     * 15 * 60 = 900.
     */
    int showGuideTimeLimit = 15 * 60;
    int firstmove = 1;
    int lastMoreGameBoxSkinId = -1;
    Bitmap largeBgBmp = null;
    int lastMoreGamePageSkinId = -1;
    boolean isMoreGamePageReady = false;
    private ImageView click_tips;

    /**
     * 1 * 1000 = 1000 ms between tip checks.
     */
    private final int CHANGE_TIPS_TIMER_INTERVAL = 1 * 1000;
    private final Handler loopCheckTimerHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> timerMap = new HashMap<>();

    int moregameBtn_showed = 1;
    ObjectAnimator animator1 = new ObjectAnimator();
    ObjectAnimator animator2 = new ObjectAnimator();
    public int type__ = 0;
    public ImageView park_arrow;
    ImageView park_anim;
    public int park_play_state = 1;
}
