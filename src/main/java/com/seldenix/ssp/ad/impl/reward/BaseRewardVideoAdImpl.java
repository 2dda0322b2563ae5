/*
 * Base class for reward-video ad implementations. It ties the BaseAllianceAdImpl listener type to
 * SARewardVideoAdLoadListener and passes every constructor argument through unchanged, adding no
 * fields or behavior of its own. Subclasses choose the id and adSource they hand up.
 */
package com.seldenix.ssp.ad.impl.reward;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.impl.BaseAllianceAdImpl;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;

import java.lang.ref.WeakReference;

public class BaseRewardVideoAdImpl extends BaseAllianceAdImpl<SARewardVideoAdLoadListener> {

    public BaseRewardVideoAdImpl(WeakReference<Activity> weakActivity, String originId, String adSource,
                                 SAAllianceAdParams mAllianceAdParams, SAAllianceAdData adData, SAAllianceAdDataInfo mAdDataInfo,
                                 SARewardVideoAdLoadListener outRewardVideoAdLoadListener,
                                 AdSerialRequestCallback mAdSerialRequestCallback) {
        // Argument order matters: the base takes the activity, id, source, params, ad data, data
        // info, load listener and serial callback in exactly this sequence.
        super(weakActivity, originId, adSource, mAllianceAdParams, adData, mAdDataInfo, outRewardVideoAdLoadListener, mAdSerialRequestCallback);
    }

}
