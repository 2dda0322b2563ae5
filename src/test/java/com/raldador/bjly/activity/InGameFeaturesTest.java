package com.raldador.bjly.activity;

import static com.raldador.bjly.Host.idleUntil;
import static com.raldador.bjly.activity.WebActivityTest.logged;
import static com.raldador.bjly.Host.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raldador.bjly.ModuleAddressBean211;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.util.AJInterface;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.view.GLLayout_RecMatrix_Left;
import com.tencent.mmkv.MMKV;
import com.yc.video.player.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What a running game offers around it, from the launcher on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class InGameFeaturesTest {

    ActivityController<WebActivity> game;

    @Before
    public void freshProcess() {
        // The app's statics outlive a test in this JVM; a new process starts with these.
        WebActivity.parkPlayingState = 1;
        WebActivity.realplaytotalgametime = 0;
        WebActivity.cangetskintype_ = 0;
        WebActivity.tipshuanshowed__ = 0;
        WebActivity.marquee_changetime_ = 0;
        WebActivity.gamestop__ = 0;
        Configs.currentSkinType = 0;
        // frames come as the clock is driven, and do not drive it
        ShadowChoreographer.setPaused(true);
        // the devices' media player plays any preview
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    /** The launcher's way in: splash with its permissions granted, home, and the game home starts. */
    WebActivity open() {
        WebActivity web = WebActivityTest.mainGame();
        game = WebActivityTest.web;
        return web;
    }

    /** The launcher's way in for a build whose APK is stamped with that channel (HumeSDK's apk.channel); the app starts then, so its switch sets the channel's types. */
    WebActivity open(String channel) {
        System.setProperty("apk.channel", channel);
        try {
            return open();
        } finally {
            System.clearProperty("apk.channel");
        }
    }

    /** What the game page reaches as window.admanager. */
    static AJInterface page(WebActivity web) {
        return (AJInterface) shadowOf((android.webkit.WebView) web.webView.getView()).getJavascriptInterface("admanager");
    }

    /** Drives the looper's clock; frames are drawn on the way (every 100 ms). */
    static void play(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static int startedGameId() {
        return new Gson().fromJson(started(WebActivity.class).getStringExtra("gameJson"), Game.class).getGameId();
    }

    @Test
    @Config(qualifiers = "h1000dp") // a tall phone: the drawer shows all three left matrices
    public void matricesOfTheGameShowHideAndStartTheirGame() {
        WebActivity web = open();
        AJInterface js = page(web);
        // the first game's matrices from the server (gameMatch of 301)
        idleUntil(() -> web.glLayout_recMatrix_inScreen != null && web.lyContentLeftMatrix.getChildCount() == 3);
        assertEquals(3, web.backRecVer.getChildCount()); // styles 12, 1002, 1003 of the exit dialog

        View[] matrices = {web.glLayout_recMatrix_banner, web.glLayout_recMatrix_float, web.glLayout_recMatrix_inScreen};
        String[] exposures = {"400000012000000", "500000013000000", "600000014000000"};
        for (int which = 0; which < 3; which++) {
            js.show_Hide_Rec_Matrix(which, true, 10, 20);
            play(1);
            assertEquals(View.VISIBLE, matrices[which].getVisibility());
            logged("\"ev\":\"exp\"", exposures[which]);
            js.show_Hide_Rec_Matrix(which, false, 0, 0);
            play(1);
            assertEquals(View.GONE, matrices[which].getVisibility());
        }
        assertEquals(6, web.glLayout_recMatrix_banner.getDataSize()); // 横幅矩阵
        assertEquals(2, web.glLayout_recMatrix_float.getDataSize()); // 主推挂件 without the running game

        // the left drawer, styles 2002, 15 and 2003
        int[] leftGames = {5, 5, 6};
        for (int i = 0; i < 3; i++) {
            assertEquals(leftGames[i], ((GLLayout_RecMatrix_Left) web.lyContentLeftMatrix.getChildAt(i)).getDataSize());
        }
        web.showHideRecMatrix_Left(true);
        play(1);
        assertEquals(View.VISIBLE, web.recMatrixContainer.getVisibility());
        for (int i = 0; i < 3; i++) {
            RecyclerView left = web.lyContentLeftMatrix.getChildAt(i).findViewById(R.id.recyclerView);
            idleUntil(() -> left.findViewHolderForAdapterPosition(0) != null);
        }
        web.showHideRecMatrix_Left(false);
        play(1);
        assertEquals(View.GONE, web.recMatrixContainer.getVisibility());

        js.show_Hide_Rec_Matrix(0, true, 0, 0);
        RecyclerView banner = web.glLayout_recMatrix_banner.findViewById(R.id.recyclerView);
        idleUntil(() -> banner.findViewHolderForAdapterPosition(0) != null);
        banner.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appIcon).performClick();
        int tapped = startedGameId();
        assertTrue(Set.of(302, 303, 304, 305, 307, 309).contains(tapped));
        assertTrue(web.isFinishing());
        logged("\"ev\":\"jump\"", "\"pid\":\"400000012000000\"", "\"gid\":\"301\"", "\"tid\":\"" + tapped + "\"");
    }

    /** The more-games box opened from the game screen on pool A but the running game, twice over. */
    static List<PlateVideo.Video> box(WebActivity web) {
        page(web).openMatrixEntrance(1);
        idleUntil(() -> web.moregame_videoPlayer.isPlaying());
        assertEquals(View.VISIBLE, web.moregame_layout.getVisibility());
        assertEquals(8, web.videotemp__.size());
        return web.videotemp__;
    }

    /** The box's previous and next buttons page round the pool, and its enter button starts the game shown. */
    static void pagesAndEnters(WebActivity web, List<PlateVideo.Video> box) {
        String shown = web.moregame_nametext.getText().toString();
        web.moregame_pregaame(null);
        assertEquals(7, web.moregame_playindex);
        web.moregame_nextgaame(null);
        web.moregame_nextgaame(null);
        assertEquals(1, web.moregame_playindex);
        assertTrue(!web.moregame_nametext.getText().toString().equals(shown));

        web.moregame_entergame(null);
        int entered = startedGameId();
        assertEquals((int) box.get(1).getVideo().getGameId(), entered);
        assertEquals(View.GONE, web.moregame_layout.getVisibility());
        logged("\"ev\":\"jump\"", "\"pid\":\"120000003000000\"", "\"tid\":\"" + entered + "\"");
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    public void moreGamesBoxOfTypeACountsAWatchedPreview() throws Exception {
        WebActivity web = open("211_11_18_7");
        List<PlateVideo.Video> box = box(web);
        // a preview watched 5 s (wall clock) counts for that game at the next start
        String previewed = box.get(web.moregame_playindex).getVideo().getGame().getName();
        idleUntil(() -> web.moregame_playing_video_start_time == 0);
        for (ModuleAddressBean211 row : MainActivity.readMatrixConfigByInputStream(
                new FileInputStream("stubs/server-data/cdn/platform/channel/211_14_66/matrix_config.csv"))) {
            assertEquals(row.gameName.equals(previewed) ? 1 : 0, row.videoPlayTimes);
        }
        pagesAndEnters(web, box);
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    public void moreGamesBoxOfTypeBFillsFourSlots() {
        WebActivity web = open("211_11_02_7");
        List<PlateVideo.Video> box = box(web);
        for (TextView players : new TextView[]{web.gamescore_text_players_01, web.gamescore_text_players_02,
                web.gamescore_text_players_03, web.gamescore_text_players_04}) {
            assertTrue(players.getText().toString().endsWith("人在玩"));
        }
        pagesAndEnters(web, box);
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    public void moreGamesBoxOfTypeCAndExitPageE() {
        WebActivity web = open("211_11_09_7");
        pagesAndEnters(web, box(web));
        page(web).openMatrixEntrance(2);
        play(1);
        assertEquals(View.VISIBLE, web.newExitGameLayout.getVisibility());
        assertEquals(1 + 9 + 9, web.plateVideoList__.getVideos().size()); // head, the pools but the running game, twice
        RecyclerView list = web.plateView__.findViewById(R.id.recyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView; // the name's frame stands behind the whole name
        assertEquals(row.findViewById(R.id.appName).getWidth(), row.findViewById(R.id.name_frame).getWidth());
        assertEquals(row.findViewById(R.id.appName).getHeight(), row.findViewById(R.id.name_frame).getHeight());
    }

    @Test
    public void moreGamesBoxOfThisBuildShowsItsNeighbours() {
        WebActivity web = open();
        List<PlateVideo.Video> box = box(web);
        idleUntil(() -> web.moregame_thum.getDrawable() != null);
        assertTrue(web.gamename_right_text04.getText().toString().startsWith(box.get(1).getVideo().getGame().getName()));
        pagesAndEnters(web, box);
    }

    static boolean playing(RecyclerView list, int row) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder != null && ((VideoPlayer) holder.itemView.findViewById(R.id.videoPlayer)).isPlaying();
    }

    /** A finger drawn up the list, as far as dy. */
    static void drag(View view, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    public void exitPageListsThePoolsVideosWithRecentRowPagesAndHearts() {
        WebActivity web = open("211_11_18_7"); // a channel with exit page type C: paged rows with hearts
        page(web).openMatrixEntrance(2);
        play(1);
        assertEquals(View.VISIBLE, web.newExitGameLayout.getVisibility());
        List<PlateVideo.Video> rows = web.plateVideoList__.getVideos();
        assertEquals(1 + 9 + 9, rows.size()); // head, the pools but the running game, their second round
        Set<Integer> a = new HashSet<>(), b = new HashSet<>(), c = new HashSet<>();
        for (int i = 1; i < rows.size(); i++) {
            PlateVideo.Video.VideoDTO video = rows.get(i).getVideo();
            int id = video.getGameId();
            int slot = (i - 1) % 9;
            (slot < 4 ? a : slot < 6 ? b : c).add(id);
            assertTrue(video.getImagePath().endsWith("g" + id + "-cover.png"));
            assertTrue(video.getVideoPath().endsWith(".mp4"));
        }
        assertEquals(Set.of(302, 303, 304, 305), a);
        assertEquals(Set.of(306, 307), b);
        assertEquals(Set.of(308, 309, 310), c);

        RecyclerView recent = web.plateView__.findViewById(R.id.recyclerView_exitgame);
        assertEquals(301, ((MyApplication) RuntimeEnvironment.getApplication()).getGameListRecentPlay().get(0).getGameId());
        assertEquals(1, recent.getAdapter().getItemCount());

        RecyclerView list = web.plateView__.findViewById(R.id.recyclerView);
        idleUntil(() -> playing(list, 1));
        drag(list, 400);
        idleUntil(() -> playing(list, 2));

        View row = list.findViewHolderForAdapterPosition(2).itemView;
        TextView hearts = row.findViewById(R.id.heartNum);
        int count = Integer.parseInt(hearts.getText().toString());
        row.findViewById(R.id.imageView5).performClick();
        assertEquals(count + 1, Integer.parseInt(hearts.getText().toString()));
    }

    @Test
    public void parkIconRedPointTipsHandAndMarqueeComeAtTheirPlayTimes() {
        WebActivity web = open();
        page(web).hideloading(); // the page is up
        assertEquals(View.VISIBLE, web.findViewById(R.id.park_icon_tips).getVisibility()); // first day: the tip on the park
        assertEquals(View.VISIBLE, web.park_arrow.getVisibility());
        play(31 - web.playtotalgametime);
        assertEquals(View.VISIBLE, web.findViewById(R.id.huanfu_tips).getVisibility()); // 30 s: the skin tip
        play(241 - web.playtotalgametime);
        assertEquals(View.VISIBLE, web.findViewById(R.id.marquee_layout).getVisibility()); // 240 s: the marquee
        assertEquals(3200f, web.park_anim.getX(), 0); // the park icon waits off screen
        play(301 - web.playtotalgametime);
        // past firstThreePark[1] (300 s for the main game): the park icon slides in, the red point shakes
        assertEquals(View.VISIBLE, web.park_anim.getVisibility());
        play(1);
        assertTrue(web.park_anim.getX() < 3200f);
        View redPoint = web.findViewById(R.id.shakeRedPoint);
        idleUntil(() -> redPoint.getVisibility() == View.VISIBLE);
        // the page asks for the park UI from its bridge thread
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            page(web).show_main_ui(1);
            page(web).show_main_ui(2);
        });
        bridge.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertNull(thrown[0]);
        play(1);
        assertEquals(View.VISIBLE, web.park_anim.getVisibility());

        play(481 - WebActivity.realplaytotalgametime); // 480 s: the cat-house guide
        assertEquals(View.VISIBLE, web.findViewById(R.id.tipsOpenCatHouse).getVisibility());
        // the page saves a cat's travel that has run out: the cat event tip
        page(web).saveData(WebActivity.catTravelDataKey, "{\"beginTime\":" + (System.currentTimeMillis() / 1000 - 700)
                + ",\"travelRecord\":{\"catId\":2,\"travelTime\":600}}");
        play(1);
        assertEquals(View.VISIBLE, web.findViewById(R.id.tips_cat_event).getVisibility());

        web.findViewById(R.id.exitbtn_bigtouch).performClick(); // top-right exit: the exit page and its guide
        assertEquals(View.VISIBLE, web.newExitGameLayout.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.tipsBackPreGame).getVisibility());
        // the guide closes itself after 10 s, and the tutorial hand follows 5 s later
        View hand = web.findViewById(R.id.tutor_hand);
        idleUntil(() -> hand.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, web.findViewById(R.id.tipsBackPreGame).getVisibility());
    }

    static int shownRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void skinUnlocksWhenItsTimerRunsOutAndSwitchesEverySkinnedView() {
        WebActivity first = open();
        page(first).hideloading();
        play(301); // round 0 lasts 300 s
        assertEquals(1, WebActivity.cangetskintype_);
        assertEquals(View.VISIBLE, first.findViewById(R.id.xinzhutitip).getVisibility());

        // the game screen opened again before the skin is claimed goes on with round 1, 30 minutes
        WebActivity web = Robolectric.buildActivity(WebActivity.class, first.getIntent()).setup().get();
        assertTrue(WebActivity.getskinlefttime > 29 * 60);

        page(web).openMatrixEntrance(2); // once the exit page has been up, the skin button answers
        idleUntil(() -> web.isMoreGamePageReady);
        web.closeNewExitUI();
        web.findViewById(R.id.changeSkin_bigtouch).performClick();
        assertEquals(Configs.SkinStyle.Candy.ordinal(), Configs.currentSkinType);
        assertEquals(R.mipmap.park_01_candy, shownRes(web.findViewById(R.id.park_anim)));
        assertEquals(R.mipmap.park_aworr_candy, shownRes(web.findViewById(R.id.left_triangle)));
        assertEquals(R.mipmap.moregame_btn_candy, shownRes(web.findViewById(R.id.moregame_btn)));

        page(web).openMatrixEntrance(1);
        play(1);
        assertEquals(R.mipmap.moregame_videoshadow_candy, shownRes(web.findViewById(R.id.moregame_videoshadow)));
        web.closemoregameUI(null);

        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        page(web).openMatrixEntrance(2);
        play(1);
        // the page takes the new skin as it opens, and the home screen's lists follow it
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.raldador.yzly.action.ChangeSkin".equals(intent.getAction())));
        assertEquals(R.mipmap.recent_game_candy, shownRes(web.plateView__.findViewById(R.id.ivDaily_exitgame_background)));
    }

    @Test
    public void addToDesktopPinsTheAppsShortcut() {
        WebActivity web = open();
        web.addDesktop(null); // the exit dialog's "添加到桌面"
        ShortcutManager shortcuts = web.getSystemService(ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        Intent launch = shortcuts.getPinnedShortcuts().get(0).getIntent();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // the launcher's answer reaches ShortcutReceiver
        play(1);
        assertTrue(ShadowToast.showedToast("已发送到桌面"));
        assertTrue(MMKV.defaultMMKV().decodeBool("tip_add_desktop_done"));
    }

    @Test
    public void playTimeAndReportsReachTheLogServerAndEventsTheAnalytics() throws Exception {
        WebActivity web = open();
        logged("\"ev\":\"in\"", "\"gid\":\"301\"");
        page(web).hideloading();
        logged("\"ev\":\"gls\"", "\"gid\":\"301\"");
        long played = Util.getGameTotalPlayTime(301);
        play(5);
        assertEquals(played + 5, Util.getGameTotalPlayTime(301));
        page(web).openMatrixEntrance(1); // the box sends a GameEvent
        play(1);
        Thread.sleep(1100); // the session length is wall-clock time
        game.pause().stop();
        logged("\"ev\":\"out\"", "\"gid\":\"301\"", "\"dr\":");
        assertTrue(MMKV.defaultMMKV().decodeLong("gameTotalTimeOnline") >= 1);
        assertTrue(MMKV.defaultMMKV().decodeLong("today_total_game_time") > 0);

        // GameEvent (the box) and Util.reportEvent (the splash) hand their events on. Umeng, the real
        // SDK, keeps the first Application of this JVM and writes there, so TalkingData is what shows here.
        for (String event : new String[]{"dge_open_hot_recommend", "enter_splash_page"}) {
            assertTrue(ShadowLog.getLogsForTag("TalkingDataGA").stream().anyMatch(log -> log.msg.startsWith("onEvent:" + event)));
        }

        // a second time in the background adds only the time since the return, not the first stretch again
        long firstTotal = MMKV.defaultMMKV().decodeLong("gameTotalTimeOnline");
        long back = System.currentTimeMillis();
        game.restart().resume();
        Thread.sleep(1100);
        game.pause().stop();
        assertTrue(MMKV.defaultMMKV().decodeLong("gameTotalTimeOnline") - firstTotal <= (System.currentTimeMillis() - back) / 1000);

        game.restart().resume();
        web.lookOther(null); // the exit dialog's "看看其他"
        logged("\"ev\":\"expo\"", "\"pid\":\"200000004000000\"");
    }
}
