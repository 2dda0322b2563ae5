package com.raldador.bjly.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.video.MyVideoController;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoViewManager;
import com.yc.videocache.HttpProxyCacheServer;
import com.yc.videocache.cache.ProxyVideoCacheManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that hosts an X5 WebView, the top-right button bar and a "more games" box that plays
 * one muted, looping preview video at a time from videotemp__.
 */
public class WebActivity extends AppCompatActivity {
    static Game game=null;
    Context context_;
    WebView webView2;
    RelativeLayout webViewContainer;

    public ImageView park_arrow;
    ImageView park_anim;

    CardView   moregame_animlayout;

    VideoPlayer moregame_videoPlayer;
    ImageView moregame_thum;
    TextView moregame_scoretext;
    TextView moregame_nametext;
    FrameLayout moregame_layout;

    String moregame_playing_video_name;
    long moregame_playing_video_start_time;

    List<PlateVideo.Video> videotemp__;
    int moregame_playindex;

    SimpleTarget target;

    int animshowing=0;
    String TAG="WebActivity";
    String more_game_box_video_player_tag ="more_game_box_video_player";

    long todayTotalGameTime;

    /**
     * Reads today's total game time once, then checks every 30 s whether to pulse the cat house
     * icon. The icon pulses only if the cat house was not opened today and the stored total is at
     * least 45 * 60 = 2700.
     */
    private void initializeCatHouseIconScaleEffect()
    {
        todayTotalGameTime = MMKV.defaultMMKV().decodeLong("today_total_game_time");
        Util.d(TAG, "initializeCatHouseIconScaleEffect->todayTotalGameTime:" + todayTotalGameTime);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(findViewById(R.id.openCatHouse),"scaleX",1.28f,1.0F);//JellyRripple
        animator1.setDuration(1000);
        // Repeat count 2 with REVERSE gives three 1 s passes (1.28 to 1.0, back to 1.28, then to
        // 1.0). Each pulse lasts 3 s and ends at normal size.
        animator1.setRepeatCount(2);
        animator1.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(findViewById(R.id.openCatHouse),"scaleY",1.28f,1.0F);//JellyRripple
        animator2.setDuration(1000);
        animator2.setRepeatCount(2);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);

        java.util.Timer timer = new Timer();

        //定时器立即开始，每30000毫秒执行一次
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on the Timer's own thread, so the preference checks and animator
                // starts are moved to the UI thread.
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

        // 0xFF0000 has a zero alpha byte, so this color is fully transparent.
        webView2.setBackgroundColor(0xFF0000);
        webViewContainer.addView(webView2);

        WebSettings webSettings = webView2.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        try {
            // Looked up by reflection on the X5 settings class. If the method is absent, getMethod
            // throws NoSuchMethodException, which is caught, and the page still loads.
            Method m = webView2.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
            if (m != null) {
                m.invoke(webView2.getSettings(), new Object[]{true});
            }

        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        webView2.loadUrl("file:///android_asset/test/index.html");
    }

    // x5初始化
    public int handlerWhat_x5coreInitialized;
    public Handler handler;
    private Timer mTimer;
    private TimerTask mTask;


    /**
     * Polls every 200 ms, starting immediately, until the X5 core reports initialized, then sends
     * one handlerWhat_x5coreInitialized message. handler must be assigned first. The fields hold
     * only the latest timer, so call stopTimer before starting again.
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
                    // Cancelling from inside run stops further runs but lets this one finish, so
                    // the message is sent once.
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
     * Safe to call repeatedly. Null fields are skipped, and both are cleared after cancelling.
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

    private boolean isInGame;
    private ImageView xinzhutitip;
    private ImageView huanfu_tips;
    private Boolean isShowTopRightBar;

    // bShowChangeSkin 需要更换背景的时候
    // bShowExitBtn 需要退出的时候
    public void refreshRedirectUnit(boolean bShowChangeSkin, boolean bShowExitBtn)
    {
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
            // favorite_back must be laid out with margin params, or this cast throws.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;

            if (bShowChangeSkin && bShowExitBtn) {
                favoriteMiddlleLine.setVisibility(View.VISIBLE);
                favoriteBackView.setVisibility(View.VISIBLE);

                catHouseView.setVisibility(View.VISIBLE);
                changeButton.setVisibility(View.VISIBLE);

                exitBtnView.setVisibility(View.VISIBLE);
                exitBigTouchView.setVisibility(View.VISIBLE);

                // The combined back plate is dp_83 wide. With a single button it shrinks to dp_36,
                // and its start margin moves to sit over the remaining button.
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


            // Hiding change-skin also hides its tips and resets animshowing to 0.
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

            // The params were changed in place; setting them again makes the view re-layout with
            // the new width and margin.
            favoriteBackView.setLayoutParams(layoutParams);

            // Applied last, this sets all six bar views to one visibility (except in the cat house
            // game), overriding the per-button choices above. isShowTopRightBar must be non-null
            // here, or toString in showTopRightBar throws.
            showTopRightBar(isShowTopRightBar);
        }
    }

    private void showTopRightBar(Boolean isShowTopRightBar) {
        // Stored before the cat house early return, so a later refreshRedirectUnit still uses the
        // requested state.
        this.isShowTopRightBar=isShowTopRightBar;
        Util.d(TAG,"showTopRightBar->visible:"+isShowTopRightBar.toString());

        if(Util.currentGameId.intValue() == Configs.catHouseId)
        {
            return;
        }

        findViewById(R.id.favorite_midline).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);
        findViewById(R.id.favorite_back).setVisibility(isShowTopRightBar?View.VISIBLE:View.GONE);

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
        // Drops the last three characters, e.g. "game123" becomes "game". Names shorter than 3
        // characters throw.
        moregame_playing_video_name=gamename.substring(0,gamename.length()-3);
        moregame_playing_video_start_time=System.currentTimeMillis();
    }
    /**
     * Shows the previous preview, wrapping from index 0 to the last entry. With an empty list the
     * index becomes -1, get throws, and the catch ends the method silently.
     */
    public void moregame_pregaame(View v)
    {
        try {
            Log.e(TAG,"moregame_pregaame");
            VideoViewManager.instance().releaseByTag(more_game_box_video_player_tag,false);
            moregame_videoPlayer=VideoViewManager.instance().get(more_game_box_video_player_tag);
            // The shared player is detached before being re-added below, because a view can have
            // only one parent.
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
            // The listener reads moregame_playindex when tapped, not the value at this point.
            controller.setOnSingleTapListener(()->
            {
                closeMoreGameLayout();
                clickVideo(videotemp__.get(moregame_playindex),1);
            });
            moregame_videoPlayer.setController(controller);

            String videourl;
            HttpProxyCacheServer proxy = ProxyVideoCacheManager.getProxy(this);
            videourl=proxy.getProxyUrl("http://cdn.studio.example/"+videotemp__.get(moregame_playindex).getVideo().getVideoPath());

            // Past matrixConfigs.size() - 2, the URL comes from disk2videourl at gameindex * 2, an
            // even slot per game. The thumbnail is then loaded from the video URL itself.
            if(moregame_playindex>MainActivity.matrixConfigs.size()-2){
                int gameindex=MainActivity.getGameId(videotemp__.get(moregame_playindex).getVideo().name);
                videourl=proxy.getProxyUrl("http://cdn.studio.example/"+Configs.disk2videourl[gameindex*2]);
                Util.glideLoadImage(context_,videourl,moregame_thum);
            }else{
                Util.glideLoadImage(context_,"http://cdn.studio.example/"+videotemp__.get(moregame_playindex).getVideo().getImagePath(),moregame_thum);
            }

            Game.GameDTO TM=videotemp__.get(moregame_playindex).getVideo().game;
            String token=TM.getName();
            // Defaults to 9.9. When several configs match, the last match wins.
            float fenshu = 99f / 10f;
            for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                if (MainActivity.matrixConfigs.get(i).videoName.contains(token)|| token.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                    fenshu = MainActivity.matrixConfigs.get(i).maxScore;
                }
            }
            moregame_scoretext.setText(fenshu + "");

            Glide.with(this).asBitmap().load("http://cdn.studio.example/"+TM.getRoundIcon()).into(target);

            // If no config matches, the name text keeps the previous game's name.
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
            // Mute is set after start, and each preview replays in a loop.
            moregame_videoPlayer.setMute(true);

            if(Configs.currentMoreGameType.equals("d")) {
                refresh_moregame_pagedui(moregame_playindex);
            }
        }catch (Exception ex){

        }

    }

    /**
     * Shows the next preview, wrapping from the last index back to 0.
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
                // Returning here leaves the player removed from the layout.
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
                Util.glideLoadImage(context_,videourl,moregame_thum);
            }else{
                Util.glideLoadImage(context_,"http://cdn.studio.example/"+videotemp__.get(moregame_playindex).getVideo().getImagePath(),moregame_thum);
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

        }
    }

    /**
     * A start time of 0 marks that no preview is playing. Glide's clearMemory must run on the main
     * thread.
     */
    public void closeMoreGameLayout()
    {
        moregame_playing_video_start_time=0L;
        moregame_layout.setVisibility(View.GONE);
        VideoViewManager.instance().releaseByTag(more_game_box_video_player_tag,false);

        Glide.get(this).clearMemory();
    }

    public void moregame_entergame(View v)
    {
        if(videotemp__==null) {
            Log.e(TAG,"video list null");
            return;
        }
        closeMoreGameLayout();
        // moregame_playindex is not range-checked here.
        clickVideo( videotemp__.get(moregame_playindex),1);
    }

    public void moregame_game01(View v)
    {
        // Set one below the target because moregame_nextgaame increments first: -1 shows index 0,
        // 0 shows 1, and so on. With three videos, moregame_game04 sets 2, and since len == 2 + 1
        // it wraps to index 0.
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
}
