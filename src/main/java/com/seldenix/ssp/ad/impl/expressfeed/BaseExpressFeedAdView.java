/*
 * Holds the listeners a caller sets on an express feed ad, plus the mode and interaction type that
 * a platform implementation fills in. Implementations read the listeners back to fire callbacks
 * and check each for null first.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdVideoListener;
import com.seldenix.ssp.ad.impl.BaseAllianceAdView;

/**
 * 各个广告平台的模板信息流广告 VIEW 的基类：持有调用方的交互与视频监听(可为 null)，
 * 以及实现填入的广告样式与交互类型。
 */
public abstract class BaseExpressFeedAdView extends BaseAllianceAdView implements SAExpressFeedAd {
    private SAExpressFeedAdInteractionListener mExpressFeedAdInteractionListener = null;
    private SAExpressFeedAdVideoListener mExpressFeedAdVideoListener = null;
    /**
     * Stays -1 until an implementation calls setAdMode.
     */
    private int mAdMode = -1;
    /**
     * Stays -1 when the implementation maps no landing type, e.g. NMExpressFeedAdImpl for types
     * other than H5 or download.
     */
    private int mAdInteractionType = -1;

    @Override
    public void setExpressFeedAdInteractionListener(SAExpressFeedAdInteractionListener listener) {
        mExpressFeedAdInteractionListener = listener;
    }

    @Override
    public void setExpressFeedAdVideoListener(SAExpressFeedAdVideoListener listener) {
        mExpressFeedAdVideoListener = listener;
    }

    public SAExpressFeedAdInteractionListener getExpressFeedAdInteractionListener() {
        return mExpressFeedAdInteractionListener;
    }

    public SAExpressFeedAdVideoListener getExpressFeedAdVideoListener() {
        return mExpressFeedAdVideoListener;
    }

    @Override
    public int getAdMode() {
        return mAdMode;
    }

    public void setAdMode(int adMode) {
        mAdMode = adMode;
    }

    @Override
    public int getAdInteractionType() {
        return mAdInteractionType;
    }

    public void setAdInteractionType(int adInteractionType) {
        mAdInteractionType = adInteractionType;
    }
}
