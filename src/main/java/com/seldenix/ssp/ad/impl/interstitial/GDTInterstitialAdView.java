/*
 * Ties one SDK interstitial ad object to the listener-holding base view, so the adapter can hand
 * it to onLoad and the caller can later destroy it. Destroy runs the base cleanup first, then
 * releases the SDK ad.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 优量汇平台 的插屏广告VIEW 的封装类。
 *
 */
public class GDTInterstitialAdView extends BaseInterstitialAdView {

    // 优量汇广告封装对象。
    private UnifiedInterstitialAD mUnifiedInterstitialAD = null;

    public GDTInterstitialAdView(UnifiedInterstitialAD unifiedInterstitialAD) {
        mUnifiedInterstitialAD = unifiedInterstitialAD;
    }

    // 提供广告平台代号
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "gdt interstitial ad view destroy, unified interstitial ad: "
            + mUnifiedInterstitialAD);
        // 内部方法 接口的注销。
        super.destroy();

        // Setting the field to null makes a second destroy call skip the SDK release.
        if (null != mUnifiedInterstitialAD) {
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
    }

}
