package com.seldenix.ssp.ad.impl.interstitial;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.impl.BaseAllianceAdImpl;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;

import java.lang.ref.WeakReference;

/**
 * 各个广告平台的插屏广告封装的基类，子类应该由此继承。
 *
 */
public class BaseInterstitialAdImpl extends BaseAllianceAdImpl<SAInterstitialAdLoadListener> {

    /**
     *
     * 创建具体的某个联盟广告平台的插屏广告的入口
     *
     * WeakReference<Activity> activity：上下文主体activity。
     * String posId： 广告位id。
     * String originID 流量平台。
     * SAAllianceAdParams params：中心化广告代码位配置参数。
     * SAAllianceAdData adData 广告素材数据。
     * SAAllianceAdDataInfo mAdDataInfo 广告的具体信息对象，如广告点击、曝光等信息。
     * SAInterstitialAdLoadListener listener：联盟广告插屏广告 的拉取广告回调接口。
     * AdSerialRequestCallback adSerialRequestCallback：接收抽象平台的广告是否拉取及播放成功等信息回调接口。（策略）
     *
     */
    public BaseInterstitialAdImpl(WeakReference<Activity> activity, String posId, String originID, SAAllianceAdParams params, SAAllianceAdData adData,
                                  SAAllianceAdDataInfo mAdDataInfo, SAInterstitialAdLoadListener listener,
                                  AdSerialRequestCallback adSerialRequestCallback) {

        // 调用父类的构造函数
        super(activity, posId, originID, params, adData, mAdDataInfo, listener, adSerialRequestCallback);
    }

}
