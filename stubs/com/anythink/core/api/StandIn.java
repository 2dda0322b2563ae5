// Stand-in for the TopOn SDK (com.anythink): what its stand-in ads share (main-looper answers, placeholder ad view).
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.AdStandIn;

public final class StandIn {
    /** Error code of a request for a blank placement id. */
    public static final String NO_AD = "1001";

    private StandIn() {
    }

    /** A blank placement id names no ad unit, so it gets no ad. */
    public static AdError noAd(String placementId) {
        return placementId == null || placementId.trim().isEmpty() ? new AdError(NO_AD, "no ad for placement id '" + placementId + "'") : null;
    }

    public static void post(Runnable r) {
        AdStandIn.post(r);
    }

    /** A solid "Ad" view in this SDK's colour (standin.AdStandIn). */
    public static View view(Context context, Runnable show, Runnable click, Runnable close) {
        return AdStandIn.view(context, 0xFF2E7D32, Color.WHITE, show, click, close);
    }

    public static View view(Context context, View ad, Runnable show, Runnable click, Runnable close) {
        return AdStandIn.view(context, ad, Color.WHITE, show, click, close);
    }
}
