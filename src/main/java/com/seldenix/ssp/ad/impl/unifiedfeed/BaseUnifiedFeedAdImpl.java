/*
 * Fixes the shared alliance ad base to the SAUnifiedFeedAdLoadListener type, so feed ad
 * implementations get a base whose listener is typed for feed loads; it adds no state or behavior
 * of its own.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.impl.BaseAllianceAdImpl;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;

import java.lang.ref.WeakReference;

/**
 * Feed ad base that passes every constructor argument through to the base class.
 */
public class BaseUnifiedFeedAdImpl extends BaseAllianceAdImpl<SAUnifiedFeedAdLoadListener> {

    public BaseUnifiedFeedAdImpl(WeakReference<Activity> activity, String allianceAppId, String allianceSlotId,
            SAAllianceAdParams allianceAdParams, SAAllianceAdData allianceAdData,
            SAAllianceAdDataInfo allianceAdDataInfo, SAUnifiedFeedAdLoadListener unifiedInterstitialAdLoadListener,
            AdSerialRequestCallback adSerialRequestCallback) {
        // Every argument reaches the base class unchanged and in the same order, so null or stale
        // values are handled only by whatever the base class does with them.
        super(activity, allianceAppId, allianceSlotId, allianceAdParams, allianceAdData, allianceAdDataInfo,
                unifiedInterstitialAdLoadListener, adSerialRequestCallback);
    }
}
