/*
 * Reads a game ID and a version number typed into two text fields, queries HttpMethods for the
 * matching Game.GameDTO, and passes the result to Util.startGame wrapped in a new Game. The first
 * button checks and parses both fields, then calls getGameformIDtotest. The second button only
 * clears the fields. The reply arrives through a ProgressSubscriber whose listener shows an error
 * toast when the DTO is null and launches the game otherwise.
 */
package com.raldador.bjly;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldador.bjly.bean.Game;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.http.subscribers.ProgressSubscriber;
import com.raldador.bjly.http.subscribers.SubscriberOnNextListener;
import com.raldador.bjly.util.Util;

public class GameTest extends AppCompatActivity {

    private TextView gameId;
    private TextView versionId;
    /**
     * Hold the last parsed values, written only by the first button's click handler just before
     * the query is made.
     */
    int gameID, versionID;
    private Button bt1, bt2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiity_test);
        // This has to run before the listeners are attached, because bt1 and bt2 stay null until
        // findViewById fills them in.
        initView();

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are rejected here. Any other non-integer text, such as spaces or
                // letters, is reported to the user when parseInt rejects it.
                if (!gameId.getText().toString().equals("") && !versionId.getText().toString().equals("")) {
                    try {
                        // A number outside the int range, such as 3000000000, also throws
                        // NumberFormatException and is handled by the catch below.
                        gameID = Integer.parseInt(gameId.getText().toString());
                        versionID = Integer.parseInt(versionId.getText().toString());
                    } catch (NumberFormatException e) {
                        Util.toastLong(GameTest.this, "游戏Id或版本号错误");
                        // Returning here skips the query. gameID may already hold the new value
                        // while versionID still holds the previous one.
                        return;
                    }
                    getGameformIDtotest(gameID, versionID);
                } else {
                    Util.toastLong(GameTest.this, "请输入游戏ID和版本号");
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameId.setText("");
                versionId.setText("");
            }
        });
    }

    protected void initView() {
        gameId = findViewById(R.id.editText1);
        versionId = findViewById(R.id.editText2);
        bt1 = findViewById(R.id.button1);
        bt2 = findViewById(R.id.button2);
    }

    /**
     * 根据游戏ID与版本查询数据
     *
     * @param gameId
     * @param versionNumber
     */
    public void getGameformIDtotest(final int gameId, int versionNumber) {

        // gameId is final so that the anonymous listener can copy it into the Game it builds on
        // success.
        HttpMethods.getInstance(1).getGameformIDtotest(
                gameId, versionNumber, new ProgressSubscriber<>(this, new SubscriberOnNextListener<Game.GameDTO>() {
                    @Override
                    public void onNext(Game.GameDTO game) {
                        // A null DTO counts as an unknown ID and version pair and gets the same
                        // toast as a parse failure.
                        if (null == game) {
                            Util.toastLong(GameTest.this, "游戏Id或版本号错误");
                        } else {
                            Game gameTest = new Game();
                            gameTest.setGameId(gameId);
                            gameTest.setGame(game);
                            Util.startGame(GameTest.this, -1, gameTest);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the user sees no message from this path.
                        Util.d(this, "requestLeftRecMatrixData onError " + e.getMessage());
                    }
                }, false, false));
    }

}
