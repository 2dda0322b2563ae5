/*
 * Template feed events: onRenderSuccess carries the finished View and onRenderFail a code and
 * message, alongside show, click and close.
 */
package com.seldenix.ssp.ad.api.expressfeed;

import android.view.View;

/** 模板信息流交互回调 */
public interface SAExpressFeedAdInteractionListener {
    void onAdClick();

    void onAdShow();

    void onAdClose();

    /** 渲染完成，view 由调用方放进列表 */
    void onRenderSuccess(View view);

    void onRenderFail(int code, String message);
}
