/*
 * Builds one auto-scrolling banner from a plate's games, each page showing a game's banner icon
 * loaded from a fixed image host. Tapping a page starts that game and sends an "expo" report for
 * the plate and an "exgo" report for the game. When the banner is at least 30 percent visible,
 * exposure reports the game on the current page.
 */
package com.raldador.bjly.view;

import android.content.Context;
import android.view.View;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.auto_scroll_viewpager.AutoViewPager;
import com.raldador.bjly.widget.auto_scroll_viewpager.AutoViewPagerAdapter;
import com.raldador.bjly.widget.auto_scroll_viewpager.FixedSpeedScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * banner模块
 */
public class GLLayout_Banner extends GLLayout_Baase {

    AutoViewPager banner ;

    /**
     * The superclass constructor has already called createLayout by the time this body runs, so
     * banner is set when construction returns.
     */
    public GLLayout_Banner(Context context, final Plate plate) {
        super(context, plate);

    }

    @Override
    void createLayout(Context context, final Plate plate) {
        List<String> imageUrls = new ArrayList<>();
        for (Game game : plate.getGames()) {
            // Page positions follow plate.getGames() order, which the click handler and exposure
            // lookup rely on to map a position back to its game.
            imageUrls.add("http://cdn.images.example/" + game.getGame().getBannerIcon());
        }
        final View plateBanner = inflate(context, R.layout.layout_plate_banner, null);
        banner = plateBanner.findViewById(R.id.singleBanner);
        AutoViewPagerAdapter adapter = new AutoViewPagerAdapter(context, imageUrls, new AutoViewPagerAdapter.OnAutoViewPagerItemClickListener() {
            @Override
            public void onItemClick(int position, Object viewData) {
                Util.startGame(context, -1, plate.getGames().get(position));
                // The gid is null here, which "expo" accepts because it checks only the pid.
                operationReport(context, "expo", String.valueOf(plate.getId()), null);
                operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
            }
        });
        banner.init(adapter, null,true,new FixedSpeedScroller(context));
        this.addView(plateBanner);
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        if (isVisibleLocal(this, 0.3f)) {
            int cur = banner.getCurrentItem();
            // The current item is taken modulo the game count to get a game index; for example,
            // item 7 with 3 games gives index 1. An empty game list makes this throw
            // ArithmeticException.
            int rel = cur % plate.getGames().size();

            HashMap<Long, List<Integer>> map = new HashMap<>();
            List<Integer> li = new ArrayList<>();
            li.add(plate.getGames().get(rel).getGameId());
            Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            Util.d("GLLayout_Baase", "exposureAndUpload: " + rel + " 可视");
            map.put(plate.getId(), li);
            return map;
        }
        // Returns null, not an empty map, when the banner is not visible enough.
        return null;
    }
}
