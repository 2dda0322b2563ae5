/*
 * Both methods delegate to AdAllianceManager.getInstance(), so initialisation and ad creation act
 * on one shared manager.
 */
package com.seldenix.ssp.ad.api;

import android.app.Application;

import com.seldenix.ssp.ad.manager.AdAllianceManager;

/**
 * SDK 入口：先 init，再经 getSAAllianceAdManager().createSAAllianceAd(activity) 取得广告对象。
 */
public class SAAllianceAdSdk {

    public static void init(Application application, SAAllianceAdInitParams params) {
        AdAllianceManager.getInstance().init(application, params);
    }

    public static AdAllianceManager getSAAllianceAdManager() {
        return AdAllianceManager.getInstance();
    }
}
