/*
 * Gives the reward video view for this source: it reports the Tencent platform type and delegates
 * destroy to the base view.
 */
package com.seldenix.ssp.ad.impl.reward;

import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;

/**
 * 优量汇激励视频定制化View类
 */
public class GDTRewardVideoAdView extends BaseRewardVideoAdView {
    /**
     * 设置广告平台类型
     */
    @Override
    protected String currentAdPlatformType() {
        return SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
