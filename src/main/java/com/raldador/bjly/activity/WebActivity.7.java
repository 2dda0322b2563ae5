package com.raldador.bjly.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.util.AJInterface;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.view.GLLayout_Vertical_VideoList_InWeb;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends AppCompatActivity {
    public static int isfirstday_ = 0;

    // 大厅动画
    public ImageView park_arrow;
    ImageView park_anim;
    public static int parkPlayingState = 1;

    public static int tipszheliyeyoutime__ = 600;
    public static int tipszheliyeyoushowed__ = 0;
    public static int tipsgengduobaokuantime__ = 600;
    public static int tipsgengduobaokuanshowed__ = 0;
    static Game game;
    public static int gamestop__ = 0;
    public static int playIndex = 1;
    public static int realplaytotalgametime = 0;
    List<PlateVideo.Video> allVideoList__;
    PlateVideo plateVideoList__;
    View buttonBackToPrevious;
    RelativeLayout newExitGameLayout;
    LinearLayout lyContentFind;
    GLLayout_Vertical_VideoList_InWeb plateView__;
    FrameLayout moregame_layout;

    public Handler handler;
    public int playtotalgametime = 0;
    int returntoMainUICount = 0;
    String TAG = "WebActivity";

    boolean videoshowed;
    int handleWhat_delayShowGuideTips;
    float gengduobaokuan_loadingtime;
    float zheliyeyou_loadingtime;

    Handler mHandler;
    SimpleTarget target;

    private static boolean isExit = false;
    RelativeLayout loadingUI;
    ImageView ivLogo;
    TextView tvGameName;
    WebView webView;
    RelativeLayout webViewContainer;
    boolean isHorizontal;
    int loadingprogress;
    String downloadUrl;
    String requestUrl;
    int frid;
    private boolean isInGame;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MMKV.defaultMMKV().encode("lastPageMode", 2);//记录退出时的界面：游戏界面

        Log.e(TAG, "onResume");
        if (!Configs.isSupportTransmit) {
            return;
        }
        refreshRedirectUnit(!Util.isHideInGameView(), !Util.isHideCloseButton());

        Log.e(TAG, "onResume->isInGame:" + isInGame);
        if (isInGame) {
            Log.e(TAG, "onResume->parkPlayingState:" + parkPlayingState);
            //不同状态下的处理方式不同
            if (parkPlayingState == 1) {
                park_arrow.setVisibility(Util.isHideInGameView() || Util.currentGameId == Configs.catHouseId ? View.GONE : View.VISIBLE);
                park_anim.setVisibility(View.GONE);
            } else {
                //播放过后，继续播放
                if (park_anim.getVisibility() != View.VISIBLE) {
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
        logoutGameReport();
    }

    @Override
    protected void onDestroy() {
        destroyWebView();

        Util.d(TAG, "onDestroy->totalgametime:" + realplaytotalgametime);

        super.onDestroy();
    }

    public void destroyWebView() {
        if (webView != null) {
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
                    requestUrl = "http://cdn.sample-host.example/" + "games/" + game.getGameId() % 100 + "/" + game.getGameId() + "/" + game.getGame().getGameVersionId() + "/index.html";
                    downloadUrl = requestUrl.replace("index.html", game.getGame().getPkg() + ".zip");

                    //重置WebView
                    if (webView != null) {
                        webView.stopLoading();
                        webView.clearFormData();
                        webView.clearCache(true);
                        webView.clearHistory();
                    }
                    loadingprogress = 0;
                    if (Configs.isSupportTransmit) {
                        loadingUI.setVisibility(View.VISIBLE);
                    } else {
                        loadingUI.setVisibility(View.GONE);
                    }

                    downloadGame(downloadUrl);//下载游戏文件
                    requestGameMatchPlateList();//刷新页面的游戏选择
                    if (game.getGameId() != Configs.catHouseId) {
                        ((MyApplication) getApplicationContext()).addRecentPlayGame(game);
                    }
                    switchGame();
                }
            }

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
            if (videos.size() < (MainActivity.matrixConfigs.size() - 1) * 2) {
                for (int i = 0; i < videos.size(); i++) {
                    PlateVideo.Video video = videos.get(i);
                    Log.d(TAG, String.format("-------->game hash:%d name:%s j:%d index:%d", video.hashCode(), video.getVideo().name, i, MainActivity.getGameId(video.getVideo().name)));
                }
                throw new Exception("--------video count not match game count--------");
            }
            for (int i = MainActivity.matrixConfigs.size() - 1; i < (MainActivity.matrixConfigs.size() - 1) * 2; i++) {
                PlateVideo.Video video = videos.get(i);
                String gameName = video.getVideo().name;

                int index = MainActivity.getGameId(gameName);
                String path = Configs.disk2videourl[index];
                String path1 = Configs.disk2videourl[index + 1];
                Log.d(TAG, String.format("-------->game:%s i:%d index:%d video:%s image:%s", gameName, i, index, path, path1));

                video.getVideo().setVideoPath(path);
                video.getVideo().setImagePath(path1);
            }

            plateVideoList__.setVideos(videos);
            if (plateView__ != null) {
                lyContentFind.removeView(plateView__);
                plateView__ = null;
            }

            plateView__ = new GLLayout_Vertical_VideoList_InWeb(WebActivity.this, plateVideoList__);
            lyContentFind.addView(plateView__);
            plateView__.watchpos1video();

            saveIntData("enterfenfa", getIntData("enterfenfa", 0) + 1);

            if (findViewById(R.id.tutor_hand).getVisibility() == View.VISIBLE) {
                findViewById(R.id.tutor_hand).setVisibility(View.GONE);
            }

            checkShowTutorHandMove();
        } catch (Exception e) {
            Log.d(TAG, "Exception:" + e);
        }
    }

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
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000L);
        } else {
            killAppProcess();
        }
    }

    public void killAppProcess() {
        if (Build.VERSION.SDK_INT >= 21) {
            for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks()) {
                task.finishAndRemoveTask();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public void moregame() {
        GameEvent.dge(this, "dge_open_hot_recommend");
        gamestop__ = 1;
        hideVideoUI();
        rechargeMoreGameUIVideos();
        moregame_layout.setVisibility(View.VISIBLE);
        loadSkinMoreGameBox();
    }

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
            requestUrl = "http://cdn.sample-host.example/" + "games/" + game.getGameId() % 100 + "/" + game.getGameId() + "/" + game.getGame().getGameVersionId() + "/index.html";
            downloadUrl = requestUrl.replace("index.html", game.getGame().getPkg() + ".zip");
            webView.clearFormData();
            webView.clearCache(true);
        }
    }


    public void reInitWebView() {
        webViewContainer = (RelativeLayout) findViewById(R.id.webViewContainer);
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
}
