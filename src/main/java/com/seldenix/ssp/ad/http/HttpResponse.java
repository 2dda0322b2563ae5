/*
 * Holds the outcome of one HTTP call: URL, status code and message, body text and any exception.
 * These are filled through setters and read back through getters. isHttpOK and toString work only
 * from these fields.
 */
package com.seldenix.ssp.ad.http;

import java.net.HttpURLConnection;

public class HttpResponse {
    private Exception exception;
    private String result;
    private String responseMessage;
    private int responseCode;
    private String url;

    public HttpResponse() {
        // -1 marks that no status code has been set, so isHttpOK stays false until a real code is
        // stored.
        responseCode = -1;//设置默认
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True only for status 200; any other code, including the default -1, gives false.
     */
    public boolean isHttpOK() {
        return HttpURLConnection.HTTP_OK == responseCode;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n\u250f\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505")
                .append("\n\u2507 url: ").append(url)
                .append("\n\u2507 responseCode: ").append(responseCode)
                .append("\n\u2507 responseMessage: ").append(responseMessage)
                .append("\n\u2507 result: ").append(null != result ? result.trim() : "");

        // The exception line is added only when an exception was set, and shows just its message.
        if (exception != null) {
            stringBuilder.append("\n\u2507 exception: ").append(exception.getMessage());
        }

        stringBuilder.append("\n\u2517\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505\u2505");
        return stringBuilder.toString();
    }
}
