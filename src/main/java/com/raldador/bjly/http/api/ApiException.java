/*
 * Runtime exception for a failed server request; the int constructor turns a result code into
 * message text and passes it to the String constructor.
 */
package com.raldador.bjly.http.api;

/**
 * 描述:自定义异常
 */
public class ApiException extends RuntimeException {
    /**
     * 服务器请求成功码
     */
    public static final int REQUEST_SUCCESS = 0;

    public ApiException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Returns the same generic unknown-error text for every code.
     */
    private static String getApiExceptionMessage(int code) {
        return "未知错误";
    }
}
