/*
 * Builds a feed ad view from ad data that has already been fetched. The constructor maps the
 * material's text, images, template id and landing-page type onto an NMUnifiedFeedAdView and hands
 * it to onLoad. After that it attaches click handling to the view's click views, or to its
 * container when there are none. It reports exposure the first time the container attaches to a
 * window. Clicks and exposure both go to the view's interaction listener, if one is set at that
 * moment, before the base class's reporting runs.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdStyleConstant;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.BitmapDecodeUtil;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 信息流实现类Impl
 *
 */

public class NMUnifiedFeedAdImpl extends BaseUnifiedFeedAdImpl {
    
    private NMUnifiedFeedAdView mNMUnifiedFeedAdView = null;
    
    /**
     * Passes empty strings and a null final argument to the base constructor, then runs the whole
     * load synchronously, so onLoad is reached before this constructor returns.
     */
    public NMUnifiedFeedAdImpl(WeakReference<Activity> activityRef, SAAllianceAdParams adParams, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, SAUnifiedFeedAdLoadListener listener) {
        super(activityRef, "", "", adParams, adData, adDataInfo, listener, null);
        loadNMUnifiedFeedAd(adParams);
    }
    
    private void loadNMUnifiedFeedAd(SAAllianceAdParams params) {
        LogX.d(this, "load nm unified feed ad, params: " + params + "; third pos id: " + mThirdPosId);
        // With null params the error callback fires with code -1 and no view is built, so
        // mNMUnifiedFeedAdView stays null.
        if (params == null) {
            onAllAdError(-1, "nm unified feed ad params is null");
            return;
        }
        int restype = mAdData.getRestype();
        final Material material = mAdData.getMaterial();
        String tempid = material.getTempid();
        List<String> imgurl = material.getImgurl();
        String videourl = material.getVideourl();
        mNMUnifiedFeedAdView = new NMUnifiedFeedAdView();
        mNMUnifiedFeedAdView.setDescription(material.getDesc());
        mNMUnifiedFeedAdView.setTitle(material.getApkname());
        
        //平台类型
        if (SAAllianceAdStyleConstant.isDirectResType(restype)) {
            mNMUnifiedFeedAdView.setAdLogo(BitmapDecodeUtil.decodeBitmap(mWeakActivity.get(), R.drawable.nmadssp_text_ad));
        } else if(SAAllianceAdStyleConstant.isAdxResType(restype)) {
            mNMUnifiedFeedAdView.setAdLogo(BitmapDecodeUtil.decodeBitmap(mWeakActivity.get(), R.drawable.nmadssp_logo_ad));
        }
        mNMUnifiedFeedAdView.setImageList(imgurl);
        
        //广告样式
        int mode = -1;
        // tempid "8" or "9" gives mode 10, and "6" or "7" gives 20 without a video URL or 40 with
        // one; for example, "7" with a non-empty videourl yields 40, while any other tempid,
        // including null, keeps -1.
        if ("8".equalsIgnoreCase(tempid) || "9".equalsIgnoreCase(tempid)) {//大图
            mode = 10;
        } else if ("6".equalsIgnoreCase(tempid) || "7".equalsIgnoreCase(tempid)) {//组图 & 视频
            mode = TextUtils.isEmpty(videourl) ? 20 : 40;
        }
        mNMUnifiedFeedAdView.setFeedAdMode(mode);
        
        //广告类型
        int type = -1;
        int interactionType = material.getLdptype();
        // ldptype 0 maps to type 3 and 1 maps to type 4; any other value passes -1 to the view.
        if (interactionType == 0) {
            type = 3;
        } else if (interactionType == 1) {
            type = 4;
        }
        mNMUnifiedFeedAdView.setFeedAdInteractionType(type);
        
        onLoad(mNMUnifiedFeedAdView);
        
        //注册交互 & 绑定事件
        ViewGroup container = mNMUnifiedFeedAdView.getContainer();
        List<View> views = mNMUnifiedFeedAdView.getClickViews();
        // Listeners on the click views take precedence: the container gets a click listener only
        // when there are no click views.
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The interaction listener is looked up on each click rather than
                            // captured, so a listener set after loading still gets onAdClick
                            // before dealAdClick runs.
                            if (mNMUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() != null) {
                                mNMUnifiedFeedAdView.getUnifiedFeedAdInteractionListener().onAdClick();
                            }
                            dealAdClick(material);
                        }
                    });
                }
            }
        } else if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNMUnifiedFeedAdView != null && mNMUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() != null) {
                        mNMUnifiedFeedAdView.getUnifiedFeedAdInteractionListener().onAdClick();
                    }
                    dealAdClick(material);
                }
            });
        }
        
        // The exposure listener depends only on the container being non-null, whichever click path
        // was chosen above.
        if (container != null) {
            // Exposure is reported on the first attach to a window only; detaching and re-attaching
            // the same container does not report it again.
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean mExposureReported = false;

                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mExposureReported) {
                        return;
                    }
                    mExposureReported = true;
                    if (mNMUnifiedFeedAdView != null && mNMUnifiedFeedAdView.getUnifiedFeedAdInteractionListener() != null) {
                        mNMUnifiedFeedAdView.getUnifiedFeedAdInteractionListener().onAdShow();
                    }
                    // Exposure goes first to the base monitor with empty arguments, then to the
                    // console manager with the current time in milliseconds as a string and this
                    // ad's data.
                    reportPAMonitor("", "");
    
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(7,
                            1, 0,
                            String.valueOf(System.currentTimeMillis()), mAdData);
                }
                
                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        
    }
    
    
}
