package com.seldenix.ssp.ad.api;

/**
 * 所有广告对象的基类。
 */
public interface BaseAllianceAd {
    /** 各sdk返回广告平台类型，见 SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_* */
    String getAdPlatformType();

    /** 销毁广告 */
    void destroy();
}
