package com.raldador.bjly.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.raldador.bjly.R;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;
import com.yc.video.tool.BaseToast;

/**
 * Activity that drives the park icon, park arrow, handshake red point and the looping tip hints.
 * The park views are hidden whenever the in-game-hidden, transmit or cat-house checks say so.
 */
public class WebActivity extends AppCompatActivity {
    public int playtotalgametime = 0;
    float loading_time;
    ConstraintLayout moregameBtn;
    public int park_play_state;
    public ImageView park_arrow;
    ImageView park_anim;
    ImageView favorite2;
    /**
     * Static, so every instance of this activity moves the same red point view.
     */
    static ImageView shakeRedPoint;
    static float shakeRedPoint_initX = 0;
    private ImageView click_tips;
    private ImageView xinzhutitip;
    private ImageView huanfu_tips;
    Context context_;
    float tipkeeptime = 8;
    float huanfu_loadingtime;
    int animshowing = 0;//0无提示

    int moregameBtn_showed;
    String TAG = "WebActivity";

    private boolean isInGame;//是否在游戏中

    ObjectAnimator animator1, animator2;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so that thread must have one. Messages whose what is zero are not read.
     */
    private static Handler handler____ = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what != 0) {
                int what = message.what;
            }
        }
    };

    /**
     * Posts what = 1 to handler22 every 100 ms without end. handler22 must be assigned before this
     * runs. An interrupt is caught and the loop keeps going, so interrupting the thread does not
     * stop it.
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

    Handler handler22;
    /**
     * Slides park_anim in from the left over 700 ms. The distance is dp_300 scaled by anis. Only
     * the StackOverflowError thrown here is caught; null views or other errors propagate.
     */
    public void startAnimatorParkAnim(final int isShow, float anis) {

        try {
            Util.d(TAG,"startAnimatorParkAnim->isShow:"+isShow);
            // Hiding rule: in game with in-game views hidden, transmit unsupported, or the current
            // game is the cat house. Both park views go GONE and nothing animates.
            if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId){
                park_arrow.setVisibility(View.GONE);
                park_anim.setVisibility(View.GONE);
                return;
            }
            // Any isShow other than 1 hides the icon at once, without a slide, and returns.
            // showParkUI type 1 relies on this.
            if(isShow!=1){
                if(park_anim.getVisibility()==View.VISIBLE)
                    park_anim.setVisibility(View.GONE);
                return;
            }else{
                if(park_anim.getVisibility()!=View.VISIBLE){
                    showParkIcon();
                }
            }
            // For example, if dp_300 resolves to 900 px and anis is 0.5, the icon starts 450 px
            // left of its resting place.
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
                        // Once the icon is in place, the arrow is hidden and parked at the x that
                        // dip2px gives for 73.
                        park_arrow.setX(BaseToast.dip2px(context_,73));
                        // The hiding rule is checked again because the flags can change during the
                        // 700 ms slide.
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
            // still 0, including the very first call, does nothing.
            if(isShow==moregameBtn_showed)
                return;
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
            // The button is made visible so that a hide slide can be seen. After a hide it stays
            // VISIBLE and is only translated up by anih.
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
                        // The park icon is checked both at start and at end, so a change in the
                        // hiding flags during the 700 ms slide is still applied.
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
     * animator1 and animator2 restart each other when they end, so the red point bobs by dp_6 on a
     * 1000 ms cycle with no stop here. Each listener starts whatever the field holds at that
     * moment. Because the tip methods reassign these fields, a later tip can take over this loop.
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


    public void showXinZhuTiTipAnim() {
        try {
            Log.d(TAG, "showXinZhuTiTipAnim->"+xinzhutitip.getVisibility());
            if (findViewById(R.id.changeSkin).getVisibility() == View.GONE) {
                return;
            }
            // animshowing is one flag shared by all tips, so only one tip loops at a time. It
            // returns to 0 only when that loop ends.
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
                    // The loop keeps going while the tip is VISIBLE and stops once it is GONE.
                    // INVISIBLE does neither, so animshowing stays 1.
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
     * Each 600 ms leg checks elapsed time only when it ends. The tip can therefore outlast its
     * limit by up to one leg.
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
                    // The limit is tipkeeptime - 2, which is 6 with the default 8. For example,
                    // with huanfu_loadingtime 10 the tip stops at the first leg end once
                    // playtotalgametime reaches 17.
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

    public void showClickTipAnim() {
        try {
            // No click tip is shown when transmit is unsupported or while the privacy policy check
            // is active.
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
                    // For example, with loading_time 5 the tip stops at the first 1000 ms leg end
                    // once playtotalgametime reaches 8.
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
    }

    public void favorite2(View v) {

    }


    public void setVideo() {
    }

    private void showParkArrow() {
        // Unlike the hiding rule elsewhere, this does not look at isInGame. isHideInGameView
        // alone, or the privacy flag, keeps the arrow as it is.
        if((!Util.isHideInGameView())&&Util.currentGameId.intValue() != Configs.catHouseId&&!Util.isCheckPrivacyPolicy)
        park_arrow.setVisibility(View.VISIBLE);
    }

    private void showParkIcon() {
        if((!Util.isHideInGameView())&&Util.currentGameId.intValue() != Configs.catHouseId&&!Util.isCheckPrivacyPolicy)
        park_anim.setVisibility(View.VISIBLE);
    }
    /**
     * type 1 plays the parking hint only. type 2 adds the handshake invite. Any other value takes
     * the 03 path.
     */
    public void showParkUI(int type){
        Util.d(TAG,"showParkUI->type:"+type);
        Util.d(TAG,"isHideInGame:"+(isInGame&&Util.isHideInGameView()));
        if((isInGame&&Util.isHideInGameView())||!Configs.isSupportTransmit|| Util.currentGameId.intValue() == Configs.catHouseId){
            park_arrow.setVisibility(View.GONE);
            park_anim.setVisibility(View.GONE);
            return;
        }
        // Once type 2 has been shown, "showparkui2" is stored as 1 and every later type 1 request
        // is upgraded to type 2. Nothing here clears it.
        if(type==2)
            saveIntData("showparkui2",1);
        else if(type==1){
            if(getIntData("showparkui2",0)==1)
                type=2;
        }
        Log.e("showparkui2",""+type);
        Log.e("shakeRedPoint_initX",""+shakeRedPoint_initX);
        if(type==1){//单独播放停车提示
            // isShow 0 hides the icon at once (see startAnimatorParkAnim), so the steps below
            // start from a hidden icon.
            startAnimatorParkAnim(0,1);//隐藏停车区头像
            showParkArrow();//显示停车箭头
            park_arrow.setX(0);//箭头位置复位
            shakeRedPoint.setVisibility(View.GONE);//隐藏握手动画
            shakeRedPoint.setX(3200);//移除握手动画
            // The icon is made visible first and then placed at x 3200. It is therefore showing
            // but out of view until something moves it back.
            showParkIcon();//显示停车区头像
            park_anim.setX(3200);//移出屏幕
            park_play_state = 1;
        }else if(type==2) {//播放停车提示+握手邀请01
            showParkArrow();
            // The arrow waits at x 3200. When the show slide ends, it is hidden and moved to the
            // 73 position.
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
