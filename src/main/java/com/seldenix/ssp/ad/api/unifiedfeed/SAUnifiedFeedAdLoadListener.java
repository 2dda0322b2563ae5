/*
 * Self-rendered feed results arrive as a list, so each SAUnifiedFeedAd is bound to its own
 * container.
 */
package com.seldenix.ssp.ad.api.unifiedfeed;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;

import java.util.List;

/** 自渲染信息流加载回调 */
public interface SAUnifiedFeedAdLoadListener extends BaseAdLoadListener {
    void onUnifiedFeedAdLoad(List<SAUnifiedFeedAd> ads);
}
