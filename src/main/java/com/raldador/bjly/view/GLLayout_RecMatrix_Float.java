/*
 * Shows the plate's games as an auto-scrolling image banner, leaving out the game being played,
 * and opens the game the user taps. The constructor first calls setData to filter the games and
 * store the plate and current game. It then builds one image address per remaining game and passes
 * the addresses with a click callback to AutoViewPager.init. The callback maps the clicked index
 * back into plate.getGames(), the same list the addresses were built from, so banner index i is
 * game i.
 */
package com.raldador.bjly.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.auto_scroll_viewpager.AutoViewPager;
import com.raldador.bjly.widget.auto_scroll_viewpager.AutoViewPagerAdapter;
import com.raldador.bjly.widget.auto_scroll_viewpager.FixedSpeedScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GLLayout_RecMatrix_Float extends GLLayout_Baase {

    Plate plate;
    Game currentPlayGame;

    public GLLayout_RecMatrix_Float(@NonNull Context context, Plate pl, Game pg) {
        this(context, null, pl, pg);
    }

    public GLLayout_RecMatrix_Float(@NonNull Context context, @Nullable AttributeSet attrs, Plate pl, Game pg) {
        this(context, attrs, 0, pl, pg);
    }

    public GLLayout_RecMatrix_Float(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, Plate pl, Game pg) {
        super(context, attrs, defStyleAttr);
        // Must run before the address loop below, which reads the plate field that setData
        // assigns.
        setData(pl, pg);
        setOrientation(LinearLayout.VERTICAL);
        try {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View inflate = inflate(context, R.layout.layout_rec_matrix_float, null);
        AutoViewPager gameBanner = inflate.findViewById(R.id.gameBanner);

        ArrayList<String> advGameList = new ArrayList<>();
        Iterator<Game> iterator = plate.getGames().iterator();
        while (iterator.hasNext()) {
            // Each address is a fixed host prefix plus the game's round icon path, kept in list
            // order so indexes line up with the games.
            advGameList.add("http://cdn.games.example/" + iterator.next().getGame().getRoundIcon());
        }
        // 点击图片时按其下标跳转到对应游戏
        gameBanner.init(new AutoViewPagerAdapter<>(context, advGameList, (i, o) -> {
            // Reports the jump, finishes the host Activity if the context is one, and then starts
            // the tapped game. finish() only schedules the close, so context still works for
            // startGame.
            jumpGameReport(context, "500000013000000", currentPlayGame.getGameId(), this.plate.getGames().get(i).getGameId());
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            Util.startGame(context, currentPlayGame.getGameId(), this.plate.getGames().get(i));
        }), null, true, new FixedSpeedScroller(context));

        addView(inflate);
    }


    /**
     * Returns 0 before a plate with a games list is stored, and otherwise the count remaining
     * after filtering.
     */
    public int getDataSize() {
        if (plate == null || plate.getGames() == null) {
            return 0;
        }
        return plate.getGames().size();
    }

    /**
     * Removes every game whose id equals g's, writes the list back with setGames, and then stores
     * both values. g must be non-null whenever the plate has games.
     */
    public void setData(Plate pl, Game g) {
        if (pl == null || pl.getGames() == null) {
            Util.d("GLLayout_RecMatrix_Float", "setData: pl == null,return!");
            return;
        }
        List<Game> gameList = pl.getGames();
        Iterator<Game> iterator = gameList.iterator();
        while (iterator.hasNext()) {
            Game next = iterator.next();
            if (next.getGameId() == g.getGameId()) {
                iterator.remove();
            }
        }
        pl.setGames(gameList);
        plate = pl;
        currentPlayGame = g;
    }

    @Nullable
    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        // Returns null, so this layout supplies no exposure data.
        return null;
    }
}
