package com.raldador.bjly.widget.auto_scroll_viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that, once init has been called with autoPlay, moves on one page every INTERVAL ms
 * while it is attached to a window and not held by a finger. Paging runs through the adapter's
 * repeated list, so getCurrentItem() may exceed the number of items.
 */
public class AutoViewPager extends ViewPager {
    static final int INTERVAL = 3000;

    private AutoViewPagerAdapter<?> adapter;
    private boolean autoPlay;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = getCurrentItem() + 1;
            // At the end of the repeated list it jumps back to the middle copy without animation.
            if (next >= adapter.getCount()) {
                setCurrentItem(adapter.getStartPosition(), false);
            } else {
                setCurrentItem(next, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param indicator a layout for page dots; the app passes none, and none is drawn
     * @param scroller  replaces the pager's scroller, so every page switch takes the same time
     */
    public void init(AutoViewPagerAdapter<?> adapter, ViewGroup indicator, boolean autoPlay, FixedSpeedScroller scroller) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.adapter = adapter;
        this.autoPlay = autoPlay;
        setAdapter(adapter);
        setCurrentItem(adapter.getStartPosition(), false);
        startAutoPlay();
    }

    private void startAutoPlay() {
        removeCallbacks(nextPage);
        if (autoPlay && adapter != null && adapter.getRealCount() > 1) {
            postDelayed(nextPage, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the pager pauses the automatic paging until it is lifted.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextPage);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
