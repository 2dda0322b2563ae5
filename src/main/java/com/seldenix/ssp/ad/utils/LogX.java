/*
 * Debug-only wrapper over Log.d that stays silent until setDebug(true).
 */
package com.seldenix.ssp.ad.utils;

import android.util.Log;

/**
 * 调试日志：SDK 以 debug 初始化时才输出，tag 为调用者的类名。
 */
public class LogX {
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(Object tag, String msg) {
        if (!sDebug) {
            return;
        }
        // A Class tag is used as is, null falls back to LogX, and any other object uses its
        // runtime class; anonymous classes have an empty simple name, so their full name becomes
        // the tag.
        Class<?> cls = tag instanceof Class ? (Class<?>) tag : (tag == null ? LogX.class : tag.getClass());
        String name = cls.getSimpleName().isEmpty() ? cls.getName() : cls.getSimpleName();
        Log.d("SSPAd-" + name, String.valueOf(msg));
    }
}
