// Stand-in for the GroMore SDK (com.bytedance.msdk): what its stand-in ads share (main-looper answers, placeholder ad view).
package com.bytedance.msdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {
    /** Error code of a request for a blank ad unit id. */
    public static final int NO_AD = 1001;

    private StandIn() {
    }

    /** The SDK answers its callers on the main looper. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A blank ad unit id names no ad unit, so it gets no ad. */
    public static AdError noAd(String adUnitId) {
        return adUnitId == null || adUnitId.trim().isEmpty() ? new AdError(NO_AD, "no ad for ad unit id '" + adUnitId + "'") : null;
    }

    /** A solid "Ad" view: a click on it runs click, its "×" runs close (when given), show runs once it is on screen. */
    public static View view(Context context, Runnable show, Runnable click, Runnable close) {
        FrameLayout frame = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFFEF6C00);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(120);
        ad.setOnClickListener(v -> click.run());
        frame.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        if (close != null) {
            TextView x = new TextView(context);
            x.setText("×");
            x.setTextColor(Color.WHITE);
            x.setPadding(16, 0, 16, 0);
            x.setOnClickListener(v -> close.run());
            frame.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        onScreen(frame, show);
        return frame;
    }

    /** Runs show (posted) once the view is on screen. */
    public static void onScreen(View view, Runnable show) {
        if (view.isAttachedToWindow()) {
            post(show);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
