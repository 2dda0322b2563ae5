package com.seldenix.ssp.ad.imageloader.cache;

import android.graphics.Bitmap;

/**
 * 图片缓存，以图片 url 为键。
 */
public interface ImageCache {
    /** 未命中返回 null */
    Bitmap getBitmap(String url);

    void putBitmap(String url, Bitmap bitmap);
}
