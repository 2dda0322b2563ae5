/*
 * A stream ad load yields a single SAStreamAd handle on success.
 */
package com.seldenix.ssp.ad.api.stream;

import com.seldenix.ssp.ad.api.BaseAdLoadListener;

/** 贴片广告加载回调 */
public interface SAStreamAdLoadListener extends BaseAdLoadListener {
    void onStreamAdLoad(SAStreamAd ad);
}
