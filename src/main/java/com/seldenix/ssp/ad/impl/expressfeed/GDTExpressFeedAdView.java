/*
 * Wraps one Tencent NativeExpressADData2 as an express feed ad view that reports the Tencent
 * platform type to the base view. Destroy logs the wrapped data, runs the base cleanup first and
 * then destroys the wrapped data, which is set only by the constructor.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.utils.LogX;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

public class GDTExpressFeedAdView extends BaseExpressFeedAdView {

    private NativeExpressADData2 mNativeExpressADData2 = null;

    public GDTExpressFeedAdView(NativeExpressADData2 nativeExpressADData2) {
        mNativeExpressADData2 = nativeExpressADData2;
    }

    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD;
    }

    @Override
    public void destroy() {
        LogX.d(this, "gdt express feed ad view destroy, native express ad data: " + mNativeExpressADData2);
        super.destroy();
        if (mNativeExpressADData2 != null) {
            mNativeExpressADData2.destroy();
        }
    }

}
