// Stand-in for the GDT SDK (com.qq.e): what its stand-in ads share (main-looper answers, placeholder ad view).
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.AdStandIn;

public final class StandIn {
    /** Error code of a request for a blank position id. */
    public static final int NO_AD = 1001;

    private StandIn() {
    }

    /** A blank position id names no ad unit, so it gets no ad. */
    public static AdError noAd(String posId) {
        return posId == null || posId.trim().isEmpty() ? new AdError(NO_AD, "no ad for position id '" + posId + "'") : null;
    }

    public static void post(Runnable r) {
        AdStandIn.post(r);
    }

    /** A solid "Ad" view in this SDK's colour (standin.AdStandIn). */
    public static View view(Context context, Runnable show, Runnable click, Runnable close) {
        return AdStandIn.view(context, 0xFF1565C0, Color.WHITE, show, click, close);
    }

    public static void onScreen(View view, Runnable show) {
        AdStandIn.onScreen(view, show);
    }
}
