/*
 * Loads ad images as Bitmaps on a pool thread. displayImage checks a disk cache keyed by url,
 * downloads and decodes the image on a miss and stores the result. It then posts success or
 * failure to the main thread. The lazily created singleton rebuilds its cache whenever the
 * application context reported by AdAllianceManager changes.
 */
package com.seldenix.ssp.ad.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.seldenix.ssp.ad.imageloader.cache.DiskCache;
import com.seldenix.ssp.ad.imageloader.cache.ImageCache;
import com.seldenix.ssp.ad.manager.AdAllianceManager;
import com.seldenix.ssp.ad.manager.ExecutorManager;
import com.seldenix.ssp.ad.utils.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告素材图片加载：先查磁盘缓存，未命中再下载并写入缓存。在后台线程执行，结果回调到主线程。
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onSuccess(String key, Bitmap bitmap);

        void onFailed(String key, Exception e);
    }

    private static final int TIMEOUT = 10 * 1000;
    /**
     * Volatile, so the double-checked lazy init in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageLoader sInstance = null;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both fields are replaced together in the synchronized getImageCache, so the cache always
     * matches mCacheContext.
     */
    private ImageCache mImageCache = null;
    private Context mCacheContext = null;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    public void displayImage(final String url, final ImageLoadListener listener) {
        ExecutorManager.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    // An empty or null url fails fast and is reported through onFailed with this
                    // exception.
                    if (TextUtils.isEmpty(url)) {
                        throw new IOException("image url is empty");
                    }
                    ImageCache cache = getImageCache();
                    // With no application context yet there is no cache, so every call downloads.
                    bitmap = cache == null ? null : cache.getBitmap(url);
                    if (bitmap == null) {
                        bitmap = download(url);
                        if (cache != null) {
                            // Only a decoded bitmap reaches here, since download throws otherwise.
                            cache.putBitmap(url, bitmap);
                        }
                    } else {
                        LogX.d(ImageLoader.this, "image from disk cache: " + url);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception exception = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        // Success is judged by the bitmap alone. On failure, exception holds the
                        // cause.
                        if (result != null) {
                            listener.onSuccess(url, result);
                        } else {
                            listener.onFailed(url, exception);
                        }
                    }
                });
            }
        });
    }

    /** 缓存属于初始化 SDK 的应用，重新初始化后换用新应用的缓存目录 */
    private synchronized ImageCache getImageCache() {
        Context context = AdAllianceManager.getInstance().getApplicationContext();
        // Compared by reference. A null context keeps whatever cache was built before, possibly
        // none.
        if (context != null && context != mCacheContext) {
            mImageCache = new DiskCache(context);
            mCacheContext = context;
        }
        return mImageCache;
    }

    private static Bitmap download(String url) throws IOException {
        LogX.d(ImageLoader.class, "download image: " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("image http code " + connection.getResponseCode() + ": " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for bytes it cannot decode, and that null is turned
                // into an IOException here.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("image decode failed: " + url);
                }
                return bitmap;
            }
        } finally {
            connection.disconnect();
        }
    }
}
