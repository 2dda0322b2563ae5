package com.raldador.bjly.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.FrameLayoutTouchable;
import com.tencent.mmkv.MMKV;
import com.yc.video.tool.BaseToast;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends AppCompatActivity {

    public static String catTravelDataKey = "TravelCatData";
    public static int realplaytotalgametime;
    public static Boolean isCatTravelDataChanged = true;
    RelativeLayout newExitGameLayout;
    private Boolean isShowTopRightBar;//是否正显示右上角栏
    Context context_;
    private ImageView click_tips;
    private ImageView xinzhutitip;
    ImageView park_anim;
    public ImageView park_arrow;
    FrameLayoutTouchable recMatrixSwitchLayout;
    int handleWhat_closeGuideTips;
    public Handler handler;
    int firstmove;

    private void showTutorHandMove(boolean isShow) {
        try{
            // A stored tutorhand of 1 blocks only showing; hiding still proceeds.
            if(getIntData("tutorhand", 0)==1 && isShow){
                return;
            }
            Util.d(TAG,"showTutorHandMove->isShow:"+isShow);

            View tutor_hand=(View)findViewById(R.id.tutor_hand);
            if(tutor_hand==null)
            {
                return;
            }
            // Returns when the hand already has the requested visibility, so the repeating
            // animation is not started twice on the same view.
            if(tutor_hand.getVisibility()==(isShow? View.VISIBLE:View.GONE))
            {
                return;
            }
            tutor_hand.setVisibility(isShow?View.VISIBLE:View.GONE);
            if(isShow){
                finishTutorHand();
                //手指移动拖动痕迹
                ObjectAnimator animator_ = ObjectAnimator.ofFloat(tutor_hand,"translationY", 250, 0);
                ObjectAnimator animator_j = ObjectAnimator.ofFloat(tutor_hand,"alpha", 255, 0);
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

    private void switchGame()
    {
        this.showTopRightBar(false);
        findViewById(R.id.tipsPlayMoreGame).setVisibility(View.GONE);
        findViewById(R.id.tipsPlayGoodGame).setVisibility(View.GONE);
    }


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

    public void onClickTopRightJumpButton(View v)
    {
        // While the privacy-policy check flag is set, this button opens the policy page instead of
        // a game.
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
        // The name is saved before the game starts.
        this.saveLastPlayGame(game.getGame().getName());

        Util.startGame(this.context_,-1,game);
    }

    public void onClickCatHouse(View view)
    {
        this.openCatHouse();
        // Setting is_cat_house_opened stops checkGuideOpenCatHouse from showing its tip again.
        MMKV.defaultMMKV().encode("is_cat_house_opened",true);
        MMKV.defaultMMKV().encode("is_today_cat_house_opened",true);
        GameEvent.dge(this,"dge_open_cat_house");

        if(this.findViewById(R.id.tips_cat_event).getVisibility()==View.VISIBLE){
            this.findViewById(R.id.tips_cat_event).setVisibility(View.GONE);
        }
    }

    View buttonBackToPrevious;
    long showButtonBackToPreviousStartTime;
    public void onClickBackToPrevious(View v)
    {
        // The button is hidden even when there is no game to go back to.
        buttonBackToPrevious.setVisibility(View.GONE);

        Util.d(TAG, "onClickBackToPrevious -> "+Util.lastGameId);

        // A lastGameId of 0 means there is no previous game.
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
        // Whole seconds, truncated: 299,999 ms gives 299, which keeps the button. It hides once
        // 300 s have passed.
        long elapseTime = (System.currentTimeMillis()-this.showButtonBackToPreviousStartTime)/1000;
        Util.d(TAG, "checkShowBackToPreviousGameButton->elapseTime:"+elapseTime);
        if(elapseTime>=300)
        {
            buttonBackToPrevious.setVisibility(View.GONE);
        }
    }

    public boolean isInFreeTime=false;
    public void checkGuideJumpOut()
    {
        // No jump-out guides are checked while the cat house is the current game.
        if(Util.currentGameId == Configs.catHouseId
        )
        {
            return;
        }

        this.checkGuideClickMoreGame();
        this.checkGuideClickGoodGame();
        this.checkGuideMatrixEntrance();
    }

    int showGuideTimeLimit;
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

        // Waits until total online time reaches showGuideTimeLimit.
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

        // The good-game guide waits until the more-game guide has been shown, so the two always
        // appear in that order.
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

        long pay_game_time_ = Util.getGamePlayTime(Util.currentGameId);
        // Fires only when the play time is a nonzero exact multiple of 360, e.g. 720 shows a tip
        // but 721 does not, so this must be called on the tick that lands on the multiple. Each
        // branch is shown at most once, and if the chosen one was already shown the other is not
        // tried.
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
        // This tip is made visible directly rather than through showGuideTips, so no key is stored
        // and no auto-close timer is started; it is shown again on each nonzero multiple of 480
        // until the cat house is opened.
        if(realplaytotalgametime!=0 && realplaytotalgametime %480==0)
        {
            findViewById(R.id.tipsOpenCatHouse).setVisibility(View.VISIBLE);
            return;
        }
    }


    String TAG="WebActivity";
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
            // getInt and getJSONObject throw JSONException on a missing or mistyped key; that is
            // caught below and no tip is shown.
            travelDataObj = new JSONObject(travelData);
            int beginTime=travelDataObj.getInt("beginTime");
            Util.d(TAG,"checkTipsCatHouse->beginTime:"+beginTime);

            JSONObject travelRecord = travelDataObj.getJSONObject("travelRecord");

            int travelCatId=travelRecord.getInt("catId");
            Util.d(TAG,"checkTipsCatHouse->travelCatId:"+travelCatId);
            // A catId of 0 is taken as no cat travelling.
            if(travelCatId==0)
            {
                return;
            }

            int totalTime = travelRecord.getInt("travelTime");

            long dtUnix= System.currentTimeMillis()/1000;
            // beginTime and travelTime are in seconds. With beginTime 1000, travelTime 600 and now
            // 1700, elapsed is 700 and remain is -100, so the event tip is shown.
            long realElapseTime=dtUnix-beginTime;

            long remainTime = totalTime - realElapseTime;
            if(remainTime<=0)
            {
                // Cleared so the JSON is not parsed again on later checks until the flag is set
                // back to true.
                isCatTravelDataChanged=false;

                findViewById(R.id.tips_cat_event).setVisibility(View.VISIBLE);
                ObjectAnimator animator=ObjectAnimator.ofFloat(findViewById(R.id.tips_cat_event),"translationY",8,0);
                animator.setDuration(1200);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.start();

                // A single run after 1,000,000 ms (about 16.7 min) ends the bounce animation if
                // the tip has been hidden by then; it runs on a timer thread, so the view work
                // goes through runOnUiThread.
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

    ImageView ivPopTipHandBack;
    ImageView ivPopTipHandLeft;

    public void closeGuideClickMoreGame(View view)
    {
        this.showGuideTips(R.id.tipsPlayMoreGame,false,"showGuideClickMoreGame");
    }

    public void closeGuideClickGoodGame(View view)
    {
        this.showGuideTips(R.id.tipsPlayGoodGame,false,"showGuideClickGoodGame");
    }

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
        // The drawer-scroll guide needs park_anim to be showing; openCatHouse hides it.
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

    private void showGuideTips(int tipsId,boolean isShow,String show_key)
    {
        // The view for tipsId must be a RelativeLayout, or this cast throws.
        RelativeLayout rl_notice_getdata = (RelativeLayout) findViewById(tipsId);
        // A no-op when the tip is already in the requested state, so repeated checks neither
        // persist the key again nor start more close timers.
        if(rl_notice_getdata.getVisibility()==(isShow?View.VISIBLE:View.GONE))
        {
            return;
        }
        rl_notice_getdata.setVisibility((isShow?View.VISIBLE:View.GONE));
        if(isShow)
        {
            // Only these two tips are moved to line up vertically with the matrix switch layout.
            if(show_key.equals("showGuideDrawerScroll") || show_key.equals("showGuideClickGoodGame"))
            {
                rl_notice_getdata.setY(recMatrixSwitchLayout.getY());
            }

            // An empty listener makes the tip consume taps so they do not reach views underneath;
            // tapping the tip does not close it.
            rl_notice_getdata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不处理，不关闭
                }
            });

            // The key is stored as soon as the tip is shown, so it counts as seen even if it is
            // closed early, and every check guarded by this key skips it from then on.
            MMKV.defaultMMKV().encode(show_key,true);

            // After 10 s a message carrying the tip id and key is posted to handler under
            // handleWhat_closeGuideTips.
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
            // Hiding the back-to-game guide is what leads on to the tutor hand.
            if(show_key.equals("showGuideBackGame"))
            {
                this.checkShowTutorHandMove();
            }
        }
    }

    public void showOrHidePopTipClickBackRec() {
        try {
            // The done flag defaults to false, so the pointing hand shows until that key is stored
            // as true.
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
                // 1000 repeats of 1400 ms make each animator run 1001 times, about 1,401,400 ms
                // (about 23 min). A new set is started on every call without ending an earlier
                // one.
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

    Timer timer;
    public static int shake_num = 5;
    static float shakeRedPoint_initX=0;
    static float shakeRedPoint_initY=0;
    int handlerWhat_StartShakeAnim;
    int handlerWhat_StartShakeAnim2222;
    static ImageView shakeRedPoint;

    public void startShakeAnimationTask(int start_type) {
        if (start_type == 1) {
            // Stopping first keeps only one repeating timer alive. The point starts hidden and
            // each tick posts handlerWhat_StartShakeAnim, first after 800 ms, then every 4000 ms.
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
            // The 0 dp start applies once; firstmove is cleared, so later calls use 13 dp. Ticks
            // here are 40000 ms apart.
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

    public void stopShakeAnimationTask() {
        if (timer != null) {
            // The timer is cancelled and dropped so a later start cannot leave two timers posting.
            timer.cancel();
            timer = null;
        }
        if (shake_animatorSet != null)
            shake_animatorSet.pause();
    }

    public static int shake_count = 0;
    AnimatorSet shake_animatorSet;
    ObjectAnimator animator1;
    ObjectAnimator animator2;



    public void doRedPointShakeAnimation2222() {
        try {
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
                    // animator1 and animator2 hand off to each other, each end adding one to the
                    // static shake_count. From 0 with shake_num 5 that gives five 200 ms legs,
                    // about 1 s. The count is not reset here, so once it has reached shake_num a
                    // later call plays one leg and stops.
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


}
