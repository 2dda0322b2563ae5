/*
 * Stores and fetches bitmaps in a DiskLruCache on disk, keyed by the MD5 of each image URL. The
 * constructor opens the cache once in an app cache directory. If opening fails, mDiskLruCache
 * stays null, so getBitmap returns null and putBitmap does nothing. Writes go through
 * writeFileToDisk, which encodes the bitmap as PNG into a single-value entry, commits only on
 * success and then flushes the journal. Each method catches and prints its exceptions, so none of
 * them throws to its caller.
 */
package com.seldenix.ssp.ad.imageloader.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.seldenix.ssp.ad.encrypt.EncryptUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache implements ImageCache {
    /**
     * Size cap of 100 × 1024 × 1024 = 104,857,600 bytes; past it DiskLruCache evicts the least
     * recently used entries.
     */
    private static final int MAX_DISK_LRU_CACHE_SIZE = 100 * 1024 * 1024;
    private static final String DISK_LRU_CACHE_UNIQUE = "com.seldenix.ssp.ad.image";

    private DiskLruCache mDiskLruCache;

    public DiskCache(Context context) {
        initDiskLruCache(context);
    }

    private void initDiskLruCache(Context context) {
        try {
            final File diskCacheDir = getDiskCacheDir(context, DISK_LRU_CACHE_UNIQUE);
            if (diskCacheDir != null) {
                if (!diskCacheDir.exists()) {
                    diskCacheDir.mkdirs();
                }
                // Opened with the app's versionCode, so a new app version makes DiskLruCache
                // discard old entries. It holds one value per entry, which is why reads and writes
                // use index 0.
                mDiskLruCache = DiskLruCache.open(diskCacheDir, getAppVersion(context), 1, MAX_DISK_LRU_CACHE_SIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Uses the external cache directory when external storage is mounted or built in and the
        // app has one; otherwise it falls back to the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Returns null only for an empty path, which leaves the cache unopened.
        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    private int getAppVersion(Context context) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            final String key = EncryptUtil.md5(url);
            DiskLruCache.Snapshot snapshot = null;
            if (mDiskLruCache != null) {
                snapshot = mDiskLruCache.get(key);
            }
            if (snapshot != null) {
                final InputStream is = snapshot.getInputStream(0);
                // decodeStream yields null for data it can't decode, so a corrupt entry reads as a
                // miss.
                bitmap = BitmapFactory.decodeStream(is);
                snapshot.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            if (TextUtils.isEmpty(url) || bitmap == null || mDiskLruCache == null) {
                return;
            }
            final String key = EncryptUtil.md5(url);
            writeFileToDisk(mDiskLruCache, bitmap, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeFileToDisk(DiskLruCache diskLruCache, Bitmap bitmap, String key) {
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit on the same key is open; that case skips the
            // write but still flushes in finally.
            editor = diskLruCache.edit(key);
            if (editor == null) {
                return;
            }
            OutputStream outputStream = editor.newOutputStream(0);
            // PNG is lossless, so the quality value 100 has no effect; a false result aborts the
            // edit instead of committing a partial file.
            final boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            if (compressed) {
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (Exception e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            e.printStackTrace();
        } finally {
            try {
                diskLruCache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
