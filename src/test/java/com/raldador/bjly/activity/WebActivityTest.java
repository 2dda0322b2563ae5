/*
 * Holds the helpers that this class and other tests use to run WebActivity. mainGame walks the
 * launcher path from the splash through MainActivity to a WebActivity and keeps its controller in
 * the static web. page, loaded, open and logged all build on that controller, so each test must
 * call mainGame before them. The tests check the WebView fallback, the URL a game loads from its
 * asset, online or from an unzipped download, the recent-play order, the jump buttons and the exit
 * flow.
 */
package com.raldador.bjly.activity;

import static com.raldador.bjly.Host.idleUntil;
import static com.raldador.bjly.Host.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** WebActivity as the app starts it, on the stand-in server's games. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Assigned only by mainGame and read by every other helper. It keeps the previous test's
     * controller until reassigned.
     */
    static ActivityController<WebActivity> web;

    /** The launcher's way in: the splash (permissions granted) loads the config, MainActivity auto-starts the main game. */
    static WebActivity mainGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = started(MainActivity.class);
        // the splash's countdown does not wait for its requests; on a device they are done by then
        idleUntil(() -> Configs.plateVideo != null && MainActivity.matrixConfigs.size() > 0 && MainActivity.gameConfigs.size() > 0);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The controller is stored before the wait below, because that wait reads it.
        web = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup();
        idleUntil(() -> web.get().webView != null); // built once X5 is settled (ready, or timed out on a first launch)
        return web.get();
    }

    /** The WebView inside X5's: the system one. */
    static WebView page() {
        // The cast gives shadowOf the WebView shadow, which records interfaces and loaded URLs.
        return (WebView) web.get().webView.getView();
    }

    static String loaded() {
        // Returns whatever was loaded last, not necessarily the newest request. Callers that wait
        // for a given URL wrap the comparison in idleUntil or first load something else.
        idleUntil(() -> shadowOf(page()).getLastLoadedUrl() != null);
        return shadowOf(page()).getLastLoadedUrl();
    }

    /** A game the running WebActivity is asked to start (singleTask: it gets the intent). */
    static void open(Game game) {
        // startGame only issues a start intent, so the test hands it to the running activity
        // through newIntent.
        Util.startGame(web.get(), -1, game);
        web.newIntent(started(WebActivity.class));
    }

    /** Waits for a report of this device holding all the parts in the log server's file. */
    public static void logged(String... parts) {
        // Matching on this device's id skips reports from other runs in the shared file.
        String did = "\"did\":\"" + MyApplication.getDID() + "\"";
        idleUntil(() -> {
            try {
                return Files.readAllLines(new File("target/stub-server/log.jsonl").toPath()).stream()
                        .anyMatch(line -> line.contains(did) && Arrays.stream(parts).allMatch(line::contains));
            } catch (IOException e) {
                // A missing or unreadable file just means no report has arrived yet, so the wait
                // keeps polling.
                return false;
            }
        });
    }

    @Test
    public void x5WebViewFallsBackToTheSystemWebView() {
        WebActivity activity = mainGame();
        assertEquals(activity.webView, ((ViewGroup) activity.findViewById(R.id.webViewContainer)).getChildAt(0));
        assertNull(activity.webView.getX5WebViewExtension()); // no X5 core on this host
        assertTrue(activity.webView.getView() instanceof WebView);
        assertNotNull(shadowOf(page()).getJavascriptInterface("admanager"));
    }

    @Test
    public void opensAGameFromItsAssetOnlineAndFromItsZip() {
        WebActivity activity = mainGame();
        // The main game, 301, loads from its bundled asset. Game 302 loads from its online URL,
        // built from the values in its path.
        assertEquals("file:///android_asset/301/index.html", loaded());
        idleUntil(() -> activity.glLayout_recMatrix_banner != null); // the first game's matrices

        open(Configs.getMatrixGame(302));
        assertEquals("http://cdn.sample-host.example/games/2/302/5/index.html", loaded());

        // Game 305 is downloaded as a zip, unpacked into the files directory under its id and
        // version, and the zip is then deleted.
        String unzipped = "file://" + activity.getFilesDir() + "/305_v2/index.html";
        open(Configs.getMatrixGame(305));
        idleUntil(() -> unzipped.equals(loaded()));
        assertTrue(new File(activity.getFilesDir(), "305_v2/index.html").exists());
        assertTrue(!new File(activity.getFilesDir(), "305_v2.zip").exists());

        // Opening 302 in between makes the next load a change. The second opening of 305 uses the
        // unpacked copy without waiting.
        open(Configs.getMatrixGame(302));
        open(Configs.getMatrixGame(305)); // the unzipped copy, at once
        assertEquals(unzipped, shadowOf(page()).getLastLoadedUrl());

        Game missing = Configs.getMatrixGame(305);
        // With version 3 the zip download fails, so the game falls back to its online URL and
        // shows the network toast.
        missing.getGame().setGameVersionId(3); // a version the server has no zip of
        open(Configs.getMatrixGame(302));
        open(missing);
        idleUntil(() -> "http://cdn.sample-host.example/games/5/305/3/index.html".equals(loaded()));
        assertTrue(ShadowToast.showedToast("网络异常，请检查网络"));
    }

    @Test
    public void switchingGamesPutsTheNewOneFirstInTheRecentList() {
        WebActivity activity = mainGame();
        open(Configs.getMatrixGame(306));
        assertEquals("http://cdn.sample-host.example/games/6/306/4/index.html", loaded());
        // The newly opened game heads the recent list, with the main game moved to second place.
        assertEquals(306, ((MyApplication) activity.getApplication()).getGameListRecentPlay().get(0).getGameId());
        assertEquals(301, ((MyApplication) activity.getApplication()).getGameListRecentPlay().get(1).getGameId());
    }

    @Test
    public void catHouseOpensFromItsAssetAndStaysOffTheRecentList() {
        WebActivity activity = mainGame();
        activity.findViewById(R.id.tips_cat_event).performClick(); // "your cat has news"
        web.newIntent(started(WebActivity.class));
        // The cat house, 300, loads from its asset, and the recent list still starts with 301.
        assertEquals("file:///android_asset/300/index.html", loaded());
        assertEquals(301, ((MyApplication) activity.getApplication()).getGameListRecentPlay().get(0).getGameId());
    }

    @Test
    public void topRightJumpGoesToTheMainGameAndBackToPreviousReturns() {
        WebActivity activity = mainGame();
        // While the main game is already running, the jump only shows a toast. From 302 it loads
        // 301, and backTo then returns to 302.
        activity.findViewById(R.id.openCatHouse).performClick(); // the top-right jump
        assertTrue(ShadowToast.showedToast("游戏进行中"));

        open(Configs.getMatrixGame(302));
        activity.findViewById(R.id.openCatHouse).performClick();
        web.newIntent(started(WebActivity.class));
        assertEquals("file:///android_asset/301/index.html", loaded());

        activity.findViewById(R.id.backTo).performClick();
        web.newIntent(started(WebActivity.class));
        assertEquals("http://cdn.sample-host.example/games/2/302/5/index.html", loaded());
    }

    @Test
    public void backOpensTheExitPageThenAsksAgainAndExitConfirmClosesTheGame() {
        WebActivity activity = mainGame();
        // The first back press shows the exit layout, and the second only adds one toast.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.newExitGameLayout).getVisibility());
        int toasts = ShadowToast.shownToastCount();
        activity.onBackPressed(); // a toast asks for one more (a third would end the process)
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Both handlers are called directly with a null view. Confirming clears webView and
        // finishes the activity, and two reports with the shown pid values follow.
        activity.closeexitUI(null);
        activity.exitgameassure(null);
        assertNull(activity.webView);
        assertTrue(activity.isFinishing());
        logged("\"pid\":\"300000008000000\"");
        logged("\"pid\":\"300000006000000\"");
    }
}
