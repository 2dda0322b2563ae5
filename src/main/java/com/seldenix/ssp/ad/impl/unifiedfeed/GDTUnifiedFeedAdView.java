/*
 * Wraps the SDK's native ad data so that resuming or destroying the feed view also resumes or
 * destroys the SDK object. It reports the fixed platform constant as its type.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * @Description: 广点通（腾讯联盟）信息流原生广告视图类
 */
public class GDTUnifiedFeedAdView extends BaseUnifiedFeedAdView {

    /**
     * 广点通信息流原生广告数据类
     */
    private NativeUnifiedADData mNativeUnifiedADData = null;

    /**
     * The data may be null, which both resume and destroy check before using it.
     */
    public GDTUnifiedFeedAdView(NativeUnifiedADData nativeUnifiedADData) {
        mNativeUnifiedADData = nativeUnifiedADData;
    }

    /**
     * 返回当前广告平台类型
     */
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD;
    }

    /**
     * 恢复
     */
    @Override
    public void resume() {
        LogX.d(GDTUnifiedFeedAdView.this, "gdt unified feed ad view resume, native unified ad data: " +
                mNativeUnifiedADData);
        // The base view resumes first, then the SDK data.
        super.resume();
        if (mNativeUnifiedADData != null) {
            mNativeUnifiedADData.resume();
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        LogX.d(GDTUnifiedFeedAdView.this, "gdt unified feed ad view destroy, native unified ad data: " +
                mNativeUnifiedADData);
        // Clearing the reference after destroying it means a second destroy, or a later resume,
        // skips the SDK call.
        super.destroy();
        if (mNativeUnifiedADData != null) {
            mNativeUnifiedADData.destroy();
            mNativeUnifiedADData = null;
        }
    }
}
