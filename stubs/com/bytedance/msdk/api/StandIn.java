// Stand-in for the GroMore SDK (com.bytedance.msdk): what its stand-in ads share (main-looper answers, placeholder ad view).
package com.bytedance.msdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.AdStandIn;

public final class StandIn {
    /** Error code of a request for a blank ad unit id. */
    public static final int NO_AD = 1001;

    private StandIn() {
    }

    /** A blank ad unit id names no ad unit, so it gets no ad. */
    public static AdError noAd(String adUnitId) {
        return adUnitId == null || adUnitId.trim().isEmpty() ? new AdError(NO_AD, "no ad for ad unit id '" + adUnitId + "'") : null;
    }

    public static void post(Runnable r) {
        AdStandIn.post(r);
    }

    /** A solid "Ad" view in this SDK's colour (standin.AdStandIn). */
    public static View view(Context context, Runnable show, Runnable click, Runnable close) {
        return AdStandIn.view(context, 0xFFEF6C00, Color.WHITE, show, click, close);
    }

    public static void onScreen(View view, Runnable show) {
        AdStandIn.onScreen(view, show);
    }
}
