package com.raldador.bjly.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.raldador.bjly.view.GLLayout_Baase;
import com.raldador.bjly.view.GLLayout_Vertical_VideoList_InWeb;
import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.BaseToast;
import com.yc.videocache.cache.ProxyVideoCacheManager;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WebActivity extends AppCompatActivity {

    static Game game;
    Boolean isServerVideoLoaded;
    List<PlateVideo.Video> allVideoList__;
    /**
     * Tip thresholds are compared against playtotalgametime. 60 * 10 gives 600.
     */
    public static int tipszheliyeyoutime__ = 60 * 10;
    public static int tipsgengduobaokuantime__ = 60 * 10;
    public static int tipszheliyeyoushowed__ = 0;
    public static int tipsgengduobaokuanshowed__ = 0;
    public static int isfirstday_;
    public static int time666_ = 60;

    public static int parkPlayingState = 1;


    int moregame_playindex;
    public int[] firstThreePark;
    public int[] secondThreePark;
    ImageView moregame_img_left;
    ImageView moregame_img_right;
    VideoPlayer moregame_videoPlayer;
    ImageView moregame_thum;
    TextView moregame_nametext;
    TextView moregame_scoretext;
    CardView animlayout;
    ImageView animlayout_videoback;
    public ImageView park_arrow;
    public static int gamestop__ = 0;


    SimpleTarget target;

    RelativeLayout newExitGameLayout;
    LinearLayout lyContentFind;
    public static int returnfromfindpage;
    int anim_poss;
    GLLayout_Vertical_VideoList_InWeb plateView__;
    PlateVideo plateVideoList__;
    public static int isfirst__;
    Context context_;
    boolean videoshowed;
    public int playtotalgametime = 0;
    float zheliyeyou_loadingtime;
    float gengduobaokuan_loadingtime;
    int returntoMainUICount = 0;

    String TAG = "WebActivity";

    TextView gamescore_text_players_01;
    TextView gamescore_text_players_02;
    TextView gamescore_text_players_03;
    TextView gamescore_text_players_04;
    TextView gamename_right_text04;
    ImageView icon_img03_01;
    ImageView icon_img03_02;
    ImageView icon_img03_03;
    ImageView icon_img03_04;
    ImageView icon_left;
    List<PlateVideo.Video> videotemp__;

    /**
     * Copies the given list into videotemp__ and sets up the looping, muted preview of its first
     * entry. An empty list throws at get(0), and the empty catch then stops all later steps
     * without any sign.
     */
    public void init_moregame_video(List<PlateVideo.Video> videos) {

        try {
            videotemp__ = new LinkedList<>();
            videotemp__.addAll(videos);
            MyVideoController controller = new MyVideoController(this);
            controller.setThumb(moregame_thum);
            Util.glideLoadImage(context_, videotemp__.get(0).getVideo().getImagePath(), moregame_thum);
            controller.setOnSingleTapListener(() -> {
                clickVideo(videotemp__.get(0),1);
            });
            moregame_videoPlayer.setController(controller);
            // The preview plays through the cache proxy. The raw CDN path is only the key the
            // proxy resolves.
            String proxyUrl = ProxyVideoCacheManager.getProxy(WebActivity.this).getProxyUrl("http://cdn.studio.example/" + videotemp__.get(0).getVideo().getVideoPath());

            Game.GameDTO game = videotemp__.get(0).getVideo().game;
            String name = game.getName();
            // 9.9 is shown when no config matches. The match is a substring test in either
            // direction, and the last matching config wins.
            float maxscore = 9.9f;
            for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                    maxscore = MainActivity.matrixConfigs.get(i).maxScore;
                }
            }
            moregame_scoretext.setText("" + maxscore);

            if (moregame_nametext != null) {
                moregame_nametext.setText(name);
            }

            Glide.with(this).asBitmap().load("http://cdn.studio.example/" + game.getRoundIcon()).into(target);
            moregame_videoPlayer.pause();
            moregame_videoPlayer.clearAnimation();
            moregame_videoPlayer.setUrl(proxyUrl);
            setMoregamePlayingVideoData(name);
            moregame_videoPlayer.setScreenScaleType(5);
            moregame_videoPlayer.setLooping(true);
            moregame_videoPlayer.start();
            moregame_videoPlayer.setMute(true);
            moregame_playindex = -1;
            // The play index is reset to -1 just before moregame_nextgaame reads the same field.
            moregame_nextgaame(null);
        } catch (Exception e) {

        }

    }




    public void resetParkUI(){

        Log.e("debugee", "" + parkPlayingState);
        // Only states 1 to 3 redraw the park UI. Any other value leaves it as it is.
        if (parkPlayingState == 1) {
            showParkUI(1);
        } else if (parkPlayingState == 2) {
            showParkUI(2);
        } else if (parkPlayingState == 3) {
            showParkUI(3);
        }

    }



    public void showVideoUI() {
        setVideo();
        animlayout.setX(anim_poss);

        animlayout_videoback.setX(anim_poss);
    }

    public void hideVideoUI() {
        animlayout.setX(BaseToast.dip2px(WebActivity.this, 1020));
        animlayout_videoback.setX(BaseToast.dip2px(WebActivity.this, 1020));
    }

    public void moveLefthideVideoUI() {
        animlayout.setX(anim_poss);
        animlayout_videoback.setX(anim_poss);
    }

    private void initNewExitView() {
        startAnimatormoregameBtn(0, 1);
        startAnimatorParkAnim(0, 1);
        // 3200 is raw pixels, not dp.
        park_arrow.setX(3200);
        newExitGameLayout = (RelativeLayout) findViewById(R.id.newExitGameLayout);
        lyContentFind = (LinearLayout) findViewById(R.id.lyContentFind_inweb);

        addFindPlateViews(Configs.plateVideo);
        if (plateView__ != null)
            plateView__.addRecentPlayPlateView();
        lyContentFind.setVisibility(View.VISIBLE);

        newExitGameLayout.setVisibility(View.GONE);
    }

    public void closeNewExitUI() {
        returntoMainUICount++;

        // The first-day tips are checked in this order. In the same call that sets the
        // gengduobaokuan flag, the zheliyeyou tip still sees the old flag, so zheliyeyou can only
        // appear on a later return. The flags are static and are only ever set to 1, so each tip
        // shows once per process.
        if (isfirstday_ == 1) {
            if (this.playtotalgametime > tipszheliyeyoutime__ && tipszheliyeyoushowed__ == 0 && tipsgengduobaokuanshowed__ == 1) {
                tipszheliyeyoushowed__ = 1;
                zheliyeyou_loadingtime = playtotalgametime;
                showZheLiYeYouTipAnim();
            }
        }

        if (isfirstday_ == 1) {
            if (this.playtotalgametime > tipsgengduobaokuantime__ && tipsgengduobaokuanshowed__ == 0) {
                tipsgengduobaokuanshowed__ = 1;
                gengduobaokuan_loadingtime = playtotalgametime;
                showGengDuoBaoKuanTipAnim();
            }
        }
        // Outside the first day, the zheliyeyou tip shows on the first return, whatever the play
        // time.
        if (isfirstday_ == 0) {
            if (tipszheliyeyoushowed__ == 0) {
                tipszheliyeyoushowed__ = 1;
                zheliyeyou_loadingtime = playtotalgametime;
                showZheLiYeYouTipAnim();
            }
        }

        //如果视频已经显示出来了，那么就再次滑出
        if (videoshowed) {
            moveLefthideVideoUI();
        }
        returnfromfindpage = 1;

        // Indexes 1 and 2 of both park arrays must exist, so each array needs at least three
        // slots. Each return adds time666_ (60 by default) to those slots.
        secondThreePark[1] += time666_;
        secondThreePark[2] += time666_;
        firstThreePark[1] += time666_;
        firstThreePark[2] += time666_;
        gamestop__ = 0;
        newExitGameLayout.setVisibility(View.GONE);
        closeGuideBackGame(null);
        //清除内存
        Glide.get(this).clearMemory();

    }






    public void addFindPlateViews(PlateVideo video) {
        // Plate data is taken only once. After the first non-null plate, the flag makes every
        // later call return here.
        if (this.isServerVideoLoaded) {
            return;
        }
        if (video == null) {
            return;
        }
        Log.d(TAG,"server->videos:"+video.getVideos().size());
        allVideoList__ = video.getVideos();
        for(int i = 0;i < allVideoList__.size();i++){
            Log.d(TAG,"server->game:"+allVideoList__.get(i).getVideo().getGame().toString());
            Log.d(TAG,"server->video->image:"+allVideoList__.get(i).getVideo().getImagePath()
                    +" video:"+allVideoList__.get(i).getVideo().getVideoPath());
        }
        this.plateVideoList__ = video;
        isServerVideoLoaded = true;
        // This parks the video card at x = 1020 dp, converted to pixels, the same spot hideVideoUI
        // uses.
        animlayout.setX(BaseToast.dip2px(WebActivity.this, 1020));
        animlayout_videoback.setX(BaseToast.dip2px(WebActivity.this, 1020));



    }





    public static Game getCurGame() {
        return game;
    }




    /**
     * Needs a video with a game and a non-null current game. Otherwise nothing starts and nothing
     * is reported.
     */
    public void clickVideo(PlateVideo.Video video,int type) {
        if (video != null && video.getVideo() != null && video.getVideo().getGame() != null) {
            if (getCurGame() == null) {
                Log.d(TAG, "current game null");
                return;
            }

            // The new Game gets a clone of the tapped game's DTO, not the plate's own object.
            Game game = new Game();
            game.setGameId(video.getVideo().getGame().getId());
            game.setGame(video.getVideo().getGame().Clone());
            Util.startGame(this, -1, game);
            // Type 1 comes from a tap on the more-game preview and is reported with its own code.
            // Every other type uses the second code.
            if(type == 1){

                GLLayout_Baase.jumpGameReport(WebActivity.this,"120000003000000",getCurGame().getGameId(),game.getGameId());

            }else{
                GLLayout_Baase.jumpGameReport(WebActivity.this,"120000001000000",getCurGame().getGameId(),game.getGameId());
            }

            //save play

            saveLastPlayGame(game.getGame().getName());

            // This runs after the game has started, so the exit overlay is closed and the tip
            // counters are updated in the same step.
            closeNewExitUI();

            startAnimatormoregameBtn(0, 1);



            setVideo();
            hideVideoUI();
            resetPlayTime();
            isfirst__ = 0;
        }else {
            Util.d(this, "clickGame: null  == video, return！");
        }
    }


    public void rechargeMoreGameUIVideos() {
        try {
            List<PlateVideo.Video> temp = new LinkedList<>();
            // gamePoolA holds 1-based ids into matrixConfigs, so id 1 reads entry 0. Videos for
            // the game now running are left out.
            for (int i = 0; i < Configs.gamePoolA.length; i++) {
                int id = Configs.gamePoolA[i];

                PlateVideo.Video video = getVideoByName(MainActivity.matrixConfigs.get(id - 1).videoName);
                if (video != null) {
                    if (!video.getVideo().getGameId().equals(Util.currentGameId)) {
                        temp.add(video);
                    }
                }
            }
            Collections.shuffle(temp);
            // The shuffled list is stored twice in the same order, so A,B,C becomes A,B,C,A,B,C.
            List<PlateVideo.Video> temp2 = new LinkedList<>();
            temp2.addAll(temp);
            temp2.addAll(temp);
            plateVideoList__.setVideos(temp2);
            init_moregame_video(temp2);
            if (Configs.currentMoreGameType.equals("d")) {
                refresh_moregame_pagedui(moregame_playindex);
            }
            // Mode "b" reads temp entries 0 to 3, so it needs at least four videos. With fewer,
            // the index exception is printed, and the slots already filled keep their new values.
            if (Configs.currentMoreGameType.equals("b")) {
                Game.GameDTO game = temp.get(0).getVideo().game;
                Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_img03_01);
                String name = game.getName();
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        int minplaynum = MainActivity.matrixConfigs.get(i).minplaynum;
                        int maxplaynum = MainActivity.matrixConfigs.get(i).maxplaynum;
                        // The cast gives a whole number from minplaynum to maxplaynum inclusive.
                        // For example, min 100 and max 200 give 100..200. If several configs
                        // match, the last one sets the text.
                        gamescore_text_players_01.setText((int) (minplaynum + Math.random() * ((maxplaynum - minplaynum) + 1)) + "人在玩");
                    }
                }
                game = temp.get(1).getVideo().game;
                Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_img03_02);
                name = game.getName();
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        int minplaynum = MainActivity.matrixConfigs.get(i).minplaynum;
                        int maxplaynum = MainActivity.matrixConfigs.get(i).maxplaynum;
                        int randomPlayerNum = (int) (minplaynum + Math.random() * ((maxplaynum - minplaynum) + 1));
                        gamescore_text_players_02.setText(randomPlayerNum + "人在玩");
                    }
                }
                game = temp.get(2).getVideo().game;
                Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_img03_03);
                name = game.getName();
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        int minplaynum = MainActivity.matrixConfigs.get(i).minplaynum;
                        int maxplaynum = MainActivity.matrixConfigs.get(i).maxplaynum;
                        int randomPlayerNum = (int) (minplaynum + Math.random() * ((maxplaynum - minplaynum) + 1));
                        gamescore_text_players_03.setText(randomPlayerNum + "人在玩");
                    }
                }
                game = temp.get(3).getVideo().game;
                Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_img03_04);
                name = game.getName();
                for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
                    if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                        int minplaynum = MainActivity.matrixConfigs.get(i).minplaynum;
                        int maxplaynum = MainActivity.matrixConfigs.get(i).maxplaynum;
                        int randomPlayerNum = (int) (minplaynum + Math.random() * ((maxplaynum - minplaynum) + 1));
                        gamescore_text_players_04.setText(randomPlayerNum + "人在玩");
                    }
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }




    /**
     * Shows the neighbours of pos with wrap-around. For size 6, pos 5 gives left 4 and right 0,
     * and pos 0 gives left 5 and right 1. Any other pos gives left pos-1, so pos must be 0 or
     * more.
     */
    void refresh_moregame_pagedui(int pos) {
        int left, right;
        int temp = pos + 1;
        if (videotemp__.size() == temp) {
            right = 0;
        } else {
            right = temp;
        }
        if (pos == 0) {
            left = videotemp__.size() - 1;
        } else {
            left = pos - 1;
        }
        Game.GameDTO game = videotemp__.get(left).getVideo().game;
        Glide.with(this).load("http://cdn.studio.example/" + game.getRoundIcon()).into(icon_left);
        // The test reads moregame_playindex, not pos.
        if (moregame_playindex > MainActivity.matrixConfigs.size() - 2) {
            int gameid = MainActivity.getGameId(videotemp__.get(left).getVideo().name);
            // disk2videourl holds two entries per game id, and the second one is used. Game id 3
            // reads index 7.
            Glide.with(this).load("http://cdn.studio.example/" + Configs.disk2videourl[gameid * 2 + 1]).into(moregame_img_left);
        } else {
            Glide.with(this).load("http://cdn.studio.example/" + videotemp__.get(left).getVideo().getImagePath()).into(moregame_img_left);
        }
        game = videotemp__.get(right).getVideo().game;
        if (moregame_playindex > MainActivity.matrixConfigs.size() - 2) {
            int gameid = MainActivity.getGameId(videotemp__.get(right).getVideo().name);
            Glide.with(this).load("http://cdn.studio.example/" + Configs.disk2videourl[gameid * 2 + 1]).into(moregame_img_right);
        } else {
            Glide.with(this).load("http://cdn.studio.example/" + videotemp__.get(right).getVideo().getImagePath()).into(moregame_img_right);
        }
        // The name text comes from the right-hand game, because game was reassigned above.
        String name = game.getName();
        for (int i = 0; i < MainActivity.matrixConfigs.size(); i++) {
            if (MainActivity.matrixConfigs.get(i).videoName.contains(name) || name.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                gamename_right_text04.setText(MainActivity.matrixConfigs.get(i).gameShowName);
            }
        }
    }


}
