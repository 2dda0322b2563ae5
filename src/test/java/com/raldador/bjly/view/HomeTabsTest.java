/*
 * Drives the app the way the launcher does, from SplashActivity into MainActivity under
 * Robolectric, and checks each home tab, a tapped game and the more-info screen. home() is the
 * shared entry: it waits until the splash's requests have filled the static Configs and
 * MainActivity config lists, then builds MainActivity from the splash's own intent and records the
 * default game it launches in defaultGame. Tests find what the app launched through Host.started()
 * and wait on background work with Host.idleUntil(). State lives in statics and the application
 * object (recent games, collected games, GLLayout_Vertical_VideoList.pageSize), so recentGame()
 * must run before home() for MainActivity to see it, and any static a test changes is put back in
 * a finally block.
 */
package com.raldador.bjly.view;

import static com.raldador.bjly.Host.idleUntil;
import static com.raldador.bjly.Host.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.activity.MainActivity;
import com.raldador.bjly.activity.MoreInfoActivity;
import com.raldador.bjly.activity.SplashActivity;
import com.raldador.bjly.activity.WebActivity;
import com.raldador.bjly.activity.WebActivityTest;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The home tabs from the launcher on the stand-in server's data, a tapped game, the more-info screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** The game MainActivity starts by default, as home() leaves it. */
    private static Intent defaultGame;

    /** The launcher's way in: the splash, its permissions granted, loads the config and starts MainActivity. */
    private static MainActivity home() {
        // Permissions go to the shadow application before the splash is built, because setup()
        // runs the splash's whole create/start/resume sequence at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() returns only after onResume, so the splash's requests are already under way when
        // the next line looks for the MainActivity it starts.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash's own intent is kept so that MainActivity below is built with whatever extras
        // the splash gave it, not with a bare intent.
        Intent main = started(MainActivity.class);
        // the splash's countdown does not wait for its requests; on a device they are done by then
        idleUntil(() -> Configs.plateVideo != null && MainActivity.matrixConfigs.size() > 0 && MainActivity.gameConfigs.size() > 0);
        // MainActivity is created only after the wait above, so its tabs are built from loaded
        // configs rather than empty lists.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // passes over the default game MainActivity starts
        defaultGame = started(WebActivity.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above drains every other started activity, so the queue now holds only what a
        // test's own clicks launch.
        return home;
    }

    /**
     * The tab's content fills in after the radio-button click, so this polls until the group has
     * at least one child; callers click the tab's button first.
     */
    private static ViewGroup tab(Activity home, int content) {
        ViewGroup tab = home.findViewById(content);
        idleUntil(() -> tab.getChildCount() > 0);
        return tab;
    }

    /**
     * The id goes into both the outer Game and its GameDTO, e.g. 302 in each, and the game is
     * stored in the application's recent list; call it before home() so the mine tab and the
     * continue tip read it.
     */
    private static Game recentGame(int id, String name) {
        Game game = new Game();
        game.setGameId(id);
        game.setGame(new Game.GameDTO());
        game.getGame().setId(id);
        game.getGame().setName(name);
        ((MyApplication) RuntimeEnvironment.getApplication()).addRecentPlayGame(game);
        return game;
    }

    /**
     * Reads the "gameJson" extra of the WebActivity intent back into a Game with Gson, so a test
     * compares ids (e.g. 305) rather than JSON text.
     */
    private static int gameIdStarted() {
        return new Gson().fromJson(started(WebActivity.class).getStringExtra("gameJson"), Game.class).getGameId();
    }

    @Test
    public void recommendTabShowsAPlateOfEachStyleBelowTheRecentRow() {
        ViewGroup recommend = home().findViewById(R.id.lyContentRecommend);
        // Exactly nine plates must be attached before their order is checked; fewer would mean the
        // recommend data is still loading.
        idleUntil(() -> recommend.getChildCount() == 9);
        Class<?>[] plates = {GLLayout_SingleLine_4_Big.class, GLLayout_Gongge_6_Big.class, GLLayout_Vertical_List_Fixed.class,
                GLLayout_Banner.class, GLLayout_Horizontal_One_Big.class, GLLayout_SingleLine_5_Small.class,
                GLLayout_Gongge_8_Small.class, GLLayout_Horizontal_Video.class, GLLayout_Gongge4_Big.class};
        // getClass() is compared by equality, so a subclass in a slot fails the test just as a
        // wrong plate type does.
        for (int i = 0; i < plates.length; i++) {
            assertEquals(plates[i], recommend.getChildAt(i).getClass());
        }

        // the video strip plays its chosen card; a full bind of that holder for another card stops the clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Index 7 is the video strip in the order above. With the provider set just before, every
        // source reports 8000 ms, so the shadow player can prepare whichever clip URL the card
        // uses.
        GLLayout_Horizontal_Video strip = (GLLayout_Horizontal_Video) recommend.getChildAt(7);
        idleUntil(() -> strip.recyclerView.findViewHolderForAdapterPosition(0) != null);
        GLLayout_Horizontal_Video.ProvinceAdapter.MyViewHolder card =
                (GLLayout_Horizontal_Video.ProvinceAdapter.MyViewHolder) strip.recyclerView.findViewHolderForAdapterPosition(0);
        // The card at adapter position 0 is chosen as the one to play, and playVideoByPosition()
        // is called right after.
        strip.playVideoPosition = 0;
        strip.provinceAdapter.playVideoByPosition();
        // Playback starts after preparation, so this waits rather than asserting at once.
        idleUntil(card.videoPlayer::isPlaying);
        // Rebinding the same holder to position 2 stands for the recycler reusing it for another
        // card; the next line expects the clip to be stopped.
        strip.provinceAdapter.bindViewHolder(card, 2);
        assertFalse(card.videoPlayer.isPlaying());
    }

    @Test
    public void tappingAGameOpensWebActivityWithIt() {
        ViewGroup recommend = home().findViewById(R.id.lyContentRecommend);
        idleUntil(() -> recommend.getChildCount() == 9);
        // Index 1 is the six-game grid; the third cell (position 2) is tapped and must open the
        // game at index 2 of that plate's list.
        GLLayout_Gongge_6_Big grid = (GLLayout_Gongge_6_Big) recommend.getChildAt(1);
        idleUntil(() -> grid.recyclerView.findViewHolderForAdapterPosition(2) != null);
        grid.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(grid.plate.getGames().get(2).getGameId(), gameIdStarted());
    }

    @Test
    public void rankingTabShowsItsTabsAndRanks() {
        MainActivity home = home();
        // radioButton2 switches to the ranking tab; its content is awaited by tab().
        home.findViewById(R.id.radioButton2).performClick();
        ViewGroup ranking = tab(home, R.id.lyContentRanking);
        TabLayout tabs = ranking.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("新游榜", tabs.getTabAt(1).getText().toString());
        // Ten rows are expected in the ranking list for the data this test loads.
        assertEquals(10, ((RecyclerView) ranking.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void findTabShowsTheVideosAndLoadsPage2AtTheBottom() {
        // A page size of 5 lets ten videos span two pages; the finally block puts back 100 so
        // later tests are not affected.
        GLLayout_Vertical_VideoList.pageSize = 5;
        try {
            MainActivity home = home();
            home.findViewById(R.id.radioButton3).performClick();
            GLLayout_Vertical_VideoList find = (GLLayout_Vertical_VideoList) tab(home, R.id.lyContentFind).getChildAt(0);
            // Count = 1 head item + 5 videos of page 1 = 6.
            assertEquals(1 + 5, find.recyclerView.getAdapter().getItemCount()); // head item + page 1
            // Scrolling to position 5, the last video of page 1, reaches the bottom and should
            // trigger the page-2 request.
            find.recyclerView.smoothScrollToPosition(5);
            // page 2, the last of the 10 videos, follows with its three filler items
            idleUntil(() -> find.recyclerView.getAdapter().getItemCount() == 1 + 5 + 5 + 3);
            // Position 13 is the last of the 14 items (1 + 5 + 5 + 3), so reaching it asks for a
            // page 3 that the data does not have.
            find.recyclerView.smoothScrollToPosition(13);
            idleUntil(() -> ShadowToast.showedToast("已无更多数据"));
            // The count stays 14 after that empty answer, so the filler items are not added a
            // second time.
            assertEquals(1 + 5 + 5 + 3, find.recyclerView.getAdapter().getItemCount());
        } finally {
            GLLayout_Vertical_VideoList.pageSize = 100;
        }
    }

    @Test
    public void mineTabShowsProfileAndRowsAndNoPolicyLinksInThisChannel() {
        // Stored before home() so MainActivity builds the mine tab with this one recent game.
        recentGame(302, "消消乐园");
        MainActivity home = home();
        home.findViewById(R.id.radioButton4).performClick();
        ViewGroup mine = tab(home, R.id.lyContentMine);
        // The user name shown is the first six characters of the device id.
        assertEquals(MyApplication.getDID().substring(0, 6), ((TextView) mine.findViewById(R.id.userName)).getText().toString());
        assertEquals("1款", ((TextView) mine.findViewById(R.id.btMyRecentPlay)).getText().toString());
        // the agreement and privacy rows are for the sub-channel yingyongbao01_01 only
        assertEquals(View.GONE, mine.findViewById(R.id.userAgreementLayout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.privacyPolicyLayout).getVisibility());
        // The recent row opens MoreInfoActivity with a serialized Plate of the recent games; the
        // game stored above comes first.
        mine.findViewById(R.id.recentPlayLayout).performClick();
        Plate recent = (Plate) started(MoreInfoActivity.class).getSerializableExtra("plate");
        assertEquals(302, recent.getGames().get(0).getGameId());
    }

    @Test
    public void favouriteButtonCollectsTheGameForMyCollectAfterARestartAndUncollectsIt() {
        MainActivity home = home();
        // The game screen is built from the intent home() recorded, i.e. the default game
        // MainActivity launched.
        WebActivity game = Robolectric.buildActivity(WebActivity.class, defaultGame).setup().get();
        View favourite = game.findViewById(R.id.favorite2); // the game screen's favourite button, not the plate behind 主页/退出
        assertEquals(View.VISIBLE, favourite.getVisibility());
        // A positive size shows that the button is actually laid out, not just marked visible.
        assertTrue(favourite.getWidth() > 0 && favourite.getHeight() > 0);
        assertFalse(game.findViewById(R.id.favorite_back).hasOnClickListeners());
        favourite.performClick();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Clearing the in-memory list first means the count below can only come from what
        // initCollectGames() reloads from storage.
        app.getGameListCollect().clear();
        app.initCollectGames(); // what the next start's onCreate reads
        home.findViewById(R.id.radioButton4).performClick();
        ViewGroup mine = tab(home, R.id.lyContentMine);
        assertEquals("1款", ((TextView) mine.findViewById(R.id.btMyCollect)).getText().toString());
        mine.findViewById(R.id.collectLayout).performClick();
        Plate collect = (Plate) started(MoreInfoActivity.class).getSerializableExtra("plate");
        // The collected game is Configs.mainGameId, the game the default intent opened.
        assertEquals(Configs.mainGameId, collect.getGames().get(0).getGameId());

        favourite.performClick(); // collected already: uncollects
        // Switching to another tab and back makes the mine tab show the collect count again, now
        // expected to be zero.
        home.findViewById(R.id.radioButton1).performClick();
        home.findViewById(R.id.radioButton4).performClick();
        assertEquals("0款", ((TextView) tab(home, R.id.lyContentMine).findViewById(R.id.btMyCollect)).getText().toString());
    }

    @Test
    public void continueTipOffersTheLastGame() {
        // Recorded before home() so the continue tip has this game to offer.
        recentGame(305, "数独大师");
        MainActivity home = home();
        // the default game opens too, and is played last now
        Robolectric.buildActivity(WebActivity.class, defaultGame).setup();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lastPlayGameLayout).getVisibility());
        // The tip names the game recentGame() stored, and its confirm button below must open that
        // game, id 305.
        assertEquals("数独大师", ((TextView) home.findViewById(R.id.tvLastPlayGameName)).getText().toString());
        home.findViewById(R.id.btContinueGameConfirm).performClick();
        assertEquals(305, gameIdStarted());
    }

    @Test
    public void moreInfoListsAllGamesOfAPlateAndReportsItsExposure() throws Exception {
        ViewGroup recommend = home().findViewById(R.id.lyContentRecommend);
        idleUntil(() -> recommend.getChildCount() == 9);
        // Index 6 is the eight-game small grid; its more button opens MoreInfoActivity with that
        // plate.
        recommend.getChildAt(6).findViewById(R.id.btMore).performClick(); // 猜你喜欢, 8 games
        // The started intent is replayed into a real MoreInfoActivity so its views can be checked.
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class, started(MoreInfoActivity.class)).setup().get();
        assertEquals("猜你喜欢", ((TextView) more.findViewById(R.id.tvTitle)).getText().toString());
        GLLayout_Vertical_List_Unfixed list = (GLLayout_Vertical_List_Unfixed) ((ViewGroup) more.findViewById(R.id.moreInfoLinearLayout)).getChildAt(0);
        // The unfixed list shows all eight games of the plate, not the grid's shortened view.
        assertEquals(8, list.recyclerView.getAdapter().getItemCount());
        // Checks the logged exposure event and the id fragment through WebActivityTest's helper.
        WebActivityTest.logged("\"ev\":\"exp\"", "\"ids\":\"106,\"");
    }
}
