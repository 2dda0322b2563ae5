// Stand-in for TalkingData Game Analytics (SDK not served): keeps a device id for the run and writes events to the log; sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
    private static final String TAG = "TalkingDataGA";
    private static String deviceId;

    public static synchronized void init(Context context, String appId, String channelId) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        Log.d(TAG, "init appId:" + appId + " channel:" + channelId);
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }

    public static void onEvent(String eventId) {
        Log.d(TAG, "onEvent:" + eventId);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.d(TAG, "onEvent:" + eventId + " " + eventData);
    }
}
