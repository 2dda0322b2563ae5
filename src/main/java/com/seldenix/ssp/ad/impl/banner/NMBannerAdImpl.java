/*
 * Builds a banner ad from a single image material. The code inflates a layout chosen by template
 * id and wires touch, attach, close and click handlers to it. It hands a view wrapper to onLoad,
 * then downloads the adm image and adds the view to the container only when that download
 * succeeds. The image view fields are set by getBannerView and read by the rest of the load.
 * Static fields on SAAllianceAdParams hold the ad's size, position and start time on image
 * success, and the click time and progress on click, so progress depends on the earlier start
 * time.
 */
package com.seldenix.ssp.ad.impl.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdStyleConstant;
import com.seldenix.ssp.ad.imageloader.ImageLoader;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.myGestureListener;

import java.lang.ref.WeakReference;

public class NMBannerAdImpl extends BaseBannerAdImpl {
    /**
     * Set by getBannerView from the inflated layout. They stay null until then, or if the layout
     * lacks the id, which is why later steps check them before use.
     */
    private ImageView mNMAdContentIv = null;
    private ImageView mNMAdCloseIv = null;
    private ImageView mNMAdLogoIv = null;
    /**
     * Wrapper passed to onLoad. Interaction callbacks read its listener when an event fires, so a
     * listener set after loading still receives them.
     */
    private NMBannerAdView mNMBannerAdView = null;

    public NMBannerAdImpl(final WeakReference<Activity> activityWeakReference, final ViewGroup container, final SAAllianceAdParams adParams, final SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, final SABannerAdLoadListener listener) {
        // The two empty strings and the trailing null go to the base constructor as given.
        // mThirdPosId, mSdkId and mThirdSdkVersion used below are inherited.
        super(activityWeakReference, "", "", container, adParams, adData, adDataInfo, listener, null);
        // Loading starts inside the constructor, so the result is reported through onLoad or
        // onAllAdError before the constructor returns.
        loadNMBannerAd(adParams);
    }

    private void loadNMBannerAd(final SAAllianceAdParams adParams) {
        LogX.d(this, "load nm banner ad, params: " + adParams + "; third pos id: " + mThirdPosId);
        if (adParams != null && mContainer != null) {
            // resType only picks the logo image in getBannerView, while tempId picks the layout.
            final int resType = mAdData.getRestype();
            final Material material = mAdData.getMaterial();
            final String tempId= material.getTempid();
            // Inflating first also fills the image view fields that the later steps depend on.
            final View view = getBannerView(tempId, resType);
            if (view == null) {
                onAllAdError(-1, "nm banner ad view is null");
                return;
            }

            // getBannerView can inflate layouts for ids "10" through "15", yet only "13" gets past
            // this check. Other ids end the load with an error after the view was already
            // inflated.
            if(!tempId.equals("13")){
                onAllAdError(-1, "nm splash ad tempid is wrong");
                return;
            }

            // adm is the source handed to ImageLoader.displayImage below, so a null or empty value
            // stops the load here.
            if(material.getAdm()==null || material.getAdm().equals("")){
                onAllAdError(-1, "nm splash ad adm is null");
                return;
            }

            // feed touch events to the gesture listener that records interaction params
            GestureDetector myGestureDetector = new GestureDetector(new myGestureListener());
            // Returning false lets the event continue to the click listener set below, so the
            // gesture detector only observes touches.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    myGestureDetector.onTouchEvent(event);
                    return false;
                }
            });

            // Exposure is reported on attach, which needs the view to be added to an attached
            // container after a successful image load. It fires again each time the view is
            // reattached to a window.
            final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    LogX.d(NMBannerAdImpl.this, "nm banner ad attach window, v: " + v + "; ad: " + mNMBannerAdView + "; listener: " + (mNMBannerAdView == null ? null : mNMBannerAdView.getBannerAdInteractionListener()));
                    if (mNMBannerAdView != null && mNMBannerAdView.getBannerAdInteractionListener() != null) {
                        mNMBannerAdView.getBannerAdInteractionListener().onAdShow();
                    }
                    reportPAMonitor("","");
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(7,1,0,String.valueOf(System.currentTimeMillis()),mAdData);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {}
            };
            view.addOnAttachStateChangeListener(listener);
            mNMBannerAdView = new NMBannerAdView(view);
            // onLoad runs before the image is fetched and before the view is put into the
            // container.
            onLoad(mNMBannerAdView);
            // Without a content image view in the layout, nothing is downloaded and the view is
            // never added to the container.
            if (mNMAdContentIv != null) {
                //nm banner 上报事件
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,mThirdPosId,mSdkId,mThirdSdkVersion,String.valueOf(System.currentTimeMillis()),"","",mAdData);
                ImageLoader.getInstance().displayImage(material.getAdm(), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(String key, Bitmap bitmap) {
                        mNMAdContentIv.setImageBitmap(bitmap);
                        if (mContainer != null) {
                            // Clearing first leaves this banner as the container's only child.
                            // Adding it to an attached container triggers the attach listener and
                            // the exposure report.
                            mContainer.removeAllViews();
                            mContainer.addView(view);

                            int[] a = new int[2];
                            view.getLocationInWindow(a);
                            int x = a[0];
                            int y = a[1];
                            // Size, position and start time go into static fields shared by every
                            // instance, and the click handler later reads the start time. Width
                            // and height are the drawable's intrinsic size, independent of how the
                            // view scales it.
                            SAAllianceAdParams.__LEMON__WIDTH__VALUE=mNMAdContentIv.getDrawable().getIntrinsicWidth()+"";
                            SAAllianceAdParams.__LEMON__HEIGHT__VALUE=mNMAdContentIv.getDrawable().getIntrinsicHeight()+"";
                            SAAllianceAdParams.__LEMON__AD__X__VALUE=x+"";
                            SAAllianceAdParams.__LEMON__AD__Y__VALUE=y+"";
                            SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE=System.currentTimeMillis();

                            Log.e("myGestureListenerAdPara",SAAllianceAdParams.__LEMON__WIDTH__VALUE+"   "+SAAllianceAdParams.__LEMON__HEIGHT__VALUE);
                            Log.e("myGestureListenerAdPara",SAAllianceAdParams.__LEMON__AD__X__VALUE+"   "+SAAllianceAdParams.__LEMON__AD__Y__VALUE);
                        }
                        // Render result 1 is reported on success and 2 on failure.
                        reportAdRenderResultConsoleMessage(1, "");
                    }

                    @Override
                    public void onFailed(String key, Exception e) {
                        // onLoad has already been called by now, so a failed download reaches the
                        // caller only through onAdError. The view is never added to the container.
                        if (mNMBannerAdView != null && mNMBannerAdView.getBannerAdInteractionListener() != null) {
                            mNMBannerAdView.getBannerAdInteractionListener().onAdError(200000, "Banner\u7d20\u6750\u52a0\u8f7d\u5931\u8d25");
                        }
                        reportAdRenderResultConsoleMessage(2, "");
                    }
                });
            }
            if (mNMAdCloseIv != null) {
                //close
                mNMAdCloseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContainer != null) {
                            // Only this view is removed, so other children of the container stay.
                            // onAdClose fires even if the view was never added.
                            mContainer.removeView(view);
                        }
                        if (mNMBannerAdView != null && mNMBannerAdView.getBannerAdInteractionListener() != null) {
                            mNMBannerAdView.getBannerAdInteractionListener().onAdClose();
                        }
                        //点击关闭按钮
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(8,1,2,String.valueOf(System.currentTimeMillis()),mAdData);
                    }
                });
            }

            // Covers taps anywhere on the banner, except the close button, which handles its own
            // clicks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNMBannerAdView != null && mNMBannerAdView.getBannerAdInteractionListener() != null) {
                        mNMBannerAdView.getBannerAdInteractionListener().onAdClick();
                    }

                    // record click time and seconds elapsed since the ad was displayed
                    long c_up_time = System.currentTimeMillis();
                    SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE=c_up_time+"";
                    // Gives whole seconds since the image was shown, for example a start of 10000
                    // ms and a click at 13700 ms gives 3. If no image loaded here, the start field
                    // keeps whatever value it had before.
                    int progress= (int) ((c_up_time-SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE)/1000);
                    SAAllianceAdParams.__LEMON__PROGRESS__VALUE=progress+"";

                    // Runs after the click time and progress are stored.
                    dealAdClick(material);
                }
            });
        } else {
            onAllAdError(-1, "nm banner ad params or container is null");
        }
    }

    private View getBannerView(final String tempId, final int resType) {
        // A null or empty tempId yields null, which the caller turns into an error.
        if (TextUtils.isEmpty(tempId)) {
            return null;
        }
        View adContentView = null;
        // Each template id maps to a layout whose name gives its size. An unknown id leaves
        // adContentView null.
        if ("10".equalsIgnoreCase(tempId)) {
            adContentView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_banner_600_300, null, false);
        } else if ("11".equalsIgnoreCase(tempId)) {
            adContentView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_banner_1280_720, null, false);
        } else if ("12".equalsIgnoreCase(tempId)) {
            adContentView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_banner_600_400, null, false);
        } else if ("13".equalsIgnoreCase(tempId)) {
            adContentView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_banner_640_100, null, false);
        } else if ("14".equalsIgnoreCase(tempId)) {
            adContentView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_banner_690_388, null, false);
        } else if ("15".equalsIgnoreCase(tempId)) {
            adContentView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_banner_600_90, null, false);
        }
        if (adContentView == null) {
            return null;
        }
        // These lookups overwrite the instance fields, so they always point into the most recently
        // inflated view.
        mNMAdContentIv = adContentView.findViewById(R.id.iv_nm_banner_content);
        mNMAdCloseIv = adContentView.findViewById(R.id.iv_nm_banner_close);
        mNMAdLogoIv = adContentView.findViewById(R.id.iv_nm_logo);
        // A resType that is neither direct nor ADX leaves the logo as defined in the layout.
        if (SAAllianceAdStyleConstant.isDirectResType(resType)) {
            mNMAdLogoIv.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (SAAllianceAdStyleConstant.isAdxResType(resType)){
            mNMAdLogoIv.setImageResource(R.drawable.nmadssp_logo_ad);
        }
        return adContentView;
    }
}
