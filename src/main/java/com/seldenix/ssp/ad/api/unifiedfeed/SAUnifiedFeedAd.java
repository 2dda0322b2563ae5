/*
 * Self-rendered feed ad: the caller reads the title, description, logo bitmap and image URLs, lays
 * them out itself, then passes the container and its clickable views to bindAdToView. Video ads
 * also take a MediaView from the imported com.qq.e native package, and resume is part of the
 * contract.
 */
package com.seldenix.ssp.ad.api.unifiedfeed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.BaseAllianceAd;
import com.qq.e.ads.nativ.MediaView;

import java.util.List;

/** 自渲染信息流广告：调用方用这些内容自己排版，再 bindAdToView 注册点击与曝光 */
public interface SAUnifiedFeedAd extends BaseAllianceAd {
    String getTitle();

    String getDescription();

    Bitmap getAdLogo();

    List<String> getImageList();

    /** 见 SAAllianceAdMode */
    int getFeedAdMode();

    /** 见 SAAllianceAdInteractionType */
    int getFeedAdInteractionType();

    void resume();

    void setUnifiedFeedAdVideoListener(SAUnifiedFeedAdVideoListener listener);

    /** 须在加载回调内调用 */
    void bindAdToView(ViewGroup container, List<View> clickViews, SAUnifiedFeedAdInteractionListener listener);

    /** 广点通视频广告的播放视图 */
    void setGDTMediaView(MediaView mediaView);
}
