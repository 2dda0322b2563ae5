/*
 * Generic envelope for API replies: a numeric status, a reserved message field and the typed
 * payload in info. It has getters only and no setters.
 */
package com.raldador.bjly.http.result;

import java.io.Serializable;

/**
 * 描述:接口返回实体的基类
 */
public class HttpResult<T> implements Serializable {

    /**
     * 返回码
     */
    private int status;
    /**
     * 预留的信息字段
     */
    private String msg;
    /**
     * 请求的数据
     */
    private T info;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getInfo() {
        return info;
    }
}
