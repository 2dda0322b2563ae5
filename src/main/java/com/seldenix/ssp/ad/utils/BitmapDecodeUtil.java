/*
 * Decodes a drawable resource into a Bitmap; it returns null for a null context and otherwise
 * whatever BitmapFactory.decodeResource returns.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 资源图片转 Bitmap。
 */
public class BitmapDecodeUtil {

    public static Bitmap decodeBitmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
