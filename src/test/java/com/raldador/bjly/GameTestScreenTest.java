/*
 * Robolectric test of the game test screen. It enters a game id and version, presses the button
 * and checks the outcome each time. Malformed input is toasted at once. A valid pair starts
 * WebActivity with the game as JSON. An unknown version is toasted only after the main looper has
 * run.
 */
package com.raldador.bjly;

import static com.raldador.bjly.Host.idleUntil;
import static com.raldador.bjly.Host.started;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.Gson;
import com.raldador.bjly.activity.WebActivity;
import com.raldador.bjly.bean.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game test screen looks a game up by id and version on the server. */
@RunWith(RobolectricTestRunner.class)
public class GameTestScreenTest {

    @Test
    public void startsTheGameOfAGoodIdAndVersionAndToastsBadInput() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        GameTest screen = Robolectric.buildActivity(GameTest.class).setup().get();
        ((TextView) screen.findViewById(R.id.editText1)).setText("3O3"); // a letter O: toasted, not a crash
        ((TextView) screen.findViewById(R.id.editText2)).setText("3");
        // The id contains a letter O, so it is not a number. The click is expected to toast
        // instead of throwing.
        screen.findViewById(R.id.button1).performClick();
        // This is checked with no idling, so the rejection of malformed input happens inside the
        // click.
        assertEquals("游戏Id或版本号错误", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.editText1)).setText("303");
        ((TextView) screen.findViewById(R.id.editText2)).setText("3");
        screen.findViewById(R.id.button1).performClick();
        // started waits for the next WebActivity intent and skips other activities. Its gameJson
        // extra is parsed back into a Game.
        Game game = new Gson().fromJson(started(WebActivity.class).getStringExtra("gameJson"), Game.class);
        assertEquals(303, game.getGameId());
        assertEquals(3, game.getGame().getGameVersionId());

        ((TextView) screen.findViewById(R.id.editText2)).setText("4");
        screen.findViewById(R.id.button1).performClick();
        // Version 4 of the same id is refused only after looper work. idleUntil polls in 50 ms
        // steps for up to 30 s.
        idleUntil(() -> ShadowToast.showedToast("游戏Id或版本号错误"));
    }
}
