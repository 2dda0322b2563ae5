// Stand-in for the Kuaishou SDK (com.kwad.sdk): what its stand-in ads share (main-looper answers, placeholder ad view).
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.AdStandIn;

final class StandIn {
    /** Error code of a request for no position (id 0 or less). */
    static final int NO_AD = 1001;

    private StandIn() {
    }

    /** A position id of 0 or less names no ad unit, so it gets no ad. */
    static boolean noAd(KsScene scene) {
        return scene.posId <= 0;
    }

    static void post(Runnable r) {
        AdStandIn.post(r);
    }

    /** A solid "Ad" view in this SDK's colour (standin.AdStandIn). */
    static View view(Context context, Runnable show, Runnable click, Runnable close) {
        return AdStandIn.view(context, 0xFFF9A825, Color.BLACK, show, click, close);
    }
}
