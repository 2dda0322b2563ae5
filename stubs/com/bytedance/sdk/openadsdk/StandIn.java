// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): what its stand-in ads share (main-looper answers, placeholder ad view).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.AdStandIn;

final class StandIn {
    /** Error code of a request for a blank code id. */
    static final int NO_AD = 1001;

    private StandIn() {
    }

    /** A blank code id names no ad unit, so it gets no ad. */
    static boolean noAd(AdSlot slot) {
        return slot.codeId == null || slot.codeId.trim().isEmpty();
    }

    static void post(Runnable r) {
        AdStandIn.post(r);
    }

    /** A solid "Ad" view in this SDK's colour (standin.AdStandIn). */
    static View view(Context context, Runnable show, Runnable click, Runnable close) {
        return AdStandIn.view(context, 0xFFC62828, Color.WHITE, show, click, close);
    }

    static void onScreen(View view, Runnable show) {
        AdStandIn.onScreen(view, show);
    }
}
