/*
 * Exception that carries a numeric error code and an optional wrapped cause.
 */
package com.seldenix.ssp.ad.http;

/**
 * 请求失败：errorCode 为 HTTP 状态码，或 801 (已取消)、501 (其他异常)。
 */
public class HttpException extends Exception {
    private final int mErrorCode;

    public HttpException(int errorCode) {
        this(errorCode, null);
    }

    public HttpException(int errorCode, Exception cause) {
        super(cause);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Prefers the cause's own message. With no cause, or a cause with a null message, it falls
     * back to text such as "http error 404".
     */
    @Override
    public String getMessage() {
        if (getCause() != null && getCause().getMessage() != null) {
            return getCause().getMessage();
        }
        return "http error " + mErrorCode;
    }
}
