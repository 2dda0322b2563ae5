/*
 * Carries the stream ad load listener type into the shared alliance ad base and adds no behaviour
 * of its own. Stream implementations such as NMStreamAdImpl pass their position ids, params, ad
 * data and callbacks through this constructor.
 */
package com.seldenix.ssp.ad.impl.stream;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.impl.BaseAllianceAdImpl;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;

import java.lang.ref.WeakReference;

public class BaseStreamAdImpl extends BaseAllianceAdImpl<SAStreamAdLoadListener> {
    public BaseStreamAdImpl(WeakReference<Activity> weakActivity,
                            String thirdPosId,
                            String sdkId,
                            SAAllianceAdParams params,
                            SAAllianceAdData adData,
                            SAAllianceAdDataInfo adDataInfo,
                            SAStreamAdLoadListener listener,
                            AdSerialRequestCallback adSerialRequestCallback) {
        // Every argument goes to the base unchanged; NMStreamAdImpl supplies empty ids and a null
        // serial-request callback here.
        super(weakActivity, thirdPosId, sdkId, params, adData, adDataInfo, listener, adSerialRequestCallback);
    }
}
