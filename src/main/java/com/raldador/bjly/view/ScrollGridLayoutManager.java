package com.raldador.bjly.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A GridLayoutManager whose vertical scrolling can be switched off, so a list nested in a
 * ScrollView shows all its rows and leaves scrolling to the outer view.
 */
public class ScrollGridLayoutManager extends GridLayoutManager {
    private final boolean isScrollEnabled;

    public ScrollGridLayoutManager(Context context, int spanCount, boolean isScrollEnabled) {
        super(context, spanCount);
        this.isScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
