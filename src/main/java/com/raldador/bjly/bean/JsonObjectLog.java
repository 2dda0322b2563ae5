package com.raldador.bjly.bean;

import android.content.Context;
import android.os.Build;

import com.raldador.bjly.BuildConfig;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One report for the log server. It starts with the fields every report carries; the caller then
 * puts "ev" and the event's own fields.
 */
public class JsonObjectLog extends JSONObject {

    public JsonObjectLog(Context context) {
        try {
            put("did", MyApplication.getDID());
            put("mc", Configs.mainChannel);
            put("sc", Configs.subChannel);
            put("av", BuildConfig.VERSION_NAME);
            put("ft", Util.getDateFromTimeMillis(MyApplication.getFirstRunTime()));
            put("ts", System.currentTimeMillis());
            put("os", "android " + Build.VERSION.RELEASE);
            put("md", Build.MODEL);
            put("pv", MyApplication.getCurrentProvince());
            put("ct", MyApplication.getCurrentCity());
            put("lat", MyApplication.getCurrentLatitude());
            put("lng", MyApplication.getCurrentLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The build's channel comes from its flavor "_<subChannel>_<mainChannel>": "_211_14_66_7"
     * gives the main channel "7" and the sub channel "211_14_66".
     */
    public static String getChannel(Context context) {
        String flavor = BuildConfig.FLAVOR;
        return flavor.substring(flavor.lastIndexOf('_') + 1);
    }

    public static String getSubChannel(Context context) {
        String flavor = BuildConfig.FLAVOR;
        int end = flavor.lastIndexOf('_');
        if (end <= 0) {
            return "";
        }
        return flavor.substring(flavor.startsWith("_") ? 1 : 0, end);
    }
}
