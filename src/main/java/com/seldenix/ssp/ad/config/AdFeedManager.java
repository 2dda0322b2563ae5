/*
 * Wraps the msdk GMNativeAdLoader. Each loadAdWithCallback call starts a new loader for the unit,
 * and that loader's callback records the outcome before forwarding it to the callback given at
 * construction. The three print methods read the stored unit id, ad list and error, so they log
 * the latest request and result. A success clears the stored error and a failure clears the stored
 * ads, so at most one of the two is non-null.
 */
package com.seldenix.ssp.ad.config;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoader;
import com.seldenix.ssp.ad.utils.LogX;

import java.util.List;

/**
 * GroMore 信息流的加载：按广告位加载原生广告，结果交给构造时的回调，并记下最近一次的结果供打印。
 */
public class AdFeedManager {
    private final Context mContext;
    private final GMNativeAdLoadCallback mCallback;
    private String mAdUnitId = "";
    private List<GMNativeAd> mLoadedAds = null;
    private AdError mLoadError = null;

    public AdFeedManager(Context context, GMNativeAdLoadCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * @param style 1 模板(express)渲染，其余自渲染；只记入日志，渲染方式由广告本身决定
     */
    public void loadAdWithCallback(String adUnitId, int count, int style) {
        // Stored before the load starts, so a print call made while a request is pending logs the
        // new unit together with the previous request's result.
        mAdUnitId = adUnitId;
        LogX.d(this, "load gromore feed ad, unit: " + adUnitId + "; count: " + count + "; style: " + style);
        new GMNativeAdLoader(mContext, adUnitId).loadAd(count, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                mLoadedAds = ads;
                mLoadError = null;
                // The construction callback may be null; results are then only recorded for the
                // print methods.
                if (mCallback != null) {
                    mCallback.onAdLoaded(ads);
                }
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                mLoadedAds = null;
                mLoadError = error;
                if (mCallback != null) {
                    mCallback.onAdLoadedFail(error);
                }
            }
        });
    }

    public void printLoadAdInfo() {
        // Logs 0 ads when no successful load has been recorded, including right after a failure.
        LogX.d(this, "gromore feed ad loaded, unit: " + mAdUnitId + "; ads: " + (mLoadedAds == null ? 0 : mLoadedAds.size()));
    }

    public void printLoadFailAdnInfo() {
        if (mLoadError != null) {
            LogX.d(this, "gromore feed ad failed, unit: " + mAdUnitId + "; code: " + mLoadError.code + "; " + mLoadError.message);
        }
    }

    public void printShowAdInfo(GMNativeAd ad) {
        if (ad != null) {
            LogX.d(this, "gromore feed ad, unit: " + mAdUnitId + "; title: " + ad.getTitle() + "; image mode: " + ad.getAdImageMode());
        }
    }
}
