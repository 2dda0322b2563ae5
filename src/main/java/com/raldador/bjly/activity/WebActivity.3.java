package com.raldador.bjly.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.util.AJInterface;
import com.raldador.bjly.util.AdUtil;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.view.ScrollTextView;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

public class WebActivity extends AppCompatActivity {
    public static int cangetskintype_;
    static Game game;
    public static int gamestop__;
    public static int getskinIndex;
    public static int getskinlefttime;
    public static int isfirst__ = 0;
    public static int marquee_changetime_;
    public static int marquee_playtextindex_;
    public static int marquee_randomtime_;
    public static int marquee_time11_ = 240;
    public static int marquee_time22_ = 300;
    public static int marquee_time33_ = 550;
    public static int parkPlayingState = 1;
    public static int playIndex = 1;
    public static int realplaytotalgametime;
    public static int returnfromfindpage;
    public static int time333_ = 60;
    public static int tipshuanfutime__ = 30;
    public static int tipshuanshowed__ = 0;
    private final Handler loopCheckTimerHandler;
    public int[] firstThreePark;
    public int[] secondThreePark;
    WebView webView;
    View buttonBackToPrevious;
    Context context_;
    String downloadUrl;
    float xinzhuti_loadingtime, huanfu_loadingtime, gengduo_loadingtime,
            gengduobaokuan_loadingtime, zheliyeyou_loadingtime;
    ScrollTextView marquee_text;
    RelativeLayout marquee_layout;
    TextView tvGameName;
    long todayTotalGameTime;
    ImageView moregame_icon_img;
    TextView remaintime;
    ImageView remaintimeframe;
    boolean isHorizontal;
    float loading_time;
    ProgressBar progressbar;
    TextView loadingtext;
    RelativeLayout loadingUI;
    ImageView gengduotip, gengduobaokuantip, zheliyeyoutip;
    SimpleTarget target;
    private ImageView huanfu_tips;
    private ImageView click_tips;
    String TAG = "WebActivity";
    RelativeLayout webViewContainer;
    RelativeLayout newExitGameLayout;
    public int playtotalgametime = 0;
    float tipkeeptime = 8f;
    int marqueegonetime = 0;
    int animshowing = 0;
    private final BroadcastReceiver mReceiver;

    private void loopTimerHandler() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Util.isCheckPrivacyPolicy) {
                    return;
                }
                checkMoreGamePlayingVideo();
                checkGuideJumpOut();
                realplaytotalgametime++;
                todayTotalGameTime++;
                checkShowBackToPreviousGameButton();
                Util.updateGameTotalPlayTime(Util.currentGameId);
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

                if (gamestop__ == 0) {
                    playtotalgametime += 1;
                    if (isfirst__ == 1) {
                        if (returnfromfindpage == 1) {
                            returnfromfindpage = 0;
                            firstThreePark[2] = playtotalgametime + time333_;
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
                        if (returnfromfindpage == 1) {
                            returnfromfindpage = 0;
                            secondThreePark[2] = playtotalgametime + time333_;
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
                        marquee_text.setText(Html.fromHtml("    新手提示：玩家点击左侧“<font color=\"#f8432b\">悬浮球</font>”或右上角按钮，发现更多爆款游戏！！"));
                        if (Configs.isSupportTransmit) {
                            marquee_layout.setVisibility(View.VISIBLE);
                        }
                        marquee_changetime_ = playtotalgametime;
                        marquee_randomtime_=(int) (marquee_time22_+Math.random()*(marquee_time33_-marquee_time22_+1));
                        int len = marquee_text.getText().length();
                        marqueegonetime = playtotalgametime + (int) (len * 0.36f);
                        marquee_text.setRndDuration(len * 390);
                        marquee_text.startScroll();
                    }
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
                    if (playtotalgametime > marqueegonetime && marquee_layout.getVisibility() == View.VISIBLE) {
                        marquee_layout.setVisibility(View.GONE);
                    }
                    if (isfirst__ == 1) {
                        if (playtotalgametime > tipshuanfutime__ && tipshuanshowed__ == 0 && (findViewById(R.id.changeSkin).getVisibility() == View.VISIBLE)) {
                            tipshuanshowed__ = 1;
                            huanfu_loadingtime = playtotalgametime;
                            showHuanfuTipAnim();
                        }
                    }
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
                loopCheckTimerHandler.postDelayed(this, 1000);
            }
        };
        loopCheckTimerHandler.post(runnable);
    }

    private void openMatrixGame(int adid1) {
        Game matrixGame = Configs.getMatrixGame(adid1);
        Util.d(TAG, "open matrix game -> " + matrixGame);
        saveLastPlayGame(matrixGame.getGame().getName());
        buttonBackToPrevious.setVisibility(View.GONE);
        Util.startGame(context_, Util.currentGameId.intValue() == Configs.catHouseId ? -1 : -2, matrixGame);
    }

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
        initSettingAndData();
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

        downloadGame(downloadUrl);
        loginGameReport();
    }

}
