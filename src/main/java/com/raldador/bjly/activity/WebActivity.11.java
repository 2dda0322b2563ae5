package com.raldador.bjly.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.JsonObjectLog;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.view.GLLayout_Baase;
import com.raldador.bjly.view.GLLayout_Vertical_VideoList_InWeb;
import com.raldador.bjly.widget.MyAlertDialog;
import com.tencent.mmkv.MMKV;
import com.yc.video.tool.BaseToast;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * Hosts a game in a web view and manages skin unlocks, close and exit flows, play-time reports and
 * the park icon animation.
 */
public class WebActivity extends AppCompatActivity {

    ImageView favorite1;
    RelativeLayout newExitGameLayout;

    Context context_;

    /**
     * Static, so it is shared by every instance; logoutGameReport returns early while it is null.
     */
    static Game game;

    FrameLayout closeUI;
    ConstraintLayout closeUI_hor;


    boolean isHorizontal;
    private boolean isInGame;

    public ImageView park_arrow;

    ImageView park_anim;

    private ImageView huanfu_tips;
    private ImageView xinzhutitip;

    int animshowing = 0;

    String TAG = "WebActivity";

    public static int gamestop__ = 0;

    private static Handler handler____ = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }
    };
    static ImageView shakeRedPoint;


    public static long loginTimeMillis;

    public static int realplaytotalgametime;
    /**
     * 1 means a skin is waiting to be claimed; changeSkin resets it to 0 on each claim, so one
     * grant allows one claim.
     */
    public static int cangetskintype_ = 0;
    public static int getskintime222_ = 1800;
    public static int getskintime333_ = 86400;

    /**
     * Claim stage, 0 to 3, saved under "getskinIndex" in the "firstplay" preferences. It also sets
     * how many skin types the cycle in changeSkin may reach.
     */
    public static int getskinIndex = 0;

    public static int getskinlefttime = 0;
    ImageView remaintimeframe;
    TextView remaintime;
    int lastMoreGamePageSkinId;
    boolean isMoreGamePageReady;
    Bitmap largeBgBmp;

    /**
     * Only reloads while the more-games page is visible and the skin has changed since the last
     * load; -1 forces a reload.
     */
    private void loadSkinMoreGamePage() {
        // refresh skin
        Log.d(TAG, String.format("loadSkinMoreGamePage->lastMoreGamePageSkinId:%d currentSkin:%d", lastMoreGamePageSkinId, Configs.currentSkinType));
        if (newExitGameLayout.getVisibility() != View.VISIBLE)
            return;
        if (lastMoreGamePageSkinId != -1 && lastMoreGamePageSkinId == Configs.currentSkinType)
            return;
        lastMoreGamePageSkinId = Configs.currentSkinType;
        // Frees the old background bitmap before the skin change so two large bitmaps are not held
        // at once.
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

    private void refreshSkin() {
        Log.d("refreshSkin=>currentSkinType:", Configs.currentSkinType + "");

        // Resources are looked up by name at runtime. A name with no match gives id 0 rather than
        // a build error.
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
        Util.d(TAG, "changeSkin->cangetskintype_:" + cangetskintype_);
        // Until the more-games page is ready, the tap is refused and nothing is claimed or
        // switched.
        if (!isMoreGamePageReady) {
            BaseToast.showToast("加载中...");
            return;
        }

        // Claiming moves the stage 0 to 1 to 2 to 3. Each step is committed at once, so the stage
        // survives a restart.
        if (cangetskintype_ == 1) {
            cangetskintype_ = 0;
            if (getskinIndex == 0) {
                getskinIndex = 1;
                SharedPreferences sharedPreferences = getSharedPreferences("firstplay", MODE_PRIVATE); //实例化
                SharedPreferences.Editor editor = sharedPreferences.edit();    //获取编辑器
                editor.putInt("getskinIndex", 1);
                editor.commit();    //提交修改

                // The next round's countdown starts at getskintime222_ (1800); the round after
                // uses getskintime333_ (86400).
                getskinlefttime = getskintime222_;

                // The countdown is shown only when the skin button or the exit layout is on
                // screen.
                if (findViewById(R.id.changeSkin).getVisibility() == View.VISIBLE
                        || newExitGameLayout.getVisibility() == View.VISIBLE) {
                    remaintimeframe.setVisibility(View.VISIBLE);
                    remaintime.setVisibility(View.VISIBLE);
                }
                // The 'Z' is a literal letter; the time is formatted in the device's default zone.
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

                getskinlefttime = getskintime333_;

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
        // At stage 0 no extra skin is unlocked, so the skin is not switched.
        if (getskinIndex == 0) {
            BaseToast.showToast("请耐心等待，新主题马上可以领取");
        } else if (getskinIndex == 1) {
            // Stage 1 cycles types 0 and 1, stage 2 cycles 0 to 2, stage 3 cycles 0 to 3. For
            // example, at stage 2 type 2 goes to 3, which wraps to 0.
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

    GLLayout_Vertical_VideoList_InWeb plateView__;

    public void closeGame(View view) {
        // Set by every close button before the exit or more-games flow runs.
        gamestop__ = 1;
        MMKV.defaultMMKV().encode("tip_close_done", true);
        Log.d("WebActivity", "closeGame");
        // Each close button reads its own slot in openMoreGameTypeConfig (0, 1 or 2). "1" exits
        // directly; any other value opens the more-games page.
        if (Configs.openMoreGameTypeConfig[1].equals("1")) {
            exitgame();
        } else {
            closeGuideClickGoodGame(null);
            closeGuideDrawerScroll(null);
            moregame();
        }
    }

    public void closeGame2(View view) {
        // While the privacy-policy check flag is set, this button opens the user agreement and
        // closes nothing.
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
     * Tears down the web view before finishing, so the game stops before the activity goes.
     */
    public void exitgameassure(View v){
        GLLayout_Baase.operationReport(context_, "expo", "300000006000000", null);
        this.destroyWebView();
        finish();
    }
    public void closeexitUI(View v){
        if(isHorizontal){
            closeUI_hor.setVisibility(View.GONE);
        }else {
            closeUI.setVisibility(View.GONE);
        }

        GLLayout_Baase.operationReport(context_, "expo", "300000008000000", null);
    }

    public void toSetting(View view) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

  int frid;
    public void showDesktopSuccessDialog() {
        MyAlertDialog dlg = new MyAlertDialog.Builder(this).setCancelable(true).setGravity(Gravity.CENTER).setTitle("添加快捷方式提示").
                setMessage("若添加快捷方式不成功，原因如下：\n1.权限未开启：需前往手机设置中为柚子小游戏应用开启【创建桌面快捷方式】权限后再回来添加。\n2.该机型不支持添加快捷方式到桌面。")
                .setNegativeButton("前往设置",this::toSetting).setPositiveButton("确定",null).build();

        dlg.show();
    }

    /**
     * Starts the play-time clock that logoutGameReport measures from.
     */
    public void  loginGameReport() {
        loginTimeMillis = System.currentTimeMillis();
        Util.setLoginTime(loginTimeMillis);

        JsonObjectLog logIn = new JsonObjectLog(this);
        try {
            logIn.put("ev", "in");
            logIn.put("gid", String.valueOf(game.getGameId()));
            long firstRunTime = MyApplication.getGameFirstRunTime(game.getGameId());
            // 0 means no first-run time is stored yet. The current time is saved once, and later
            // reports reuse it.
            if (firstRunTime != 0) {
                logIn.put("fl", Util.getDateFromTimeMillis(firstRunTime));
            } else {
                long dateFirst = System.currentTimeMillis();
                MyApplication.setGameFirstRunTime(game.getGameId(), dateFirst);
                logIn.put("fl", Util.getDateFromTimeMillis(dateFirst));
            }
            int tempFrid = MyApplication.getGameFrid(game.getGameId());
            // -10 means no frid is stored for this game. The current frid is saved and reported;
            // later reports read the saved value.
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


    public void  gameLoadSuccessReport() {
        // Resets the play-time clock, so the logout duration counts from load success rather than
        // from login.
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

    public void logoutGameReport() {
        if (game == null) {
            return;
        }
        long loginTimeMillis1 = System.currentTimeMillis();
        // Whole seconds, truncated. For example, 2500 ms gives 2. Under one second, or a clock
        // that moved back, gives 0 or less; then nothing is reported and the totals are not
        // updated.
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
     * Slides the park icon. isShow 1 ends at the shown position; any other value ends further
     * left. If any show condition fails, the arrow and icon are hidden instead.
     */
    public void startAnimatorParkAnimParkUI03(final int isShow, float v_translationY) {
        try {
            if ((!isInGame || !Util.isHideInGameView()) && Configs.isSupportTransmit &&
                    Util.currentGameId.intValue() != Configs.catHouseId) {
                if (isShow == 1 && park_anim.getVisibility() != View.VISIBLE) {
                    showParkIcon();
                }

                getResources().getDimension(R.dimen.dp_300);
                // With dp_60 = 180 px, the icon starts at 16. It ends at -90 + 16 = -74 when
                // shown, or -180 + 16 = -164 otherwise.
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
                        if (isShow == 1) {
                            Util.d(TAG, "startAnimatorParkAnimParkUI03->onAnimationEnd->isHideInGame:" + (isInGame && Util.isHideInGameView()));
                            park_arrow.setVisibility(View.GONE);


                            park_arrow.setX(BaseToast.dip2px(context_, 72));
                            // The conditions are checked again because they may change during the
                            // 700 ms animation. If they no longer hold, the icon ends hidden.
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

                            // Moves the red point far to the right and hides it.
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

}
