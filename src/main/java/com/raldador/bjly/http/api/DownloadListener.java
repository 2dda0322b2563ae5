/*
 * Callbacks for one file download: start, integer progress, then either a local path on finish or
 * error text on failure.
 */
package com.raldador.bjly.http.api;

/**
 * 描述: 下载文件的进度回调
 */
public interface DownloadListener {
    void onStart();

    void onProgress(int currentProgress);

    void onFinish(String localPath);

    void onFail(String errorInfo);
}
