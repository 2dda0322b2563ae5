package com.seldenix.ssp.ad.api;

/**
 * 所有广告加载回调的基类：加载失败时回调错误码与错误信息。
 */
public interface BaseAdLoadListener {
    /**
     * @param code    错误码，见 SAAllianceAdConstant.SSP_SDK_ERROR_CODE_*
     * @param message 错误信息
     */
    void onError(int code, String message);
}
