package com.raldador.bjly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldador.bjly.bean.Game;
import com.raldador.bjly.util.Configs;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** MyApplication as Robolectric builds it from the manifest, and the recent-played list it keeps. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private static Game game(int id) {
        Game game = new Game();
        game.setGameId(id);
        game.setGame(new Game.GameDTO());
        return game;
    }

    @Test
    public void startUpStoresDeviceIdChannelRecentListAndFallsBackToSystemWebView() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String did = MyApplication.getDID();
        assertFalse(did.isEmpty());
        // BuildConfig.FLAVOR "_211_14_66_7": HumeSDK gives no channel, so the flavor's is used.
        assertEquals("7", Configs.mainChannel);
        assertEquals("211_14_66", Configs.subChannel);
        assertEquals("211_14_66", Configs.channelTag);
        assertEquals("211_14_66", MMKV.defaultMMKV().decodeString("subChannel"));
        assertTrue(Configs.isSupportTransmit);
        assertEquals("d", Configs.currentMoreGameType);
        assertArrayEquals(new Integer[]{Configs.mainGameId}, Configs.localAssetsGameIdList);

        // First launch: X5 does not come up within 8 s, so the system WebView is forced for good.
        Host.idleUntil(() -> MMKV.defaultMMKV().decodeBool("not_use_x5"));
        assertTrue(QbSdk.getIsSysWebViewForcedByOuter());
        // Umeng's init finds its companion library (asms) and toasts no failure.
        assertEquals(0, ShadowToast.shownToastCount());

        // Next launch on the same storage: same device id, recent list read back from its file.
        app.addRecentPlayGame(game(5));
        app.getGameListRecentPlay().clear();
        app.onCreate();
        assertEquals(did, MyApplication.getDID());
        assertEquals(5, app.getGameListRecentPlay().get(0).getGameId());
    }

    @Test
    public void recentListKeepsThirtyNewestFirst() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        for (int id = 1; id <= 31; id++) {
            app.addRecentPlayGame(game(id));
        }
        app.addRecentPlayGame(game(10));
        List<Game> list = app.getGameListRecentPlay();
        assertEquals(30, list.size());
        assertEquals(10, list.get(0).getGameId());
        assertEquals(31, list.get(1).getGameId());
        assertEquals(2, list.get(29).getGameId());

        list.clear();
        app.initRecentPlayGames();
        assertEquals(30, app.getGameListRecentPlay().size());
        assertEquals(10, app.getGameListRecentPlay().get(0).getGameId());
    }
}
