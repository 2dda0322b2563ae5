// Stand-in for ByteDance HumeSDK (reads a channel written into the APK; not served): the APK's channel stamp is the JVM property apk.channel, "" when a run sets none.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return System.getProperty("apk.channel", "");
    }

    public static String getVersion() {
        return "";
    }
}
