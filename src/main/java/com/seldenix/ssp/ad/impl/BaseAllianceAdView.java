/*
 * Answers getAdPlatformType from each subclass's currentAdPlatformType and gives destroy an empty
 * default that subclasses extend.
 */
package com.seldenix.ssp.ad.impl;

import com.seldenix.ssp.ad.api.BaseAllianceAd;

public abstract class BaseAllianceAdView implements BaseAllianceAd {

    /** 各sdk返回广告平台类型*/
    @Override
    public String getAdPlatformType() {
        return currentAdPlatformType();
    }

    protected abstract String currentAdPlatformType();

    /** 销毁广告*/
    @Override
    public void destroy() {

    }
}
