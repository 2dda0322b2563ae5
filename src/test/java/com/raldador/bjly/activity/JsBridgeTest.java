/*
 * Drives the AJInterface object that WebActivity registers as "admanager" the way page script
 * does, then checks what each call changes. Each test first brings up the main game through
 * WebActivityTest.mainGame and pulls the interface from the shadowed WebView. Every bridge call
 * runs on its own thread, and the test blocks until it returns. Effects are then awaited by idling
 * until views, static fields, toasts, logs, MMKV values or the page's last loaded URL change. The
 * tests share the static WebActivityTest.web controller, so admanager must run before anything
 * reads web or page.
 */
package com.raldador.bjly.activity;

import static com.raldador.bjly.Host.idleUntil;
import static com.raldador.bjly.Host.started;
import static com.raldador.bjly.activity.WebActivityTest.loaded;
import static com.raldador.bjly.activity.WebActivityTest.logged;
import static com.raldador.bjly.activity.WebActivityTest.mainGame;
import static com.raldador.bjly.activity.WebActivityTest.open;
import static com.raldador.bjly.activity.WebActivityTest.page;
import static com.raldador.bjly.activity.WebActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.google.gson.Gson;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.util.AJInterface;
import com.raldador.bjly.util.AdUtil;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;
import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/** What the page asks of `admanager`, the object WebActivity registers in its WebView. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private static final String VIDEO = "http://cdn.media.example/product-admin/video/preview.mp4";

    /**
     * mainGame comes first because page() reads WebActivityTest.web, which only mainGame assigns.
     */
    private static AJInterface admanager() {
        mainGame();
        return (AJInterface) shadowOf(page()).getJavascriptInterface("admanager");
    }

    /** The page's calls come on the WebView's JavaBridge thread. */
    private static <T> T js(Callable<T> call) {
        // The test thread blocks in get until the call ends, so each bridge call finishes before
        // the next line. Work the bridge posts to the main looper only runs at a later idleUntil.
        // Any failure, including an exception thrown by the bridge method, is rethrown as an
        // AssertionError.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "JavaBridge").start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Wraps a void call so it goes through the same thread-and-wait path, returning null.
     */
    private static void js(Runnable call) {
        js(Executors.callable(call));
    }

    /**
     * Decodes the "gameJson" extra of the WebActivity start the bridge call just caused.
     */
    private static int startedGameId() {
        Game game = new Gson().fromJson(started(WebActivity.class).getStringExtra("gameJson"), Game.class);
        return game.getGameId();
    }

    @Test
    public void pageHidesTheLoadingAndNavigates() {
        AJInterface page = admanager();
        WebActivity activity = web.get();
        // Hiding happens on the UI thread, so both loading views are polled rather than checked at
        // once.
        js(() -> page.hideloading());
        idleUntil(() -> activity.findViewById(R.id.loadingUI).getVisibility() == View.GONE
                && activity.findViewById(R.id.loading_tips_layer).getVisibility() == View.GONE);
        logged("\"ev\":\"gls\"");

        // Starting game 302 from the page marks Util.isTaskOpenGame. Going back then starts 301,
        // the main game these tests open.
        js(() -> page.openMatrixGame(302));
        assertEquals(302, startedGameId());
        assertTrue(Util.isTaskOpenGame);
        js(() -> page.backToMatrixMainGame());
        assertEquals(301, startedGameId());

        // Entrance 2 shows the exit layout and entrance 1 shows the more-games view.
        js(() -> page.openMatrixEntrance(2));
        idleUntil(() -> activity.findViewById(R.id.newExitGameLayout).getVisibility() == View.VISIBLE);
        js(() -> page.openMatrixEntrance(1));
        idleUntil(() -> activity.findViewById(R.id.moregame04).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pageReadsAndStoresStateAndReportsEvents() throws Exception {
        AJInterface page = admanager();
        WebActivity activity = web.get();
        // The value saved under "level" is read back through the same key.
        assertTrue(js(() -> page.saveData("level", "3")));
        assertEquals("3", js(() -> page.loadData("level")));
        assertFalse(js(() -> page.isUpgradeMainGame()));
        assertFalse(js(() -> page.isMatrixOther()));
        // Play-time counters only reach 1 after time passes while the looper idles, so they are
        // polled.
        idleUntil(() -> js(() -> page.getMatrixGamePlayTime(301)) >= 1 && js(() -> page.getMatrixGameTotalPlayTime(301)) >= 1);
        Util.setTodayTotalGameTime(1200); // a game left earlier today after 20 minutes
        assertEquals(1200L, (long) js(() -> page.getTodayTotalGameTime()));
        assertEquals(320, new JSONObject(js(() -> page.getSystemDeviceInfo())).getInt("screenWidth")); // Robolectric's screen, 320 dp at mdpi

        js(() -> page.showToast("通关啦"));
        idleUntil(() -> ShadowToast.showedToast("通关啦"));
        js(() -> page.vibrate(300));
        idleUntil(() -> shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() == 300);
        js(() -> page.saveScreenToPhotosAlbum()); // the system WebView has no X5 snapshot: nothing to save

        // in_free_time and show_main_ui set their fields before returning, while the game-view
        // state and the hidden UI settle only after posted work runs.
        js(() -> page.in_free_time(1));
        assertTrue(activity.isInFreeTime);
        js(() -> page.is_in_game_view(1));
        idleUntil(() -> WebActivity.parkPlayingState == 3);
        js(() -> page.show_main_ui(4));
        assertEquals(4, activity.type__);
        js(() -> page.hide_main_ui());
        js(() -> page.hide_result_ui());
        // After both hide calls, park_arrow sits at x 3200 and moregameBtn_showed is 0.
        idleUntil(() -> activity.park_arrow.getX() == 3200 && activity.moregameBtn_showed == 0);

        // A ge call with a value is logged with it as {value=3}, while dge carries only the event
        // name.
        js(() -> page.ge("level_end", "3"));
        js(() -> page.dge("dge_pass"));
        idleUntil(() -> ShadowLog.getLogsForTag("TalkingDataGA").stream().anyMatch(l -> l.msg.equals("onEvent:dge_pass"))
                && ShadowLog.getLogsForTag("TalkingDataGA").stream().anyMatch(l -> l.msg.equals("onEvent:level_end {value=3}")));
    }

    @Test
    public void rewardVideoForThePageCallsItBackAndTellsItOfAFailedVideo() {
        AJInterface page = admanager();
        js(() -> page.reward_ad2("301")); // no video to play: the page is told
        Robolectric.buildActivity(NMRewardVideoActivity.class, started(NMRewardVideoActivity.class)).setup();
        // With no media registered for the video, the reward activity fails and the page is told
        // through callJSfailed.
        idleUntil(() -> "javascript:qg.callJSfailed()".equals(loaded()));

        // A 2000 ms clip with no preparation delay lets the second reward video play to the end,
        // so the page gets callJS and an "ada":"f" report is sent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(2000, 0));
        js(() -> page.reward_ad2("301"));
        Robolectric.buildActivity(NMRewardVideoActivity.class, started(NMRewardVideoActivity.class)).setup();
        idleUntil(() -> "javascript:qg.callJS()".equals(loaded()));
        logged("\"ada\":\"f\"");
    }

    @Test
    public void interstitialsCountUntilARewardVideoTakesOverAndPangleServesTheCsjPath() {
        AJInterface page = admanager();
        open(Configs.getMatrixGame(302)); // not the bundled main game: its interstitials are counted
        // Each of the first allScreenAdCount calls shows a new interstitial dialog and stores the
        // running count in remain_ad_count, so after the second call the value is 2. Closing the
        // dialog loads callJS.
        for (int shown = 1; shown <= Configs.allScreenAdCount; shown++) {
            Dialog before = ShadowDialog.getLatestDialog();
            js(() -> page.reward_ad());
            idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(shown, MMKV.defaultMMKV().decodeInt("remain_ad_count"));
            ShadowDialog.getLatestDialog().findViewById(com.seldenix.ssp.ad.R.id.iv_nm_interstitial_close).performClick();
            idleUntil(() -> "javascript:qg.callJS()".equals(loaded()));
            // Blanking the page makes the next callJS load a new change; otherwise the wait would
            // pass at once on the previous one.
            page().loadUrl("about:blank");
        }
        // Once the count is used up, reward_ad starts the reward video activity instead of a
        // dialog.
        js(() -> page.reward_ad());
        started(NMRewardVideoActivity.class);

        // currentAdType is static, so it is put back to lm in finally; otherwise csj would carry
        // over into later tests.
        AdUtil.currentAdType = AdUtil.AdType.csj;
        try {
            js(() -> page.reward_ad2("302"));
            idleUntil(() -> "javascript:qg.callJS()".equals(loaded()));
        } finally {
            AdUtil.currentAdType = AdUtil.AdType.lm;
        }
    }
}
