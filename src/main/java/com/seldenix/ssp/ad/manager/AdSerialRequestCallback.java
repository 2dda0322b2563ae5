/*
 * Two-outcome callback that a platform implementation calls when its serial request ends.
 */
package com.seldenix.ssp.ad.manager;

/**
 * 串行请求第三方广告时，每个平台实现回报本次请求的结果：失败则尝试下一个广告源。
 */
public interface AdSerialRequestCallback {
    void onAdSerialRequestFail();

    void onAdSerialRequestSuccess();
}
