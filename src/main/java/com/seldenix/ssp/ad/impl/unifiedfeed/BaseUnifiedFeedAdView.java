/*
 * Holds the state of one feed ad behind the SAUnifiedFeedAd interface: subclasses fill in title,
 * description, logo, image list, mode and interaction type through the protected setters, and the
 * public getters hand those values back to callers. Callers in turn supply a video listener, a
 * MediaView and, through bindAdToView, a container, click views and an interaction listener, which
 * subclasses read back through the protected getters to wire up the rendered ad. Fields are plain
 * references with no copying or synchronization, so each getter returns exactly the last value
 * stored.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAd;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdVideoListener;
import com.seldenix.ssp.ad.impl.BaseAllianceAdView;
import com.qq.e.ads.nativ.MediaView;

import java.util.List;

public abstract class BaseUnifiedFeedAdView extends BaseAllianceAdView implements SAUnifiedFeedAd {

    /**
     * The content fields stay null until a subclass sets them, so callers see null for anything
     * the subclass never filled in.
     */
    private String mTitle = null;
    private String mDescription = null;
    private Bitmap mAdLogo = null;
    private List<String> mImageList = null;
    private int mFeedAdMode = 0;
    private SAUnifiedFeedAdVideoListener mUnifiedFeedAdVideoListener = null;
    private SAUnifiedFeedAdInteractionListener mUnifiedFeedAdInteractionListener = null;
    private ViewGroup mContainer = null;
    private List<View> mClickViews = null;
    /**
     * Defaults to -1, unlike mFeedAdMode which defaults to 0, and keeps that value until a
     * subclass calls setFeedAdInteractionType.
     */
    private int mFeedAdInteractionType = -1;
    private MediaView mMediaView = null;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public Bitmap getAdLogo() {
        return mAdLogo;
    }

    @Override
    public List<String> getImageList() {
        // Returns the stored list object itself, so any change a caller makes to it is also seen
        // by this ad and its subclass.
        return mImageList;
    }

    @Override
    public int getFeedAdMode() {
        return mFeedAdMode;
    }

    @Override
    public int getFeedAdInteractionType() {
        return mFeedAdInteractionType;
    }

    @Override
    public void resume() {

    }

    @Override
    public void setUnifiedFeedAdVideoListener(SAUnifiedFeedAdVideoListener unifiedFeedAdVideoListener) {
        this.mUnifiedFeedAdVideoListener = unifiedFeedAdVideoListener;
    }

    @Override
    public void bindAdToView(ViewGroup container, List<View> clickViews,
            SAUnifiedFeedAdInteractionListener unifiedFeedAdInteractionListener) {
        // Only stores the three arguments; nothing is attached or registered here, so binding
        // takes effect only when a subclass reads them through getContainer, getClickViews and
        // getUnifiedFeedAdInteractionListener, and a second call replaces all three.
        this.mContainer = container;
        this.mClickViews = clickViews;
        this.mUnifiedFeedAdInteractionListener = unifiedFeedAdInteractionListener;
    }

    @Override
    public void setGDTMediaView(MediaView gdtMediaView) {
        this.mMediaView = gdtMediaView;
    }

    protected void setFeedAdMode(int feedAdMode) {
        this.mFeedAdMode = feedAdMode;
    }

    protected void setImageList(List<String> imageList) {
        this.mImageList = imageList;
    }

    protected void setAdLogo(Bitmap adLogo) {
        this.mAdLogo = adLogo;
    }

    protected void setDescription(String description) {
        this.mDescription = description;
    }

    protected void setTitle(String title) {
        this.mTitle = title;
    }

    protected ViewGroup getContainer() {
        return mContainer;
    }

    protected List<View> getClickViews() {
        return mClickViews;
    }

    protected void setFeedAdInteractionType(int feedAdInteractionType) {
        this.mFeedAdInteractionType = feedAdInteractionType;
    }

    protected SAUnifiedFeedAdVideoListener getUnifiedFeedAdVideoListener() {
        return mUnifiedFeedAdVideoListener;
    }

    protected SAUnifiedFeedAdInteractionListener getUnifiedFeedAdInteractionListener() {
        return mUnifiedFeedAdInteractionListener;
    }

    protected MediaView getGDTMediaView() {
        return mMediaView;
    }
}
