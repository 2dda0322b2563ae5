/*
 * A FrameLayout that takes every touch gesture for itself, so none of its child views receive
 * touch events.
 */
package com.raldador.bjly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FrameLayoutTouchable extends FrameLayout {
    public FrameLayoutTouchable(Context context) {
        this(context, null);
    }

    public FrameLayoutTouchable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayoutTouchable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from ACTION_DOWN onward sends the whole gesture to this layout's own
        // onTouchEvent.
        return true;
    }
}
