// Stand-in for the GroMore SDK (com.bytedance.msdk): the SDK entry (the stand-in needs no start).
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;

public class GMMediationAdSdk {
    public static void initialize(Context context, GMAdConfig config) {
    }

    public static void initUnityForBanner(Activity activity) {
    }
}
