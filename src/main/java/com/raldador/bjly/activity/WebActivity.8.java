package com.raldador.bjly.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.http.api.DownloadListener;
import com.raldador.bjly.http.subscribers.ProgressSubscriber;
import com.raldador.bjly.http.subscribers.SubscriberOnNextListener;
import com.raldador.bjly.util.AdUtil;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.util.ZipUtils;
import com.raldador.bjly.view.GLLayout_Baase;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Ver;
import com.raldador.bjly.view.GLLayout_RecMatrix_Banner;
import com.raldador.bjly.view.GLLayout_RecMatrix_Float;
import com.raldador.bjly.view.GLLayout_RecMatrix_InScreen;
import com.raldador.bjly.view.GLLayout_RecMatrix_Left;
import com.raldador.bjly.view.GLLayout_Vertical_VideoList_InWeb;
import com.raldador.bjly.widget.FrameLayoutTouchable;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends AppCompatActivity {

    String TAG = "WebActivity";
    static Game game;
    Context context_;
    public static int isfirstday_;

    WebView webView;

    RelativeLayout loadingUI;

    RelativeLayout webViewContainer;

    public ViewGroup mExpressContainer;

    GLLayout_RecMatrix_Back_Hor backRecHor;

    GLLayout_RecMatrix_Back_Ver backRecVer;

    GLLayout_Vertical_VideoList_InWeb plateView__;

    boolean isHorizontal;

    boolean isMoreGamePageReady;

    int handlerWhat_1;
    int handlerWhat_2;
    int handlerWhat_3;
    int handlerWhat_tutorhand;

    public Handler handler;

    String requestUrl;

    Runnable runnable;

    Runnable runnable1;

    /**
     * Load order matters: the catHouseId game always comes from bundled assets, then the
     * local-asset flags are checked, and only then the downloadZip mode. Any downloadZip value
     * other than 0 or 1 loads nothing.
     */
    public void downloadGame(String htmlurl) {
        Log.d(TAG, "downloadGame->gameId:" + game.getGameId());
        if(game.getGameId()== Configs.catHouseId){
            webView.loadUrl("file:///android_asset/" + Configs.catHouseId + "/index.html");
            handler.post(runnable);
            return;
        }

        // Each game version gets its own folder. For example, game 12 with version 3 gives
        // "12_v3", the folder filesDir/12_v3 and the archive filesDir/12_v3.zip.
        String gameIdAndVersion = game.getGameId() + "_v" + game.getGame().getGameVersionId();
        Log.d(TAG, "downloadGame->gameIdAndVersion:" + gameIdAndVersion);
        String gameProFilePath = getFilesDir().getAbsolutePath() + "/" + gameIdAndVersion;
        Log.d(TAG, "downloadGame->gameProFilePath:" + gameProFilePath);

        //加载assets目录的游戏
        if (Util.isLocalAssets()) {
            // is_load_local is a one-shot flag: it is cleared right after the bundled copy is
            // loaded, so the next launch goes through the other checks.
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

        // The key includes the version, so a new version id reads as false and triggers a fresh
        // download.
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
            // runnable1 stays queued only until the first progress report removes it.
            handler.post(runnable1);
            HttpMethods.getInstance(3).download(htmlurl, downLoadFilePath, new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress) {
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
                    ZipUtils.unZipFile(outputDir, filePath);
                    //加载本地文件
                    String loadSuccessUrl = "file://" + filePath.replace(".zip", "") + "/index.html";
                    File file = new File(filePath);
                    // Only the archive is deleted; the unpacked folder stays for later loads.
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

    Runnable favorite_tip_close;

    int tipshowed;

    /**
     * The four loading timestamps are reset to the current play time, so later intervals are
     * measured from the moment loading ended.
     */
    public void hideLoadingProgressUI() {
        Log.d(TAG, "hideLoadingProgressUI");
        loadingUI.setVisibility(View.GONE);
        loading_time = playtotalgametime;
        huanfu_loadingtime =playtotalgametime;
        gengduo_loadingtime = playtotalgametime;
        gengduobaokuan_loadingtime = playtotalgametime;

        // tipshowed keeps the first-day tip or the more-games tip to one showing per activity. An
        // isfirstday_ value other than 0 or 1 shows neither.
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
            // Only portrait games show the left matrix. addLeftMatrixPlateViews repeats this check
            // for data that arrives after loading is hidden.
            if (glLayout_recMatrix_left != null && glLayout_recMatrix_left.getDataSize() > 0) {
                recMatrixSwitchLayout.setVisibility(View.GONE);
                startShakeAnimationTask(1);
            }
        }

        if (isHorizontal) {//横屏游戏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
        }

        handler.postDelayed(favorite_tip_close, 8000);

        // The Timer fires on a background thread, so the bar update is posted back to the UI
        // thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> showTopRightBar(true));
            }
        }, 6000);
    }

    /**
     * While the more-games page loads, isMoreGamePageReady stays false for 800 ms. It is set back
     * to true on the UI thread.
     */
    public void exitgame() {
        Log.d("WebActivity", "exitgame");
        GameEvent.dge(this, "dge_open_distribution_page");

        hideVideoUI();

        rechargeExitUIVideos();

        if (plateView__ != null)
            plateView__.addRecentPlayPlateView();

        isMoreGamePageReady = false;
        loadSkinMoreGamePage();

        newExitGameLayout.setVisibility(View.VISIBLE);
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
     * Ad display is always posted to the UI thread, so it may be called from any thread.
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

    boolean APP_has_banner_AD;

    /**
     * Does nothing unless the app has a banner ad.
     */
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
     * hideLoadingProgressUI is posted, but the success report runs at once on the caller's thread,
     * so the report can come before the UI is hidden.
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
     * An empty sorted plate list adds no views. Errors are only logged.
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
     * Plates are dispatched by style; any style not listed is ignored. If a style repeats, each
     * plate adds its own view, and the field keeps the last one.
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
            }
        }
    }

    View recMatrixContainer;
    FrameLayoutTouchable recMatrixSwitchLayout;
    View recMatrixBgView;

    /**
     * Chooses the landscape or portrait exit matrix from isHorizontal; plate is passed on
     * unchecked.
     */
    public void addBackMatrixPlateViews(Plate plate) {
        if(isHorizontal){
            backRecHor.setData(plate,game);
        }
        else {
            backRecVer.setData(plate,game);
        }
    }

    LinearLayout lyContentLeftMatrix;

    GLLayout_RecMatrix_Left glLayout_recMatrix_left;

    /**
     * A plate without games adds nothing and leaves glLayout_recMatrix_left as it was.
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
            // If loading already ended, hideLoadingProgressUI has already passed its left-matrix
            // step, so the same step runs here.
            if (loadingUI.getVisibility() == View.GONE) {
                if (glLayout_recMatrix_left != null && glLayout_recMatrix_left.getDataSize() > 0) {
                    recMatrixSwitchLayout.setVisibility(View.GONE);
                    startShakeAnimationTask(1);
                }
            }
        }
    }


    GLLayout_RecMatrix_Banner glLayout_recMatrix_banner;


    /**
     * The banner is added hidden at the bottom of the web container. showHideRecMatrix_Banner
     * makes it visible.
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

    GLLayout_RecMatrix_Float glLayout_recMatrix_float;

    public void addFloatMatrixPlateViews(Plate plate) {
        if (plate == null || plate.getGames() == null || plate.getGames().size() <= 0) {
            Util.d(this, "addFloatMatrixPlateViews:plate or games == null,return!");
            return;
        }
        glLayout_recMatrix_float = new GLLayout_RecMatrix_Float(this, plate, game);
        glLayout_recMatrix_float.setVisibility(View.GONE);
        webViewContainer.addView(glLayout_recMatrix_float);
    }

    GLLayout_RecMatrix_InScreen glLayout_recMatrix_inScreen;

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
     * Showing needs a left matrix with data, while hiding always clears the background. The
     * exposure report is sent on every show.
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

    /**
     * Shows only when the banner holds data; hides whenever it exists.
     */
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
     * The current layout params are copied so the size is kept, and the margins place the view at
     * left/top in pixels.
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

    /**
     * Shows only with data, and reports exposure on each show; hides whenever it exists.
     */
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
     * The container slides in from -dp_300 to 0 while the switch slides from 0 to dp_300; hiding
     * runs both in reverse over 700 ms.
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
                    // Visible at start when showing and gone at end when hiding, so the container
                    // stays on screen for the whole slide.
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
     * When canShowMove is true, the tutorial is marked finished for good. A visible hand always
     * has its move animation stopped.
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
     * The hand move is queued only if the tutorial is unfinished, the back tip is hidden, the page
     * type is B or C and the exit layout is shown. It then posts after 5 s.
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
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = handlerWhat_tutorhand;
                handler.sendMessage(msg);
            }
        }, 5000);
    }


    /**
     * The stored 1 makes checkShowTutorHandMove return early from then on.
     */
    private void finishTutorHand() {
        saveIntData("tutorhand", 1);
    }


    /**
     * These hold playtotalgametime values taken when loading ended or a tip was shown.
     */
    float loading_time , huanfu_loadingtime , gengduo_loadingtime , gengduobaokuan_loadingtime  ;
    public int playtotalgametime =0 ;

    RelativeLayout newExitGameLayout;


    ObjectAnimator animator1;
}
