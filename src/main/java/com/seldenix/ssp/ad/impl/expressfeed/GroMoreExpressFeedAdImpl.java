/*
 * Loads one native feed ad through the msdk native ad API, turns it into an Android view and
 * forwards its render, show, click and close events to the wrapper's interaction listener, while
 * sending timing and event reports to the console message manager. The constructor starts
 * loadTTExpressFeedAd at once. A cached ad in the static mGMNativeAd is shown straight away;
 * otherwise an AdFeedManager requests one, and showAd runs from its success callback. showAd picks
 * a view builder from the express flag or the image mode, hands the view to the listener, clears
 * the cache and starts preloading the next ad for the same position id. The static ad and manager
 * are shared by every instance, so a preload started by one instance feeds the next instance's
 * load.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.config.AdFeedManager;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Relies on state inherited from BaseExpressFeedAdImpl: mWeakActivity, mThirdPosId, mSdkId,
 * mAdData, mAdDataInfo, mRequestTime and mSerialRequestCallback. It also uses the inherited
 * onLoad, onAllAdError and report helpers.
 */
public class GroMoreExpressFeedAdImpl extends BaseExpressFeedAdImpl {
    /**
     * The single cached ad, shared across all instances. It is filled by preloadTTExpressFeedAd or
     * by a load's success callback, and set back to null in showAd once the view has been handed
     * to a listener.
     */
    public static GMNativeAd mGMNativeAd;
    /**
     * The most recently created manager, shared across instances. The callbacks read this field
     * when they fire, so they use whichever manager was assigned last, not necessarily the one
     * that issued the request.
     */
    public static AdFeedManager mAdFeedManager;
    private boolean mLoadSuccess = true;
    /**
     * Starts true so the first successful load calls showAd. showAd sets it to false.
     */
    private boolean mIsLoadedAndShow = true;

    /**
     * Wrapper passed to onLoad. Its interaction listener receives the rendered view and the show,
     * click, close and render-fail events. Until it has a listener, showAd neither clears the
     * cache nor preloads.
     */
    private GroMoreExpressFeedAdView mGDTExpressFeedAdView = null;

    /**
     * Loading begins inside the constructor. With a cached ad, the view is already built and
     * handed over by the time the constructor returns. Without one, the result arrives later
     * through the AdFeedManager callback.
     */
    public GroMoreExpressFeedAdImpl(WeakReference<Activity> activity,
                                    String callMethod,
                                    SAAllianceAdParams allianceAdParams,
                                    SAAllianceAdData adData,
                                    SAAllianceAdDataInfo adDataInfo,
                                    SAExpressFeedAdLoadListener expressFeedAdLoadListener,
                                    AdSerialRequestCallback serialRequestCallback) {
        super(activity, callMethod, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD, allianceAdParams,
                adData, adDataInfo, expressFeedAdLoadListener, serialRequestCallback);
        // Set before loading starts, because every report made during the load passes
        // mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getTTSdkVersion();
        loadTTExpressFeedAd(allianceAdParams);
    }

    /**
     * Fills the static cache without showing anything, so the next instance can take the cached
     * path. It replaces mAdFeedManager with a new manager. A failure only logs; it does not clear
     * an ad that is already cached.
     */
    public static void preloadTTExpressFeedAd(Context context, String posId) {
        mAdFeedManager = new AdFeedManager(context, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                Log.e("ADallianceLog", "Gromore feed 广告 预加载success");
                mAdFeedManager.printLoadAdInfo();
                mAdFeedManager.printLoadFailAdnInfo();
                // An empty or null list leaves the cache as it was, so it can stay null and the
                // next load requests fresh.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only the first ad is kept, even if the manager returns several.
                mGMNativeAd = ads.get(0);
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                Log.e("ADallianceLog", "Gromore广告 预加载fail" + adError.message + adError.code);
                mAdFeedManager.printLoadFailAdnInfo();
            }
        });
        mAdFeedManager.loadAdWithCallback(posId, 1, 1);
    }

    /**
     * Chooses between two paths on the static cache. With no cached ad, it validates params,
     * reports the request, and asks a new AdFeedManager for an ad. With a cached ad, it reports
     * request and load together and then binds and shows at once. The cached path never reads
     * params.
     */
    private void loadTTExpressFeedAd(SAAllianceAdParams params) {
        if (mGMNativeAd == null) {
            LogX.d(this, "load tt express feed ad, params: " + params + "; third pos id: " + mThirdPosId);
            // A null params ends the attempt: the serial callback is told it failed, then
            // onAllAdError is called with code -1. No request or report is made.
            if (params == null) {
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                onAllAdError(-1, "tt express feed ad params is null");
                return;
            }
            // 开始请求广告
            mRequestTime = System.currentTimeMillis();
            // Request report with event code 0, sent before the SDK call. The later load report
            // measures its delay from mRequestTime.
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
                    mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "",
                    "", mAdData, mAdDataInfo, 0);
            // The new manager replaces the static one. It is built from the weak activity
            // reference, which yields null if the activity has already been collected.
            mAdFeedManager = new AdFeedManager(mWeakActivity.get(), new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<GMNativeAd> ads) {
                    Log.e("ADallianceLog", "Gromore feed 广告 加载success");
                    mAdFeedManager.printLoadAdInfo();
                    mAdFeedManager.printLoadFailAdnInfo();
                    // An empty result returns early with no failure callback, so neither serial
                    // success nor serial failure is signalled.
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    mGMNativeAd = ads.get(0);
                    // The wrapper must exist before showAd runs. showAd only hands over the view,
                    // clears the cache and preloads when mGDTExpressFeedAdView has a listener.
                    mGDTExpressFeedAdView = new GroMoreExpressFeedAdView();
                    onLoad(mGDTExpressFeedAdView);

                    // Logs show info for every returned ad, although only the first is displayed.
                    for (GMNativeAd topOnFeedAd : ads) {
                        mAdFeedManager.printShowAdInfo(topOnFeedAd);
                    }
                    // True only on this instance's first load, because showAd sets the flag to
                    // false.
                    if (mIsLoadedAndShow) {
                        showAd();
                    }

                    // Counts down a play limit keyed by the origin id, the "GroMore" label and the
                    // third-party position id.
                    SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "GroMore", mThirdPosId);
                    long loadTime = System.currentTimeMillis();
                    // The load delay is the wall-clock time since the request. For example, a
                    // request at 1000 ms and a load at 1350 ms give "350".
                    long delayLoadTime = loadTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                            mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(loadTime),
                            String.valueOf(delayLoadTime), "", mAdData, mAdDataInfo, 0);
                    long renderTime = System.currentTimeMillis();
                    // Render report with code 0, sent right after the load. The later render
                    // outcomes from getExpressAdView use codes 1, 2 and 3.
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,
                            mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(renderTime), "",
                            "", mAdData);
                }

                @Override
                public void onAdLoadedFail(AdError adError) {
                    // On failure, the serial callback is told to move on, and a load report is
                    // sent with the SDK error code and a trailing 1 where success passes 0. Unlike
                    // the null-params path, onAllAdError is not called here.
                    Log.e("ADallianceLog", "Gromore广告 加载fail" + adError.message + adError.code);
                    mAdFeedManager.printLoadFailAdnInfo();
                    if (null != mSerialRequestCallback) {
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }
                    long loadTime = System.currentTimeMillis();
                    long delayLoadTime = loadTime - mRequestTime;
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                            mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(loadTime),
                            String.valueOf(delayLoadTime), String.valueOf(adError.code), mAdData, mAdDataInfo, 1);
                }
            });
            mAdFeedManager.loadAdWithCallback(mThirdPosId, 1, 1);
        } else {
            // Cached path: the request and load reports are sent back to back, so the reported
            // delay is a few milliseconds or "0".
            mRequestTime = System.currentTimeMillis();
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0,
                    mThirdPosId , mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "",
                    "", mAdData, mAdDataInfo, 0);
            SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "GroMore", mThirdPosId);
            long loadTime = System.currentTimeMillis();
            long delayLoadTime = loadTime - mRequestTime;
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1,
                    mThirdPosId , mSdkId, mThirdSdkVersion, String.valueOf(loadTime),
                    String.valueOf(delayLoadTime), "", mAdData, mAdDataInfo, 0);
            long renderTime = System.currentTimeMillis();
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,
                    mThirdPosId , mSdkId, mThirdSdkVersion, String.valueOf(renderTime), "",
                    "", mAdData);
            // onLoad runs before showAd, just as on the network path, so the wrapper is in place
            // when showAd checks for its listener. mIsLoadedAndShow is not consulted here.
            mGDTExpressFeedAdView = new GroMoreExpressFeedAdView();
            onLoad(mGDTExpressFeedAdView);
            Log.e("ADallianceLog", "Gromore广告 直接展示");
            showAd();
        }
    }

    /**
     * Builds the view for the cached ad and passes it to the wrapper's listener through
     * onRenderSuccess. For express ads the view is only an empty container at this point; the SDK
     * fills it later in the express listener's onRenderSuccess.
     */
    private void showAd() {
        // Returns without effect when no ad is cached, for example after an empty load result.
        if (mGMNativeAd == null) {
            return;
        }
        mLoadSuccess = false;
        mIsLoadedAndShow = false;
        View mAdView = null;

        // Express ads are rendered by the SDK into a container. All other ads are self-rendered
        // from layouts chosen by getAdImageMode.
        if (mGMNativeAd.isExpressAd()){
            mAdView = getExpressAdView(null, mGMNativeAd);
        } else {
            // Mode 2 goes to the small-picture builder, 3 to large, 4 to the three-image group, 5
            // and 15 to video, and 16 to vertical. Any other mode leaves mAdView null, and null is
            // what the listener receives.
            if (mGMNativeAd.getAdImageMode() == 2) {
                mAdView = getSmallAdView(null, mGMNativeAd);
            } else if (mGMNativeAd.getAdImageMode() == 3) {
                mAdView = getLargeAdView(null, mGMNativeAd);
            } else if (mGMNativeAd.getAdImageMode() == 4) {
                mAdView = getGroupAdView(null, mGMNativeAd);
            } else if (mGMNativeAd.getAdImageMode() == 5) {
                mAdView = getVideoView(null, mGMNativeAd);
            } else if (mGMNativeAd.getAdImageMode() == 16) {
                mAdView = getVerticalAdView(null, mGMNativeAd);
            } else if (mGMNativeAd.getAdImageMode() == 15) {
               mAdView = getVideoView(null, mGMNativeAd); //竖版视频也用视频样式
            }
        }

        // Without a wrapper listener, the ad stays cached and no preload starts. A later showAd on
        // this instance would reuse it.
        if (mGDTExpressFeedAdView != null
                && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
            mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderSuccess(mAdView);
            // The cache is cleared before preloading, so the next instance requests fresh unless
            // the preload succeeds first.
            mGMNativeAd = null;
            preloadTTExpressFeedAd(mWeakActivity.get(), mThirdPosId);
        }
    }

    //大图样式，1对9:16的图片
    private View getVerticalAdView(ViewGroup group, GMNativeAd ad) {
        // Inflated with no parent and attachToRoot false; the listener that receives the view
        // attaches it. The same pattern is used by each self-rendered builder.
        View convertView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.listitem_ad_vertical_pic, group, false);
        VerticalAdViewHolder viewHolder = new VerticalAdViewHolder();

        viewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
        viewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
        viewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
        viewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
        viewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        viewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);

        viewHolder.app_info = convertView.findViewById(R.id.app_info);
        viewHolder.app_name = convertView.findViewById(R.id.app_name);
        viewHolder.author_name = convertView.findViewById(R.id.author_name);
        viewHolder.package_size = convertView.findViewById(R.id.package_size);
        viewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
        viewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
        viewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
        viewHolder.version_name = convertView.findViewById(R.id.version_name);

        // The binder's ids must match views in the inflated layout, since registerView in bindData
        // uses it to locate title, description, image, icon, button, source and logo.
        viewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_vertical_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .iconImageId(R.id.iv_listitem_icon)
                .callToActionId(R.id.btn_listitem_creative)
                .sourceId(R.id.tv_listitem_ad_source)
                .logoLayoutId(R.id.tt_ad_logo)
                .build();

        // Binding happens before the image load. bindData registers the image view as clickable,
        // while Glide fills it afterwards.
        bindData(convertView, viewHolder, ad, viewHolder.viewBinder);

        // No main image URL leaves the image view empty, with no placeholder set here.
        if (ad.getImageUrl() != null) {
            Glide.with(mWeakActivity.get()).load(ad.getImageUrl()).into(viewHolder.mVerticalImage);
        }
        return convertView;
    }

    //视频样式
    private View getVideoView(ViewGroup group, GMNativeAd ad) {
        // Starts as null so that, if inflation fails, the catch block returns null. If a later
        // step throws, the partly bound view is returned.
        View convertView = null;
        try {
            convertView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.listitem_ad_large_video, group, false);
            VideoAdViewHolder viewHolder = new VideoAdViewHolder();
            viewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
            viewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
            viewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
            viewHolder.videoView = convertView.findViewById(R.id.iv_listitem_video);
            viewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
            viewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
            viewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
            viewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);

            viewHolder.app_info = convertView.findViewById(R.id.app_info);
            viewHolder.app_name = convertView.findViewById(R.id.app_name);
            viewHolder.author_name = convertView.findViewById(R.id.author_name);
            viewHolder.package_size = convertView.findViewById(R.id.package_size);
            viewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
            viewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
            viewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
            viewHolder.version_name = convertView.findViewById(R.id.version_name);

            // Video ads bind the frame layout as the media view instead of a main image, so no
            // Glide image load follows.
            GMViewBinder binder = new GMViewBinder.Builder(R.layout.listitem_ad_large_video)
                    .titleId(R.id.tv_listitem_ad_title)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .descriptionTextId(R.id.tv_listitem_ad_desc)
                    .mediaViewIdId(R.id.iv_listitem_video)
                    .callToActionId(R.id.btn_listitem_creative)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .iconImageId(R.id.iv_listitem_icon)
                    .build();
            viewHolder.viewBinder = binder;
            // The video events are received but not acted on; every method has an empty body.
            ad.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoError(AdError adError) {
                }
            });
            bindData(convertView, viewHolder, ad, binder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    //大图样式
    private View getLargeAdView(ViewGroup group, GMNativeAd ad) {
        // Same steps as the vertical builder, using the large-picture layout and the mLargeImage
        // slot.
        View convertView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.listitem_ad_large_pic, group, false);
        LargeAdViewHolder viewHolder = new LargeAdViewHolder();

        viewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
        viewHolder.mLargeImage = convertView.findViewById(R.id.iv_listitem_image);
        viewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
        viewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);

        viewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        viewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);

        viewHolder.app_info = convertView.findViewById(R.id.app_info);
        viewHolder.app_name = convertView.findViewById(R.id.app_name);
        viewHolder.author_name = convertView.findViewById(R.id.author_name);
        viewHolder.package_size = convertView.findViewById(R.id.package_size);
        viewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
        viewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
        viewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
        viewHolder.version_name = convertView.findViewById(R.id.version_name);

        viewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build();

        bindData(convertView, viewHolder, ad, viewHolder.viewBinder);

        // Glide loads the single main image after binding; without a URL the view stays empty.
        if (ad.getImageUrl() != null) {
            Glide.with(mWeakActivity.get()).load(ad.getImageUrl()).into(viewHolder.mLargeImage);
        }

        return convertView;
    }

    //三图样式
    private View getGroupAdView(ViewGroup group, GMNativeAd ad) {
        // The three-image layout. Three separate image views are bound as group images 1 to 3.
        View convertView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.listitem_ad_group_pic, group, false);
        GroupAdViewHolder viewHolder = new GroupAdViewHolder();
        viewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
        viewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.mGroupImage1 = convertView.findViewById(R.id.iv_listitem_image1);
        viewHolder.mGroupImage2 = convertView.findViewById(R.id.iv_listitem_image2);
        viewHolder.mGroupImage3 = convertView.findViewById(R.id.iv_listitem_image3);
        viewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
        viewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);

        viewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        viewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);

        viewHolder.app_info = convertView.findViewById(R.id.app_info);
        viewHolder.app_name = convertView.findViewById(R.id.app_name);
        viewHolder.author_name = convertView.findViewById(R.id.author_name);
        viewHolder.package_size = convertView.findViewById(R.id.package_size);
        viewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
        viewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
        viewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
        viewHolder.version_name = convertView.findViewById(R.id.version_name);

        // The main image id and group image 1 point at the same view, so both bindings target the
        // first picture.
        viewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_group_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image1)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .groupImage1Id(R.id.iv_listitem_image1)
                .groupImage2Id(R.id.iv_listitem_image2)
                .groupImage3Id(R.id.iv_listitem_image3)
                .build();

        bindData(convertView, viewHolder, ad, viewHolder.viewBinder);

        // Images load only when the list holds at least three URLs. With two or fewer, all three
        // views stay empty. Entries after the third are ignored.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            String image1 = ad.getImageList().get(0);
            String image2 = ad.getImageList().get(1);
            String image3 = ad.getImageList().get(2);

            // Each of the first three URLs is checked separately, so a null entry leaves only its
            // own view empty.
            if (image1 != null) {
                Glide.with(mWeakActivity.get()).load(image1).into(viewHolder.mGroupImage1);
            }

            if (image2 != null) {
                Glide.with(mWeakActivity.get()).load(image2).into(viewHolder.mGroupImage2);
            }

            if (image3 != null) {
                Glide.with(mWeakActivity.get()).load(image3).into(viewHolder.mGroupImage3);
            }
        }
        return convertView;
    }

    /**
     * Builds a container for an SDK-rendered ad and wires its dislike, click, show and render
     * callbacks. It then starts the render. The returned view is empty until the SDK reports
     * render success and the ad's own view is placed inside.
     */
    private View getExpressAdView(ViewGroup group, GMNativeAd ad) {
        View convertView = null;
        try {
            convertView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.listitem_ad_native_express, group, false);

            ExpressAdViewHolder expressViewHolder = new ExpressAdViewHolder();
            expressViewHolder.mAdContainerView = convertView.findViewById(R.id.iv_listitem_express);
            // The holder is stored as the view's tag. The render callback reaches the container
            // through the captured local holder.
            convertView.setTag(expressViewHolder);

            // The dislike callback is registered only when the ad supports dislike.
            if (ad.hasDislike()) {
                ad.setDislikeCallback(mWeakActivity.get(), new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        removeAdView();
                        if (null != mGDTExpressFeedAdView && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                            mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClose();
                        }
                        // A dislike selection is reported with codes 8, 1, 2, where a click uses
                        // 8, 1, 0.
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                                1, 2, mThirdPosId, mSdkId,
                                String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
            }
            ad.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    // A click sends the CA monitor report, notifies the wrapper listener, then
                    // sends a console click event.
                    reportCAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD, mThirdPosId);
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClick();
                    }
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                            1, 0, mThirdPosId, mSdkId,
                            String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                }

                @Override
                public void onAdShow() {
                    // An exposure sends the PA monitor report and notifies the listener. It sets
                    // the shared static sdkType__ to 1, then sends an SSP result and an exposure
                    // event with code 7.
                    reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD, mThirdPosId);
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdShow();
                    }
                    SAAllianceAdImpl.sdkType__ = 1;
                    // Both time arguments are the original request time, not the show time.
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1, mThirdPosId , mSdkId, mThirdSdkVersion,
                            String.valueOf(mRequestTime), String.valueOf(mRequestTime),
                            "", mAdData, mAdDataInfo, 0);
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7,
                            1, 0, mThirdPosId, mSdkId,
                            String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                }

                @Override
                public void onRenderFail(final View view, final String msg, final int errorCode) {
                    // Render failure goes to the listener as (errorCode, msg), then is reported as
                    // render result 2 with the code as text.
                    if (mGDTExpressFeedAdView != null && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                        mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderFail(errorCode, msg);
                    }
                    reportAdRenderResultConsoleMessage(2, String.valueOf(errorCode));
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    // The SDK view is attached only when the container was found in the layout.
                    // The report and serial steps below run either way.
                    if (expressViewHolder.mAdContainerView != null) {
                        View adView = ad.getExpressView();
                        int w = -1;
                        int h = -2;
                        // Width -1 and height -2 match ViewGroup.LayoutParams MATCH_PARENT and
                        // WRAP_CONTENT, which are the defaults. When neither is a default, the ad is
                        // stretched to screen width and keeps its aspect ratio. For example, 600 x
                        // 300 on a 1080 px screen gives 1080 x 540.
                        if (width != -1 && height != -2) {
                            int screenWidth = UIUtils.getScreenWidth(mWeakActivity.get());
                            w = screenWidth;
                            h = (int) (screenWidth * height / width);
                        }
                        if (adView != null) {
                            // The SDK view is detached from any previous parent first, because
                            // Android throws if a view that already has a parent is added to
                            // another.
                            UIUtils.removeFromParent(adView);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                            // Clearing the container first keeps it at most one ad view, even if
                            // render success fires more than once.
                            expressViewHolder.mAdContainerView.removeAllViews();
                            expressViewHolder.mAdContainerView.addView(adView, params);
                        }
                    }
                    String crequestid = mAdData.getCrequestid();
                    long currentTime = System.currentTimeMillis();
                    // realTime is measured from the request time recorded under this ad's
                    // crequestid, not from mRequestTime.
                    long realTime = currentTime - SAAllianceAdConsoleConstant.getRequestTime(crequestid);
                    if (mAdDataInfo != null) {
                        // Only the first render success per mAdDataInfo marks the result and goes
                        // on to signal serial success and report result 1. Any later success
                        // reports render code 3 and returns. When mAdDataInfo is null, every
                        // success takes the full path.
                        if (mAdDataInfo.getAdRenderResult()) {
                            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(3,
                                    mThirdPosId, mSdkId, mThirdSdkVersion, String.valueOf(currentTime),
                                    String.valueOf(realTime), "", mAdData);
                            return;
                        } else {
                            mAdDataInfo.setAdRenderResult(true);
                        }
                    }
                    if (null != mSerialRequestCallback) {
                        mSerialRequestCallback.onAdSerialRequestSuccess();
                    }
                    reportAdRenderResultConsoleMessage(1, "");
                }
            });
            // The video events of the express ad are received but not acted on.
            ad.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoError(AdError adError) {
                }
            });

            // Rendering is asynchronous, so convertView is returned before onRenderSuccess or
            // onRenderFail fires.
            ad.render();

        } catch (Exception e) {
            // Any exception while wiring is printed. The method returns null or the partly wired
            // container instead of rethrowing.
            e.printStackTrace();
        }
        return convertView;
    }

    //小图样式
    private View getSmallAdView(ViewGroup group, GMNativeAd ad) {
        // Same steps as the large builder, with the small-picture layout and the mSmallImage slot.
        // This builder does not assign mLogo.
        View convertView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.listitem_ad_small_pic, group, false);
        SmallAdViewHolder viewHolder = new SmallAdViewHolder();
        viewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
        viewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.mSmallImage = convertView.findViewById(R.id.iv_listitem_image);
        viewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
        viewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
        viewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
        viewHolder.app_info = convertView.findViewById(R.id.app_info);
        viewHolder.app_name = convertView.findViewById(R.id.app_name);
        viewHolder.author_name = convertView.findViewById(R.id.author_name);
        viewHolder.package_size = convertView.findViewById(R.id.package_size);
        viewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
        viewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
        viewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
        viewHolder.version_name = convertView.findViewById(R.id.version_name);
        viewHolder.viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_small_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .sourceId(R.id.tv_listitem_ad_source)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .build();

        bindData(convertView, viewHolder, ad, viewHolder.viewBinder);

        // The single main image is loaded by Glide after binding; without a URL the view stays
        // empty.
        if (ad.getImageUrl() != null) {
            Glide.with(mWeakActivity.get()).load(ad.getImageUrl()).into(viewHolder.mSmallImage);
        }
        return convertView;
    }

    /**
     * 将AdView渲染到convertView上
     *
     * @param convertView
     * @param viewHolder
     * @param ad
     */
    private void bindData(View convertView, AdViewHolder viewHolder, GMNativeAd ad, GMViewBinder binder) {
        // The dislike icon is shown only for ads that support dislike; otherwise it is hidden
        // where the layout has one.
        if (ad.hasDislike()) {
            // The dialog is fetched at bind time and kept by the click listener, so every tap
            // reuses the same dialog.
            final GMAdDislike ttAdDislike = ad.getDislikeDialog(mWeakActivity.get());
            viewHolder.mDislike.setVisibility(View.VISIBLE);
            viewHolder.mDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ttAdDislike.showDislikeDialog();
                    ttAdDislike.setDislikeCallback(new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // The dislike selection does the same as in the express path:
                            // removeAdView, the listener's onAdClose, then a report with codes 8,
                            // 1, 2.
                            removeAdView();
                            if (null != mGDTExpressFeedAdView && mGDTExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                                mGDTExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClose();
                            }
                            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(8,
                                    1, 2, mThirdPosId, mSdkId,
                                    String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);
                        }

                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onRefuse() {
                        }
                    });
                }
            });
        } else {
            if (viewHolder.mDislike != null) {
                viewHolder.mDislike.setVisibility(View.GONE);
            }
        }

        // Fills or hides the download-app panel before the SDK registration below.
        setDownLoadAppInfo(ad, viewHolder);

        // Self-rendered ads get the shared mTTNativeAdListener. Express ads get their own listener
        // in getExpressAdView and never pass through here.
        ad.setNativeAdListener(mTTNativeAdListener);

        // The root view and the shared text and icon views are always clickable. The image views
        // of the holder subtype are added next.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(convertView);
        clickViews.add(viewHolder.mSource);
        clickViews.add(viewHolder.mTitle);
        clickViews.add(viewHolder.mDescription);
        clickViews.add(viewHolder.mIcon);

        // The instanceof chain picks the subtype's images: one picture for large, small and
        // vertical, the media frame for video, and three pictures for group.
        if (viewHolder instanceof LargeAdViewHolder) {
            clickViews.add(((LargeAdViewHolder) viewHolder).mLargeImage);
        } else if (viewHolder instanceof SmallAdViewHolder) {
            clickViews.add(((SmallAdViewHolder) viewHolder).mSmallImage);
        } else if (viewHolder instanceof VerticalAdViewHolder) {
            clickViews.add(((VerticalAdViewHolder) viewHolder).mVerticalImage);
        } else if (viewHolder instanceof VideoAdViewHolder) {
            clickViews.add(((VideoAdViewHolder) viewHolder).videoView);
        } else if (viewHolder instanceof GroupAdViewHolder) {
            clickViews.add(((GroupAdViewHolder) viewHolder).mGroupImage1);
            clickViews.add(((GroupAdViewHolder) viewHolder).mGroupImage2);
            clickViews.add(((GroupAdViewHolder) viewHolder).mGroupImage3);
        }

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(viewHolder.mCreativeButton);
        // Registers the root, the click views and the button as the creative view with the SDK.
        // The root is cast to ViewGroup, so each layout's root must be a ViewGroup.
        ad.registerView((ViewGroup) convertView, clickViews, creativeViews, binder);

        viewHolder.mTitle.setText(ad.getTitle());
        viewHolder.mDescription.setText(ad.getDescription());
        // An empty or null source falls back to a fixed label, so the source line is never blank.
        viewHolder.mSource.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());

        // The icon is loaded only when a URL exists; otherwise the icon view keeps whatever the
        // layout sets.
        String iconUrl = ad.getIconUrl();
        if (iconUrl != null) {
            Glide.with(mWeakActivity.get()).load(iconUrl).into(viewHolder.mIcon);
        }

        Button creativeBtn = viewHolder.mCreativeButton;
        int interactionType = ad.getInteractionType();
        // Interaction type 4 shows the ad's action text or a default download label. Type 5 always
        // shows a fixed call label. Types 2 and 3 show the action text or a default details label.
        // Any other value hides the button.
        switch (interactionType) {
            case 4:
                creativeBtn.setVisibility(View.VISIBLE);
                creativeBtn.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                break;
            case 5:
                creativeBtn.setVisibility(View.VISIBLE);
                creativeBtn.setText("立即拨打");
                break;
            case 2:
            case 3:
                creativeBtn.setVisibility(View.VISIBLE);
                creativeBtn.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            default:
                creativeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to every self-rendered ad by bindData. Both callbacks have empty bodies.
     */
    GMNativeAdListener mTTNativeAdListener = new GMNativeAdListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {
        }
    };

    //设置下载类广告可以显示的信息内容
    private void setDownLoadAppInfo(GMNativeAd ad, AdViewHolder viewHolder) {
        // A null holder is ignored. A null ad or missing app info hides the whole app_info panel.
        if (viewHolder == null) {
            return;
        }
        if (ad == null || ad.getNativeAdAppInfo() == null) {
            viewHolder.app_info.setVisibility(View.GONE);
        } else {
            viewHolder.app_info.setVisibility(View.VISIBLE);
            TTNativeAdAppInfo appInfo = ad.getNativeAdAppInfo();
            // Each line is a fixed label plus the raw value. The package size is shown as its byte
            // count with no unit conversion.
            viewHolder.app_name.setText("应用名称：" + appInfo.getAppName());
            viewHolder.author_name.setText("开发者：" + appInfo.getAuthorName());
            viewHolder.package_size.setText("包大小：" + appInfo.getPackageSizeBytes());
            viewHolder.permissions_url.setText("权限url:" + appInfo.getPermissionsUrl());
            viewHolder.privacy_agreement.setText("隐私url：" + appInfo.getPrivacyAgreement());
            viewHolder.version_name.setText("版本号：" + appInfo.getVersionName());
            // The permission map is flattened to text by getPermissionsContent. A null map gives
            // an empty string after the label.
            viewHolder.permissions_content.setText("权限内容:" + getPermissionsContent(appInfo.getPermissionsMap()));
        }
    }

    //拼接app的权限内容
    private String getPermissionsContent(Map<String, String> permissionsMap) {
        // A null map yields "" rather than throwing.
        if (null == permissionsMap) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        Set<String> keyValues = permissionsMap.keySet();

        // Each entry becomes "key : value \n" in keySet iteration order. For example, {"CAMERA":
        // "x"} gives "CAMERA : x \n", and an empty map gives "".
        for (String str : keyValues) {
            buffer.append(str + " : " + permissionsMap.get(str) + " \n");
        }
        return buffer.toString();
    }

    /**
     * Called on each dislike selection just before the listener's onAdClose; the body is empty.
     */
    private void removeAdView() {
    }

    /**
     * Views and binder shared by every self-rendered layout. bindData works on this base type and
     * reaches the image views through the subclasses.
     */
    private static class AdViewHolder {
        TextView mTitle;
        TextView mSource;
        TextView mDescription;
        ImageView mDislike;
        GMViewBinder viewBinder;
        ImageView mIcon;
        RelativeLayout mLogo;
        Button mCreativeButton;

        LinearLayout app_info;
        TextView app_name;
        TextView author_name;
        TextView package_size;
        TextView permissions_url;
        TextView permissions_content;
        TextView privacy_agreement;
        TextView version_name;
    }

    /**
     * Adds the single large picture that bindData registers as clickable.
     */
    private static class LargeAdViewHolder extends AdViewHolder {
        ImageView mLargeImage;
    }

    /**
     * Adds the small picture view for the small-image layout.
     */
    private static class SmallAdViewHolder extends AdViewHolder {
        ImageView mSmallImage;
    }

    /**
     * Adds the picture view used by the vertical layout.
     */
    private static class VerticalAdViewHolder extends AdViewHolder {
        ImageView mVerticalImage;
    }

    /**
     * The frame layout bound as the SDK media view for video ads.
     */
    private static class VideoAdViewHolder extends AdViewHolder {
        FrameLayout videoView;
    }

    /**
     * Three picture views, filled only when the ad supplies at least three image URLs.
     */
    private static class GroupAdViewHolder extends AdViewHolder {
        ImageView mGroupImage1;
        ImageView mGroupImage2;
        ImageView mGroupImage3;
    }

    /**
     * Not an AdViewHolder, so express ads never go through bindData. It holds only the frame that
     * receives the SDK-rendered view.
     */
    private static class ExpressAdViewHolder {
        FrameLayout mAdContainerView;
    }
}
