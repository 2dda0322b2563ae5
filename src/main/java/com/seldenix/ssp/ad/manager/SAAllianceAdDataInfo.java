/*
 * Mutable state shared by the ad sources of one request. The two callback counters are
 * AtomicIntegers, so concurrent source callbacks can count successes and failures without locking;
 * the other fields are plain.
 */
package com.seldenix.ssp.ad.manager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一条广告数据在各广告源之间共享的状态：应返回的广告数、第三方广告源数、是否已有广告源渲染，
 * 以及加载成功/失败的回调计数；另记当前广告源的策略信息，供上报使用。
 */
public class SAAllianceAdDataInfo {
    private int mAdCount = 0;
    private int mSdkAdCount = 0;
    private boolean mAdRenderResult = false;
    private final AtomicInteger mCallbackErrorCount = new AtomicInteger(0);
    private final AtomicInteger mCallbackLoadCount = new AtomicInteger(0);

    /**
     * Public and written directly; newParams reads originID, platformId and sortPrice when
     * reporting.
     */
    public String originID;
    public String groupId;
    public String platformId;
    public String sortPrice;

    public int getAdCount() {
        return mAdCount;
    }

    public void setAdCount(int adCount) {
        mAdCount = adCount;
    }

    public int getSdkAdCount() {
        return mSdkAdCount;
    }

    public void setSdkAdCount(int sdkAdCount) {
        mSdkAdCount = sdkAdCount;
    }

    /** true 表示已有一个广告源展示，其余广告源只上报渲染结果 3 */
    public boolean getAdRenderResult() {
        return mAdRenderResult;
    }

    public void setAdRenderResult(boolean adRenderResult) {
        mAdRenderResult = adRenderResult;
    }

    /**
     * The live counter is returned, so callers update the shared count directly.
     */
    public AtomicInteger getCallbackErrorCount() {
        return mCallbackErrorCount;
    }

    public AtomicInteger getCallbackLoadCount() {
        return mCallbackLoadCount;
    }
}
