/*
 * Template feed ad handle with separate interaction and video listeners; getAdMode and
 * getAdInteractionType return plain int codes that callers compare against constants.
 */
package com.seldenix.ssp.ad.api.expressfeed;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

/** 模板信息流广告，视图经 onRenderSuccess(View) 交给调用方 */
public interface SAExpressFeedAd extends BaseAllianceAd {
    void setExpressFeedAdInteractionListener(SAExpressFeedAdInteractionListener listener);

    void setExpressFeedAdVideoListener(SAExpressFeedAdVideoListener listener);

    /** 广告样式，见 SAAllianceAdMode */
    int getAdMode();

    /** 交互类型，见 SAAllianceAdInteractionType */
    int getAdInteractionType();
}
