package com.raldador.bjly.activity;

import static com.raldador.bjly.Host.idleUntil;
import static com.raldador.bjly.Host.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.util.Configs;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** The home screen the splash opens on the stand-in server's config. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher's splash, permissions allowed, up to the MainActivity its countdown opens. */
    private static MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
    }

    @Test
    public void homeStartsTheFirstConfiguredGameAndMarksAMainGameUpgrade() {
        MMKV.defaultMMKV().encode("local_main_game_version", 10);
        home();
        Intent started = started(WebActivity.class);
        Game game = new Gson().fromJson(started.getStringExtra("gameJson"), Game.class);
        // no game stored yet (playgameid 1): the first row of game_config.csv, the main game
        assertEquals(Configs.mainGameId, game.getGameId());
        assertEquals("梦幻衣橱", game.getGame().getName());
        // the server lists version 12 of the main game: newer than the local 10
        assertEquals(12, game.getGame().getGameVersionId());
        assertTrue(MMKV.defaultMMKV().decodeBool("is_upgrade_version"));
        assertEquals(12, MMKV.defaultMMKV().decodeInt("local_main_game_version"));
        // the home looks up the city of this address; the game's reports carry it
        idleUntil(() -> "深圳市".equals(MyApplication.getCurrentCity()));
        Robolectric.buildActivity(WebActivity.class, started).setup();
        WebActivityTest.logged("\"ev\":\"in\"", "\"gid\":\"301\"", "\"ct\":\"深圳市\"");
    }

    @Test
    @LazyApplication(LazyLoad.ON) // the app starts once the APK's channel is stamped
    public void channelWithoutTransmitStartsItsBundledGameFromTheAssets() {
        System.setProperty("apk.channel", "211_11_15_7");
        try {
            // the config and matrix config come from the assets, and the home stays
            assertFalse(home().isFinishing());
            Intent started = started(WebActivity.class);
            assertEquals(179, new Gson().fromJson(started.getStringExtra("gameJson"), Game.class).getGameId());
            WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
            idleUntil(() -> web.webView != null && shadowOf((WebView) web.webView.getView()).getLastLoadedUrl() != null);
            assertEquals("file:///android_asset/179/index.html", shadowOf((WebView) web.webView.getView()).getLastLoadedUrl());
        } finally {
            System.clearProperty("apk.channel");
        }
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    public void channelTheSwitchDoesNotListStartsTheStoredGame() {
        // no transmission and, as in a fresh process, no bundled game
        Configs.localAssetsGameIdList = new Integer[]{};
        System.setProperty("apk.channel", "211_99_99_7");
        try {
            assertFalse(home().isFinishing());
            assertEquals(301, new Gson().fromJson(started(WebActivity.class).getStringExtra("gameJson"), Game.class).getGameId());
        } finally {
            System.clearProperty("apk.channel");
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheHome() {
        MainActivity home = home();
        home.onBackPressed();
        assertTrue(ShadowToast.showedToast("再按一次退出应用"));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
