/*
 * Serves a direct rewarded video from the SSP's own ad data by starting NMRewardVideoActivity
 * instead of calling a third-party SDK. Construction validates the params and video URL, hands an
 * NMRewardVideoAdView to onLoad, reports the render start, and then starts the activity. The
 * instance is published through the static NMRewardVideoActivity.mNMRewardVideoImpl field. The
 * INMRewardVideoControlCallback methods forward events to the view's interaction listener, finish
 * the given activity on close, completion or error, and fill the static __LEMON__ fields of
 * SAAllianceAdParams at show and click time.
 */
package com.seldenix.ssp.ad.impl.reward;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;

public class NMRewardVideoAdImpl extends BaseRewardVideoAdImpl implements INMRewardVideoControlCallback {

    private NMRewardVideoAdView mNMRewardVideoAdView = null;

    public NMRewardVideoAdImpl(WeakReference<Activity> activityRef, SAAllianceAdParams params, SAAllianceAdData allianceAdData, SAAllianceAdDataInfo adDataInfo, SARewardVideoAdLoadListener rewardVideoAdLoadListener) {
        // An empty slot id, an empty platform type and a null serial request callback go to the
        // base class; loading starts in the constructor.
        super(activityRef, "", "", params, allianceAdData,adDataInfo,rewardVideoAdLoadListener,null);
        loadNMRewardVideoAd(params);
    }

    private void loadNMRewardVideoAd(SAAllianceAdParams params) {
        LogX.d(this, "load nm reward video ad, params: " + params + "; third pos id: " + mThirdPosId);
        // A null params or a missing video URL ends the load with onAllAdError(-1, ...) before any
        // view or activity is created.
        if (params == null) {
            onAllAdError(-1, "nm reward video ad params is null");
            return;
        }
        if (mAdData.getMaterial().getVideourl() == null) {
            onAllAdError(-1, "nm reward video ad url is null");
            return;
        }
        mNMRewardVideoAdView = new NMRewardVideoAdView();
        onLoad(mNMRewardVideoAdView);
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(System.currentTimeMillis()),"","",mAdData);

        // Set before startActivity; a later load replaces it, so only the latest instance is
        // reachable through this static field.
        NMRewardVideoActivity.mNMRewardVideoImpl = this;
        Intent intent = new Intent(mWeakActivity.get(), NMRewardVideoActivity.class);
        // The ad data travels to the activity as an intent extra under the key
        // extra_name_land_page_ad_data.
        intent.putExtra("extra_name_land_page_ad_data", mAdData);
        mWeakActivity.get().startActivity(intent);
    }

    @Override
    public void onNMRewardVideoAdShow() {
        if (mNMRewardVideoAdView != null && mNMRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mNMRewardVideoAdView.getRewardVideoAdInteractionListener().onAdShow();
        }

        // Fills the static __LEMON__ values with the full screen size and an origin of 0,0, and
        // stamps the show time that onNMRewardVideoAdClick later measures from.
        SAAllianceAdParams.__LEMON__WIDTH__VALUE = ""+SAAllianceAdParams.Screen_Width;
        SAAllianceAdParams.__LEMON__HEIGHT__VALUE = ""+SAAllianceAdParams.Screen_Height;

        SAAllianceAdParams.__LEMON__AD__X__VALUE = ""+0;
        SAAllianceAdParams.__LEMON__AD__Y__VALUE = ""+0;
        SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
        Log.e("myGestureListenerAdPara",SAAllianceAdParams.__LEMON__WIDTH__VALUE+"   "+SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
        Log.e("myGestureListenerAdPara",SAAllianceAdParams.__LEMON__AD__X__VALUE+"   "+SAAllianceAdParams.__LEMON__AD__Y__VALUE);

        //上报 PA 通监
        reportPAMonitor("","");

        //上报广告展示数据
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(7,1,0,String.valueOf(System.currentTimeMillis()),mAdData);
    }

    @Override
    public void onNMRewardVideoAdClick(Activity activity) {
        if (mNMRewardVideoAdView != null && mNMRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mNMRewardVideoAdView.getRewardVideoAdInteractionListener().onAdClick();
        }

        long __LEMON__TIMESTAMP = System.currentTimeMillis();
        SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = ""+__LEMON__TIMESTAMP;
        // Progress is whole seconds since the show: shown at 10000 ms and clicked at 25600 ms
        // gives 15600 / 1000 = 15, stored as "15". Without a prior show, it measures from whatever
        // start time is already stored.
        SAAllianceAdParams.__LEMON__PROGRESS__VALUE = ""+(int)((__LEMON__TIMESTAMP - SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE)/1000);

        // dealAdClick handles the material's click action after the caller's listener and the
        // __LEMON__ click values have been updated.
        dealAdClick(mAdData.getMaterial());
    }

    @Override
    public void onNMRewardVideoAdClose(Activity activity) {
        if (mNMRewardVideoAdView != null && mNMRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mNMRewardVideoAdView.getRewardVideoAdInteractionListener().onVideoError();
        }
        // Close, complete and error each finish the activity passed in after notifying the
        // listener.
        activity.finish();
    }

    @Override
    public void onNMRewardVideoComplete(Activity activity) {
        if (mNMRewardVideoAdView != null && mNMRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mNMRewardVideoAdView.getRewardVideoAdInteractionListener().onAdClose();
        }
        activity.finish();
    }

    @Override
    public void onNMRewardVideoError(Activity activity) {
        if (mNMRewardVideoAdView != null && mNMRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mNMRewardVideoAdView.getRewardVideoAdInteractionListener().onVideoError();
        }
        activity.finish();
    }

    @Override
    public void onNMRewardVideoVerify() {
        if (mNMRewardVideoAdView != null && mNMRewardVideoAdView.getRewardVideoAdInteractionListener() != null) {
            mNMRewardVideoAdView.getRewardVideoAdInteractionListener().onRewardVerify();
        }
    }

    @Override
    public void onNMRewardVideoAdRenderSuccess() {
        // Render success and failure map to render results 1 and 2, the same values the Kuaishou
        // implementation reports.
        reportAdRenderResultConsoleMessage(1,"");
    }

    @Override
    public void onNMRewardVideoAdRenderFail() {
        reportAdRenderResultConsoleMessage(2,"");
    }
}
