/*
 * Shows one Kuaishou feed ad in the activity's ListView with id feed_list as soon as an instance
 * is built, and keeps one ad preloaded for the next instance. Static fields hold the preloaded
 * list, the list view and the adapter, so every instance and every late callback shares them. If
 * index 0 of mFeedList holds an ad, the show binds it at once and starts a new preload; otherwise
 * it requests one ad live and fills the adapter's list when it arrives. Each path reports to the
 * console manager and calls onLoad; failures call onAdSerialRequestFail.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.manager.AdSerialRequestCallback;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.anythink.nativead.api.ATNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KuaishouExpressFeedAdImpl extends BaseExpressFeedAdImpl {


    /**
     * Static, so the state is shared by every instance. A null mFeedList, or one holding no ad
     * yet, means a live request is needed. A list holding an ad means the next show consumes the
     * preload.
     */
    public static List<KsFeedAd> mFeedList;
    /**
     * Looked up again on every show. The live-request callbacks read this static field when they
     * fire, so they mark loading finished or failed on whichever list view the latest show stored.
     */
    public static LoadMoreListView mListView;
    /**
     * The adapter most recently set on mListView. The live-load callback calls
     * notifyDataSetChanged through this static field rather than through a local, so it refreshes
     * whichever adapter is current when the ad arrives.
     */
    public static FeedListAdapter mFeedListAdapter;

    ATNative[] atNatives = new ATNative[1];

    /**
     * Kept for the live request, which parses it with Long.parseLong; a non-numeric id throws
     * NumberFormatException before any report is sent.
     */
    String thirdPosId_;
    /**
     * The view object passed to onLoad on either path. Its interaction listener is read after
     * onLoad returns and receives onAdShow only when it is non-null.
     */
    KuaishouExpressFeedAdView interstitialAdView;

    /**
     * The base receives the Kuaishou platform constant as its sdkId. The show runs inside the
     * constructor, so on return it has bound an ad, called the fail callback, or left a live
     * request pending. The activity in mWeakActivity must still be alive, since the show
     * dereferences it without a null check.
     */
    public KuaishouExpressFeedAdImpl(WeakReference<Activity> mWeakActivity,
                                     String mThirdPosId,
                                     SAAllianceAdParams mAdParams,
                                     SAAllianceAdData mAdData,
                                     SAAllianceAdDataInfo mAdDataInfo,
                                     SAExpressFeedAdLoadListener adListener,
                                     AdSerialRequestCallback serialRequestCallback) {

        super(mWeakActivity, mThirdPosId, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD,
                mAdParams, mAdData, mAdDataInfo, adListener, serialRequestCallback);
        // Set before the show starts, because every report sent from showPatchADkuaishou_ passes
        // mThirdSdkVersion.
        mThirdSdkVersion = SAAllianceAdConsoleConstant.getKuaishouSdkVersion();
        thirdPosId_ = mThirdPosId;

        showPatchADkuaishou_();

    }

    /**
     * Requests one ad for the given numeric position id and keeps the first non-null ad it returns
     * at index 0 of a new list published in mFeedList. For example, a returned [null, adA, adB]
     * leaves mFeedList as [adA]. A returned [null] leaves [null], and an empty or null result
     * leaves []; the show treats both of these as having no preload and loads live.
     */
    public static void preloadPatchADkuaishou_(String mThirdPosId) {


        long posId = Long.parseLong(mThirdPosId);

        // The list is assigned before the request returns. A show that follows takes the preloaded
        // branch only once this load has placed an ad; a failed load clears it.
        final List<KsFeedAd> feedList = new ArrayList<>();
        mFeedList = feedList;
        final KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {

                Log.e("ADallianceLog", "KuaiShou feed 预加载失败 " + code + msg);

                // Clears the field only if it still holds this call's list, so an error from an
                // earlier preload cannot wipe a later preload that is still pending.
                if (mFeedList == feedList) {
                    mFeedList = null;
                }

            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {

                // Set on every success callback, including one that returns no ads, because it
                // runs before the emptiness check.
                SAAllianceAdImpl.sdkType__ = 3;

                if (list == null || list.isEmpty()) {
                    return;
                }

                // Reserves index 0 so that set(0, ...) below can run; set on an empty ArrayList
                // throws IndexOutOfBoundsException.
                for (int i = 0; i < 1; i++) {

                    feedList.add(null);

                }

                for (KsFeedAd ksFeedAd : list) {
                    if (ksFeedAd == null) {
                        continue;
                    }

                    // A placeholder listener; FeedListAdapter replaces it with its own, which
                    // handles dislike, each time the ad row is bound.
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onDislikeClicked() {

                        }
                    });

                    ksFeedAd.setVideoPlayConfig(
                            new KsAdVideoPlayConfig
                                    .Builder()
                                    .videoSoundEnable(false)//设置视频播放为免声音播放
                                    .dataFlowAutoStart(false)//设置wifi环境下再自动播放
                                    .build());

                    feedList.set(0, ksFeedAd);


                    Log.e("ADallianceLog", "KuaiShou feed 预加载完成 ");

                    // Only the first non-null ad is kept; the rest of the returned list is
                    // ignored.
                    break;
                }

            }
        });

    }

    /**
     * Picks the preload or live path from the state of the static mFeedList. A missing feed_list
     * view ends the show with only the fail callback, before any report is sent.
     */
    private void showPatchADkuaishou_() {

        mListView = mWeakActivity.get().findViewById(R.id.feed_list);
        if (mListView == null) {
            if (mSerialRequestCallback != null) {
                mSerialRequestCallback.onAdSerialRequestFail();
            }
            return;
        }

        // No preloaded ad is ready, so the ad is requested live and bound when it arrives.
        if (mFeedList == null || mFeedList.isEmpty() || mFeedList.get(0) == null) {

            // Parsed before the start report, so an invalid id throws here and nothing is
            // reported.
            long posId = Long.parseLong(thirdPosId_);

            // Start stamp for the cost sent in the end report: a request started at 1000 ms whose
            // callback fires at 1350 ms reports a cost of "350".
            mRequestTime = System.currentTimeMillis();

            // Start report. The same call is made with first argument 1 when the request ends, and
            // its last argument is 1 on the error path and 0 on success.
            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId,
                    mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo,
                    0);

            mListView = mWeakActivity.get().findViewById(R.id.feed_list);
            // The adapter wraps this empty list, so the view shows no rows until the callback
            // fills index 0 and calls notifyDataSetChanged.
            final List<KsFeedAd> feedList = new ArrayList<>();
            mFeedListAdapter = new FeedListAdapter(mWeakActivity.get(), feedList);

            if (mListView == null) {

                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }

                return;
            }

            mListView.setAdapter(mFeedListAdapter);

            // With no load manager the show fails after the start report, with no matching end
            // report.
            if (KsAdSDK.getLoadManager() == null) {
                if (mSerialRequestCallback != null) {
                    mSerialRequestCallback.onAdSerialRequestFail();
                }
                return;
            }
            final KsScene scene = new KsScene.Builder(posId).adNum(1).build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {

                    // The fail callback fires first, then the log, then the end report with the
                    // error code, and last the error state on the list view.
                    if (mSerialRequestCallback != null) {
                        mSerialRequestCallback.onAdSerialRequestFail();
                    }

                    Log.e("ADallianceLog", "快手广告 " + msg + code);

                    long requestTime = System.currentTimeMillis();

                    long costTime = requestTime - mRequestTime;

                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId,
                            mSdkId, mThirdSdkVersion, String.valueOf(requestTime), String.valueOf(costTime), String.valueOf(code), mAdData, mAdDataInfo,
                            1);


                    if (mListView != null) {
                        mListView.setLoadingError();
                    }

                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {

                    // An empty result fails the request and shows the loading error, but sends no
                    // end report and does not call onLoad.
                    if (list == null || list.isEmpty()) {
                        if (mSerialRequestCallback != null) {
                            mSerialRequestCallback.onAdSerialRequestFail();
                        }
                        if (mListView != null) {
                            mListView.setLoadingError();
                        }
                        return;
                    }

                    long requestTime = System.currentTimeMillis();

                    long costTime = requestTime - mRequestTime;

                    // onLoad fires only after the list has been checked for emptiness above.
                    interstitialAdView = new KuaishouExpressFeedAdView();
                    onLoad(interstitialAdView);

                    reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD, mThirdPosId);

                    if (interstitialAdView.getExpressFeedAdInteractionListener() != null) {
                        interstitialAdView.getExpressFeedAdInteractionListener().onAdShow();
                    }

                    SAAllianceAdImpl.sdkType__ = 3;

                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1, mThirdPosId,
                            mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), String.valueOf(mRequestTime), "", mAdData, mAdDataInfo, 0);


                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);


                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId,
                            mSdkId, mThirdSdkVersion, String.valueOf(requestTime), String.valueOf(costTime), "", mAdData, mAdDataInfo,
                            0);

                    if (mListView != null) {
                        mListView.setLoadingFinish();
                    }

                    // Same slot reservation as in the preload, so the list becomes [ad] once
                    // set(0, ...) runs.
                    for (int i = 0; i < 1; i++) {

                        feedList.add(null);

                    }

                    for (KsFeedAd ksFeedAd : list) {
                        if (ksFeedAd == null) {
                            continue;
                        }

                        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {

                            }


                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onDislikeClicked() {

                            }
                        });

                        ksFeedAd.setVideoPlayConfig(
                                new KsAdVideoPlayConfig
                                        .Builder()
                                        .videoSoundEnable(false)//设置视频播放为免声音播放
                                        .dataFlowAutoStart(false)//设置wifi环境下再自动播放
                                        .build());


                        feedList.set(0, ksFeedAd);

                        // Runs at most once, and only when a non-null ad is found. If every
                        // returned entry is null, the list stays [null] and shows one normal row
                        // with no count-down.
                        SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "快手", mThirdPosId);

                        break;
                    }

                    // Uses the static adapter, so the rows redraw in whichever adapter the latest
                    // show installed; when no other show has run meanwhile, that is the adapter
                    // wrapping feedList.
                    mFeedListAdapter.notifyDataSetChanged();
                }
            });

        } else {


            // Preloaded path. The start and end stamps are taken a few statements apart with no
            // request between them, so the reported cost is close to 0 ms.
            mRequestTime = System.currentTimeMillis();

            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(0, mThirdPosId,
                    mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), "", "", mAdData, mAdDataInfo,
                    0);

            mListView = mWeakActivity.get().findViewById(R.id.feed_list);

            // The adapter wraps the preloaded list object itself, so appending to mFeedList below
            // adds a row to this adapter. Clearing the static field afterwards leaves the
            // adapter's own reference and its rows intact.
            mFeedListAdapter = new FeedListAdapter(mWeakActivity.get(), mFeedList);

            mListView.setAdapter(mFeedListAdapter);


            long requestTime = System.currentTimeMillis();

            long costTime = requestTime - mRequestTime;

            interstitialAdView = new KuaishouExpressFeedAdView();
            onLoad(interstitialAdView);

            reportPAMonitor(SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD, mThirdPosId);


            if (interstitialAdView.getExpressFeedAdInteractionListener() != null) {
                interstitialAdView.getExpressFeedAdInteractionListener().onAdShow();
            }

            SAAllianceAdImpl.sdkType__ = 3;

            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSSPResult(1, mThirdPosId,
                    mSdkId, mThirdSdkVersion, String.valueOf(mRequestTime), String.valueOf(mRequestTime), "", mAdData, mAdDataInfo, 0);


            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkExposureAndClick(7, 1, 0, mThirdPosId, mSdkId, String.valueOf(System.currentTimeMillis()), mThirdSdkVersion, "", mAdData, mAdDataInfo);


            SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageThirdSdkInterface(1, mThirdPosId,
                    mSdkId, mThirdSdkVersion, String.valueOf(requestTime), String.valueOf(costTime), "", mAdData, mAdDataInfo,
                    0);

            if (mListView != null) {
                mListView.setLoadingFinish();
            }

            // Appends a null slot, which renders as a normal row. The list becomes [ad, null].
            for (int i = 0; i < 1; i++) {

                mFeedList.add(null);

            }

            // Decremented once the preloaded ad has arrived.
            SAAllianceAdImpl.countDownlimitTimesPlayCount(mAdDataInfo.originID, "快手", mThirdPosId);

            // Redraws with the two rows [ad, null]: the ad followed by "ListView item 1".
            mFeedListAdapter.notifyDataSetChanged();

            Log.e("ADallianceLog", "KuaiShou feed 预加载展示完成 ");

            // the preloaded ad has been shown; start preloading the next one
            mFeedList = null;

            // Starts a fresh preload with a new list, so the next instance takes the preloaded
            // path only after this request delivers an ad.
            preloadPatchADkuaishou_(mThirdPosId);

        }
    }

    /**
     * Adapts a list of ads in which null entries stand for plain rows. It holds the caller's list
     * by reference, so changes made by the show or by dislike appear after notifyDataSetChanged.
     * The shown callers always pass a non-null list.
     */
    public static class FeedListAdapter extends BaseAdapter {

        public Context mContext;

        public List<KsFeedAd> mFeedList;

        public FeedListAdapter(Context context, List<KsFeedAd> list) {
            mContext = context;
            mFeedList = list;
        }

        @Override
        public int getCount() {
            return mFeedList.size();
        }

        @Override
        public KsFeedAd getItem(int position) {
            return mFeedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let ListView recycle ad rows and plain rows separately, so each
            // convertView's tag holds the holder kind its getTag cast expects.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 for an ad, 0 for a null entry; the list [ad, null] yields types 1 and 0.
            KsFeedAd item = getItem(position);
            if (item != null) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final KsFeedAd ksFeedAd = getItem(position);
            int type = getItemViewType(position);
            if (type == 1) {
                return getAdItemView(convertView, parent, ksFeedAd);
            } else {
                return getNormalItemView(convertView, parent, position);
            }
        }

        public View getAdItemView(View convertView, ViewGroup parent, final KsFeedAd ksFeedAd) {

            AdViewHolder adViewHolder;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.feed_list_item_ad_container, parent,
                        false);
                adViewHolder = new AdViewHolder(view);
                view.setTag(adViewHolder);
            } else {
                view = convertView;
                adViewHolder = (AdViewHolder) convertView.getTag();
            }

            // Replaces any earlier listener each time the row is bound. Dislike removes this ad
            // from the list and redraws, so [ad, null] becomes [null] and only the row "ListView
            // item 0" remains.
            ksFeedAd.setAdInteractionListener(
                    new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onDislikeClicked() {
                            mFeedList.remove(ksFeedAd);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {

                        }

                    });

            // Attached only when it has no parent: an Android View can have just one parent, and
            // adding an attached view throws IllegalStateException. When the view is still
            // attached, the container is left as it is.
            View adView = ksFeedAd.getFeedView(mContext);

            if (adView != null && adView.getParent() == null) {

                // Clears whatever ad view a recycled container still holds before adding this one.
                adViewHolder.mAdContainer.removeAllViews();
                adViewHolder.mAdContainer.addView(adView);

            }

            return view;
        }

        public View getNormalItemView(View convertView, ViewGroup parent, int position) {
            NormalViewHolder normalViewHolder;
            View view;
            if (convertView == null) {
                normalViewHolder = new NormalViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.native_item_normal, parent,
                        false);
                normalViewHolder.textView = view.findViewById(R.id.tv);
                view.setTag(normalViewHolder);
            } else {
                view = convertView;
                normalViewHolder = (NormalViewHolder) convertView.getTag();
            }
            // Plain rows are labelled by position, so position 1 reads "ListView item 1".
            normalViewHolder.textView.setText(String.format("ListView item %d", position));
            return view;
        }

        public static class NormalViewHolder {
            TextView textView;
        }

        /**
         * Resolves the feed_container frame once per inflated ad row, so rebinding a recycled row
         * skips the lookup.
         */
        public static class AdViewHolder {
            FrameLayout mAdContainer;

            AdViewHolder(View view) {
                mAdContainer = view.findViewById(R.id.feed_container);
            }
        }
    }

}
