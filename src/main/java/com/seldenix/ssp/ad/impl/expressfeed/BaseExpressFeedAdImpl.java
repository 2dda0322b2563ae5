/*
 * Binds the generic alliance ad base to the express feed load listener type, so platform-specific
 * express feed loaders can extend one common type. It adds no state or behaviour of its own.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.impl.BaseAllianceAdImpl;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;

import java.lang.ref.WeakReference;

public class BaseExpressFeedAdImpl extends BaseAllianceAdImpl<SAExpressFeedAdLoadListener> {

    /**
     * Passes every argument to the base constructor unchanged and in the same order; sdkId carries
     * the platform type, which the Kuaishou subclass fills with its own constant.
     */
    public BaseExpressFeedAdImpl(WeakReference<Activity> activity,
                          String thirdPosId,
                          String sdkId,
                          SAAllianceAdParams adParams,
                          SAAllianceAdData adData,
                          SAAllianceAdDataInfo adDataInfo,
                          SAExpressFeedAdLoadListener adListener,
                          AdSerialRequestCallback serialRequestCallback) {
        super(activity, thirdPosId, sdkId, adParams, adData, adDataInfo, adListener, serialRequestCallback);
    }

}
