/*
 * Downloads a url to a file on a pool thread. The parent dir is created and the body streams into
 * a side file, which is then renamed into place. The outcome is posted to the main thread as the
 * final path or as the thrown exception.
 */
package com.seldenix.ssp.ad.imageloader;

import android.os.Handler;
import android.os.Looper;

import com.seldenix.ssp.ad.manager.ExecutorManager;
import com.seldenix.ssp.ad.utils.LogX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载(如下载类广告的 apk)：在后台线程下载到 dir/fileName，结果回调到主线程。
 */
public class DownLoadTask {

    public interface DownLoadTaskListener {
        void onSuccess(String filePath);

        void onFailed(Exception e);
    }

    private static final int TIMEOUT = 30 * 1000;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void downloadFile(final String url, final String dir, final String fileName,
                                    final DownLoadTaskListener listener) {
        ExecutorManager.execute(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                File file = new File(dir, fileName);
                try {
                    download(url, file);
                } catch (Exception e) {
                    error = e;
                }
                // The error is copied into a final local because the posted Runnable can only
                // capture effectively final values.
                final Exception exception = error;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener still lets the download run; only the callback is
                        // dropped.
                        if (listener == null) {
                            return;
                        }
                        if (exception == null) {
                            listener.onSuccess(file.getAbsolutePath());
                        } else {
                            listener.onFailed(exception);
                        }
                    }
                });
            }
        });
    }

    /**
     * 先写临时文件，完整下载后再改名，失败不留下半个文件。
     */
    private static void download(String url, File file) throws IOException {
        LogX.d(DownLoadTask.class, "download file: " + url + " -> " + file);
        File parent = file.getParentFile();
        // An existing dir is reused. A dir that cannot be made aborts the download before any
        // network call.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can not create dir " + parent);
        }
        // Named from the target plus ".tmp", e.g. app.apk becomes app.apk.tmp in the same dir, so
        // the rename stays within one directory.
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200, redirects included, fails the download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download http code " + connection.getResponseCode() + ": " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("can not rename " + tmp + " to " + file);
            }
        } finally {
            connection.disconnect();
            // After a successful rename the tmp path no longer exists, so this only removes a
            // partial file left by a failure.
            tmp.delete();
        }
    }
}
