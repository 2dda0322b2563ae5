/*
 * Delivers loaded template feed ads as a list; each ad's View then arrives through its own
 * interaction listener.
 */
package com.seldenix.ssp.ad.api.expressfeed;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;

import java.util.List;

/** 模板信息流加载回调 */
public interface SAExpressFeedAdLoadListener extends BaseAdLoadListener {
    void onExpressFeedAdLoad(List<SAExpressFeedAd> ads);
}
