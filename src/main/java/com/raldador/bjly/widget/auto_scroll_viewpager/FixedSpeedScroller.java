package com.raldador.bjly.widget.auto_scroll_viewpager;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A Scroller that runs every page switch in the same time, whatever distance or duration the
 * pager asks for. AutoViewPager puts it in place of the pager's own scroller.
 */
public class FixedSpeedScroller extends Scroller {
    private final int duration = 800;

    public FixedSpeedScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
