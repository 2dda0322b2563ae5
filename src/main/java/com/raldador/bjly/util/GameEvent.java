package com.raldador.bjly.util;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Custom analytics events, sent to Umeng (MobclickAgent) and TalkingData.
 */
public class GameEvent {
    private static final String TAG = "GameEvent";
    private static boolean isInitialized = false;

    /**
     * Events are sent from here on; MyApplication calls it before the first event.
     */
    public static void Initialize() {
        isInitialized = true;
    }

    /**
     * 打点：一个事件名
     */
    public static void dge(Context context, String eventName) {
        Log.d(TAG, "dge:" + eventName);
        if (!isInitialized) {
            return;
        }
        MobclickAgent.onEvent(context, eventName);
        TalkingDataGA.onEvent(eventName);
    }

    /**
     * 打点：事件名 + 一个值
     */
    public static void ge(Context context, String key, String value) {
        Log.d(TAG, "ge:" + key + " => " + value);
        if (!isInitialized) {
            return;
        }
        MobclickAgent.onEvent(context, key, value);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("value", value);
        TalkingDataGA.onEvent(key, eventParams);
    }

    /**
     * Umeng only. paramsJson is "" for an event without parameters, else a JSON object whose
     * keys become the event's parameters.
     */
    public static void umengEvent(Context context, String eventName, String paramsJson) {
        Log.d(TAG, "umengEvent:" + eventName + " => " + paramsJson);
        if (!isInitialized) {
            return;
        }
        if (paramsJson.length() == 0) {
            MobclickAgent.onEvent(context, eventName);
            return;
        }
        try {
            Map<String, Object> eventParams = new HashMap<>();
            JSONObject jsonObject = new JSONObject(paramsJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                eventParams.put(key, jsonObject.get(key));
            }
            MobclickAgent.onEventObject(context, eventName, eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
