/*
 * Keeps one Retrofit client per server number and builds it on first use. Typed product calls pass
 * through toSubscribe: it checks the HttpResult status, returns the inner info and delivers it on
 * the main thread. uploadLog posts a report in the background and ignores the answer. download
 * streams a file to disk on a new thread and reports progress through the listener.
 */
package com.raldador.bjly.http;

import android.util.Log;

import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.JsonObjectLog;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.http.api.ApiException;
import com.raldador.bjly.http.api.ApiInterface;
import com.raldador.bjly.http.api.DownloadListener;
import com.raldador.bjly.http.result.HttpResult;
import com.raldador.bjly.util.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述:网络请求。One instance per server: 1 product API, 2 log server, 3 file downloads.
 */
public class HttpMethods {
    private static final String TAG = "HttpMethods";
    /**
     * Used for both connect and read; the read limit applies to each read separately, so a long
     * download keeps going as long as each chunk arrives within 10 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    /**
     * Keyed by server number and guarded by the synchronized getInstance; each client is created
     * once and then reused for the rest of the process.
     */
    private static final Map<Integer, HttpMethods> instances = new HashMap<>();

    private final ApiInterface apiInterface;

    private HttpMethods(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl + "/")
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
    }

    public static synchronized HttpMethods getInstance(int server) {
        HttpMethods httpMethods = instances.get(server);
        if (httpMethods == null) {
            // Every number other than 2 or 3 gets the API root, but each number is stored under
            // its own key, so getInstance(5) builds a second API client beside getInstance(1).
            String baseUrl = server == 2 ? Configs.LOG_Root_Url : server == 3 ? Configs.DOWNLOAD_Root_Url : Configs.API_Root_Url;
            httpMethods = new HttpMethods(baseUrl);
            instances.put(server, httpMethods);
        }
        return httpMethods;
    }

    /**
     * status 0 gives info to onNext; any other status goes to onError as an ApiException.
     */
    private static class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
        @Override
        public T call(HttpResult<T> httpResult) {
            if (httpResult.getStatus() != ApiException.REQUEST_SUCCESS) {
                // An exception thrown inside map makes Rx end the stream and pass it to the
                // subscriber's onError.
                throw new ApiException(httpResult.getStatus());
            }
            return httpResult.getInfo();
        }
    }

    /**
     * The request runs on an io thread; the subscriber is called on the main thread.
     */
    private <T> void toSubscribe(Observable<HttpResult<T>> observable, Subscriber<T> subscriber) {
        // map comes before observeOn, so the status check runs on the io thread; only the
        // subscriber's callbacks move to the main thread.
        observable.map(new HttpResultFunc<T>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Each wrapper from here on passes its arguments unchanged to the matching ApiInterface method
     * and delivers the unwrapped info.
     */
    public void getRecommendAndRankingPlateList(int indexStyle, String subChannel, Subscriber<List<Plate>> subscriber) {
        toSubscribe(apiInterface.getRecommendAndRankingPlateList(indexStyle, subChannel), subscriber);
    }

    public void getFindPagePlateVideos(String subChannel, int pageNumber, int pageSize, int seed, Subscriber<List<PlateVideo>> subscriber) {
        toSubscribe(apiInterface.getFindPagePlateVideo(subChannel, pageNumber, pageSize, seed), subscriber);
    }

    public void getGameMatchPlateList(int gameId, int subCategory, String subChannel, Subscriber<List<Plate>> subscriber) {
        toSubscribe(apiInterface.getGameMatchPlateList(gameId, subCategory, subChannel), subscriber);
    }

    public void getChannelPreGame(String subChannel, Subscriber<Game.GameDTO> subscriber) {
        toSubscribe(apiInterface.getChannelPreGame(subChannel), subscriber);
    }

    public void getGameformIDtotest(int gameId, int versionId, Subscriber<Game.GameDTO> subscriber) {
        toSubscribe(apiInterface.getGameformIDtotest(gameId, versionId), subscriber);
    }

    /**
     * Posts the report and drops the answer; a failure is only logged.
     */
    public void uploadLog(JsonObjectLog jsonObjectLog) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectLog.toString());
        // enqueue returns at once, and the request runs on OkHttp's own threads.
        apiInterface.uploadLog(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    // Closing the body releases the connection for reuse.
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "uploadLog onFailure:" + t);
            }
        });
    }

    /**
     * 下载文件到localPath。Runs on its own thread, and so do the listener's calls: onStart, then
     * onProgress (0..100, when the size is known), then onFinish(localPath) or onFail.
     */
    public void download(String url, String localPath, DownloadListener listener) {
        // execute below blocks, so the work needs a thread off the main one; each call starts a
        // new thread.
        new Thread(() -> {
            // Called before the request is made, so onStart happens even when the download then
            // fails.
            listener.onStart();
            try {
                Response<ResponseBody> response = apiInterface.download(url).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    // A non-2xx answer ends here without onFinish, for example with "download
                    // failed: HTTP 404".
                    listener.onFail("download failed: HTTP " + response.code());
                    return;
                }
                // The resources close in reverse order (out, in, body), even when an exception is
                // thrown. That exception then reaches the outer catch.
                try (ResponseBody body = response.body();
                     InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(new File(localPath))) {
                    // This is -1 when the server sends no length.
                    long total = body.contentLength();
                    long current = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // The product uses long math, so large files do not overflow. For total
                        // 50000 and 8192 bytes read, the result is 819200/50000 = 16. An unknown
                        // total gives -1, which is never above lastProgress, so onProgress is then
                        // never called.
                        int progress = total > 0 ? (int) (current * 100 / total) : -1;
                        // Reports each percent at most once and only as it rises, so the values
                        // run from 0 to 100.
                        if (progress > lastProgress) {
                            lastProgress = progress;
                            listener.onProgress(progress);
                        }
                    }
                }
                // Runs after the try block has closed the file, so the data is fully written.
                listener.onFinish(localPath);
            } catch (Exception e) {
                Log.e(TAG, "download->" + url + " e:" + e);
                // Any error, from the network or from opening the file, arrives here; whatever was
                // already written stays at localPath.
                listener.onFail(e.toString());
            }
        }).start();
    }
}
