/*
 * Small view helpers: screen width is delegated to DensityUtil, and a view is detached from a
 * ViewGroup parent, leaving null views and other parents alone.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具。
 */
public class UIUtils {

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    /** 把视图从父布局移除，以便放入新的容器 */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
