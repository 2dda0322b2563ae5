/*
 * Base for actions that fetch a string over HTTP. A subclass supplies the url and fills the
 * ordered parameter map, often starting with the device and app values from getCommonParams.
 * request() folds url, params, method and timeout into an HttpRequest and runs it over
 * HttpURLConnection. It returns the body, or throws HttpException when the response is not OK.
 */
package com.seldenix.ssp.ad.http.action;

import android.content.Context;
import android.os.Build;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.constant.SAAllianceAdParamsConstant;
import com.seldenix.ssp.ad.http.ActionListener;
import com.seldenix.ssp.ad.http.HttpException;
import com.seldenix.ssp.ad.http.HttpRequest;
import com.seldenix.ssp.ad.http.HttpResponse;
import com.seldenix.ssp.ad.manager.AdAllianceManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求：子类给出 url，可加参数；参数经 HttpRequest 加密后随 GET 发出。
 * 非 200 的响应抛出 HttpException(状态码)。
 */
public abstract class BaseNetAction<T> extends BaseAction<T> {

    public enum Method {
        GET, POST
    }

    /**
     * Used as both the connect and the read timeout, in milliseconds (10 s).
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    /**
     * LinkedHashMap keeps insertion order. Putting an existing key replaces its value but keeps
     * the key's first position.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public BaseNetAction(ActionListener<T> listener) {
        super(listener);
    }

    public abstract String getUrl();

    public Method getMethod() {
        return Method.GET;
    }

    public int getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    /**
     * 发出请求前回调，url 已拼好参数。
     */
    public void onReqStart(String url) {
        LogX.d(this, "request start, url: " + url);
    }

    protected void addParam(String key, Object value) {
        mParams.put(key, value);
    }

    /**
     * A null map is ignored. Entries from the map overwrite earlier params with equal keys.
     */
    protected void addAllParams(Map<String, Object> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    /**
     * 设备与应用的公共参数。
     */
    protected Map<String, Object> getCommonParams() {
        // The HashMap has no defined order, so the order these land in mParams follows its
        // iteration, not the order written here.
        Context context = AdAllianceManager.getInstance().getApplicationContext();
        Map<String, Object> params = new HashMap<>();
        params.put(SAAllianceAdParamsConstant.KEY_SDK_VERSION, DeviceUtil.getVersion());
        params.put(SAAllianceAdParamsConstant.KEY_APP_ID, DeviceUtil.getSSPAppId());
        params.put(SAAllianceAdParamsConstant.KEY_APP_VERSION, DeviceUtil.getAppVersion(context));
        params.put(SAAllianceAdParamsConstant.KEY_BRAND, Build.BRAND);
        params.put(SAAllianceAdParamsConstant.KEY_MAKE, Build.MANUFACTURER);
        params.put(SAAllianceAdParamsConstant.KEY_MODEL, Build.MODEL);
        params.put(SAAllianceAdParamsConstant.KEY_OS, "android");
        params.put(SAAllianceAdParamsConstant.KEY_OSV, Build.VERSION.RELEASE);
        // Sent as width*height, e.g. 1080*1920.
        params.put(SAAllianceAdParamsConstant.KEY_RESOLUTION, SAAllianceAdParams.Screen_Width + "*" + SAAllianceAdParams.Screen_Height);
        params.put(SAAllianceAdParamsConstant.KEY_ANDROID_ID, SAAllianceAdParams.__LEMON__ANDROIDID__VALUE);
        params.put(SAAllianceAdParamsConstant.KEY_OAID, DeviceUtil.getOAID());
        params.put(SAAllianceAdParamsConstant.KEY_IP, SAAllianceAdConsoleMessageManager.hostIp4);
        params.put(SAAllianceAdParamsConstant.KEY_USER_AGENT, SAAllianceAdParams.__LEMON__UA__VALUE);
        params.put(SAAllianceAdParamsConstant.KEY_COOKIEID, SAAllianceAdConsoleMessageManager.cookieid);
        return params;
    }

    @Override
    protected String request() throws Exception {
        // Params have to be in place before request() runs, since the map is handed to the builder
        // here.
        HttpRequest httpRequest = HttpRequest.newBuilder()
                .setUrl(getUrl())
                .setParams(mParams)
                .setMethod(getMethod())
                .setTimeout(getTimeout())
                .builder();
        // Called with the url the request object produced, before any network I/O, so subclasses
        // can record the start.
        onReqStart(httpRequest.getUrl());
        HttpResponse response = execute(httpRequest);
        LogX.d(this, response.toString());
        // A non-OK response surfaces its status code and any exception the response holds; the
        // body is not returned.
        if (!response.isHttpOK()) {
            throw new HttpException(response.getResponseCode(), response.getException());
        }
        return response.getResult();
    }

    /**
     * Returns a response for any status code. Only I/O failures, such as connect errors or
     * timeouts, are thrown.
     */
    private static HttpResponse execute(HttpRequest httpRequest) throws Exception {
        HttpResponse response = new HttpResponse();
        response.setUrl(httpRequest.getUrl());
        // Opened outside the try, so a failing URL or openConnection never reaches disconnect.
        HttpURLConnection connection = (HttpURLConnection) new URL(httpRequest.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(httpRequest.getTimeout());
            connection.setReadTimeout(httpRequest.getTimeout());
            // A null method falls back to GET.
            connection.setRequestMethod(httpRequest.getMethod() == null ? "GET" : httpRequest.getMethod().name());
            // Each cookie entry is added as its own Cookie header line rather than being joined
            // into one.
            for (Map.Entry<String, String> cookie : httpRequest.getCookieInfo().entrySet()) {
                connection.addRequestProperty("Cookie", cookie.getKey() + "=" + cookie.getValue());
            }
            // When the request carries body bytes, they are written as form-encoded data. Without
            // data nothing is written.
            if (httpRequest.getData() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(httpRequest.getData());
                }
            }
            response.setResponseCode(connection.getResponseCode());
            response.setResponseMessage(connection.getResponseMessage());
            // For status 400 and above, the body comes from the error stream, which can be null.
            // In that case the result stays unset.
            InputStream in = response.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Copies the body in 4 KB chunks and decodes it as UTF-8 only once it is
                    // complete, so multibyte characters split across chunks still decode
                    // correctly.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = stream.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                    response.setResult(body.toString("UTF-8"));
                }
            }
        } finally {
            // Runs on success and on failure alike, releasing the connection after the body has
            // been read.
            connection.disconnect();
        }
        return response;
    }
}
