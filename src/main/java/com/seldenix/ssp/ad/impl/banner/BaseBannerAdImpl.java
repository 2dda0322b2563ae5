/*
 * Narrows the shared ad-implementation base to banners by fixing its listener type to
 * SABannerAdLoadListener and keeping the ViewGroup the banner is shown in. Subclasses pass their
 * own platform-type constant to the base and add their banner view to mContainer.
 */
package com.seldenix.ssp.ad.impl.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.impl.BaseAllianceAdImpl;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;

import java.lang.ref.WeakReference;

public class BaseBannerAdImpl extends BaseAllianceAdImpl<SABannerAdLoadListener> {
    /**
     * Stored as given with no null check here; GDTBannerAdImpl checks it before loading.
     */
    protected ViewGroup mContainer = null;

    public BaseBannerAdImpl(WeakReference<Activity> weakActivity, String thirdPosId, String platformType, ViewGroup container, SAAllianceAdParams params, SAAllianceAdData adData, SAAllianceAdDataInfo dataInfo, SABannerAdLoadListener adLoadListener, AdSerialRequestCallback serialRequestCallback) {
        super(weakActivity, thirdPosId, platformType, params, adData, dataInfo, adLoadListener, serialRequestCallback);
        mContainer = container;
    }
}
