package com.raldador.bjly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line marquee: startScroll() moves the whole text once from the right edge until it has
 * left on the left, at a steady pace over setRndDuration milliseconds.
 */
public class ScrollTextView extends AppCompatTextView {
    private final Scroller scroller;
    private int rndDuration = 10000;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(null);
        setHorizontallyScrolling(true);
        scroller = new Scroller(context, new LinearInterpolator());
    }

    public void setRndDuration(int duration) {
        this.rndDuration = duration;
    }

    /**
     * Starts at scroll x = -width (text just off the right edge) and ends at the text's width
     * (just off the left edge).
     */
    public void startScroll() {
        int textWidth = (int) getPaint().measureText(getText().toString());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        scroller.startScroll(-width, 0, width + textWidth, 0, rndDuration);
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    /** One step of the scroll, repeated every 16 ms (a frame) until the Scroller is done. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postDelayed(this, 16);
            }
        }
    };
}
