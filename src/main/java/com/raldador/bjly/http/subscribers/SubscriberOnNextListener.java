package com.raldador.bjly.http.subscribers;

/**
 * 描述:处理正常回调的接口
 */
public interface SubscriberOnNextListener<T> {

    /**
     * 请求成功时回调
     *
     * @param queryResult 请求结果
     */
    void onNext(T queryResult);

    /**
     * 请求出错时回调
     *
     * @param msg 错误信息
     */
    void onError(Throwable msg);
}
