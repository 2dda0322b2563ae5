package com.raldador.bjly.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetUtil {
    private static final String TAG = "NetUtil";

    /**
     * 当前网络类型："none" when there is no connected network, else "wifi", "mobile" or "other".
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * 通过IP获取城市信息。Blocking (callers run it off the main thread): the answer
     * {province, city, latitude, longitude} is stored in MMKV with lastLocationTime, where
     * MyApplication's location getters read it. A failure only logs.
     */
    public static void getIPCityInfoFromNet(Context context) {
        Request request = new Request.Builder().url(Configs.IP_Location_Url).get().build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            MMKV.defaultMMKV().encode("province", json.optString("province"));
            MMKV.defaultMMKV().encode("city", json.optString("city"));
            MMKV.defaultMMKV().encode("latitude", (float) json.optDouble("latitude", 0));
            MMKV.defaultMMKV().encode("longitude", (float) json.optDouble("longitude", 0));
            MMKV.defaultMMKV().encode("lastLocationTime", System.currentTimeMillis());
        } catch (Exception e) {
            Log.e(TAG, "getIPCityInfoFromNet->e:" + e);
        }
    }
}
