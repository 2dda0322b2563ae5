// Stand-in for ByteDance HumeSDK (reads a channel written into the APK; not served): this build's APK carries none, so the channel is "".
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "";
    }
}
