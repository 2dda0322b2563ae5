/*
 * Builds and shows a direct-served interstitial ad from ad data that has already been fetched, and
 * the constructor starts it in one pass. loadNMInterstitialAd checks the params, the template id
 * and the adm image address. It then inflates a landscape or portrait layout through
 * getInterstitialView, wraps the layout in NMInterstitialAdView and reports the load. The content
 * image loads asynchronously, and only on success is the layout put into a Dialog the user cannot
 * cancel and shown. Attaching the layout to the window fires the exposure report, and the close
 * and content clicks share mDialog and the wrapper's listener.
 */
package com.seldenix.ssp.ad.impl.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdStyleConstant;
import com.seldenix.ssp.ad.imageloader.ImageLoader;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.view.RoundedImageView;

import java.lang.ref.WeakReference;

/**
 * 插屏广告：NM直投广告 实现
 */
public class NMInterstitialAdImpl extends BaseInterstitialAdImpl {

    private ImageView mNMInterstitialCloseIv = null; //插屏广告-关闭按钮
    private RoundedImageView mNMInterstitialContentIv = null; //插屏广告-广告内容
    private ImageView mNMAdLogoIv = null; //NM广告Logo
    private Dialog mDialog = null; //插屏广告弹窗
    private NMInterstitialAdView mNMInterstitialAdView = null; //插屏广告

    /**
     * 构造函数，并加载直投广告
     */
    public NMInterstitialAdImpl(WeakReference<Activity> activity,
                                SAAllianceAdParams params,
                                SAAllianceAdData adData,
                                SAAllianceAdDataInfo adInfo,
                                SAInterstitialAdLoadListener adLoadListener) {
        // Loading starts right after the base constructor, so onLoad or onAllAdError may reach the
        // listener before this constructor returns.
        super(activity, "", "", params, adData, adInfo, adLoadListener, null);
        //加载广告
        loadNMInterstitialAd(params);
    }

    /**
     * 加载直投广告
     */
    private void loadNMInterstitialAd(SAAllianceAdParams params) {
        LogX.d(this, "load nm interstitial ad, params: " + params + "; third pos id: " + mThirdPosId);
        // A null params ends the load before mAdData is read; each failure branch below reports
        // through onAllAdError and returns without building or showing anything.
        if(null == params) {
            //广告异常返回
            onAllAdError(-1, "nm interstitial ad params or container is null");
            return;
        }

        int resType = mAdData.getRestype();
        Material material = mAdData.getMaterial();
        String tempId = material.getTempid();
        // Only templates "16" and "17" get past this point, so only the landscape or portrait
        // layout is inflated from here.
        if (!tempId.equals("17") && !tempId.equals("16")) {
            onAllAdError(-1, "nm interstitial ad tempid is wrong");
            return;
        }

        // getInterstitialView also assigns the close, content and logo fields, and the blocks
        // below read those fields, so it must run first.
        View interstitialView = getInterstitialView(tempId, resType);
        if (null == interstitialView) {
            onAllAdError(-1, "nm interstitial ad view is null");
            return;
        }

        // 判断 adm 是否存在
        if (null != material.getAdm() && !material.getAdm().equals("")) {
            // Exposure is tied to the window attach, which happens when the dialog is shown after
            // the image loads, not when onLoad runs; each attach sends the reports again.
            interstitialView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // 曝光
                    if (mNMInterstitialAdView != null &&
                            mNMInterstitialAdView.getInterstitialAdInteractionListener() != null){
                        mNMInterstitialAdView.getInterstitialAdInteractionListener().onAdShow();
                    }
                    reportPAMonitor("", "");
                    //console回传曝光消息
                    SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(7, 1, 0, String.valueOf(System.currentTimeMillis()), mAdData);
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            // The wrapper is assigned before onLoad so the attach, image and click callbacks can
            // reach any interaction listener the caller sets on it; each callback null-checks both
            // because none may be set.
            mNMInterstitialAdView = new NMInterstitialAdView(interstitialView);
            // 加载广告成功的回调
            onLoad(mNMInterstitialAdView);
            //插屏广告-广告内容
            if (mNMInterstitialContentIv != null) {
                // The render report is sent before the image request;
                // reportAdRenderResultConsoleMessage later records the outcome, 1 on success and 2
                // on failure.
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,
                        mThirdPosId,
                        mSdkId,
                        mThirdSdkVersion,
                        String.valueOf(System.currentTimeMillis()),
                        "",
                        "",
                        mAdData);
                ImageLoader.getInstance().displayImage(material.getAdm(), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(String uri, Bitmap bitmap) {
                        //加载插屏广告-广告内容图片成功的回调
                        mNMInterstitialContentIv.setImageBitmap(bitmap);
                        //弹出插屏广告弹窗
                        mDialog = getDialog();
                        mDialog.setContentView(interstitialView);
                        mDialog.show();
                        //console回传渲染成功消息
                        reportAdRenderResultConsoleMessage(1, "");
                    }

                    @Override
                    public void onFailed(String uri, Exception e) {
                        //加载插屏广告-广告内容图片失败的回调
                        //插屏广告加载失败的回调
                        if (mNMInterstitialAdView != null &&
                                mNMInterstitialAdView.getInterstitialAdInteractionListener() != null){
                            // On image failure no dialog is created, and the error goes only to
                            // the interaction listener and the render report, not through
                            // onAllAdError.
                            mNMInterstitialAdView.getInterstitialAdInteractionListener().onAdError(
                                    200001,
                                    "\u63d2\u5c4f\u7d20\u6750\u52a0\u8f7d\u5931\u8d25");
                        }
                        //console回传渲染失败消息
                        reportAdRenderResultConsoleMessage(2, "");
                    }
                });
            }
            //插屏广告-广告关闭
            if (null != mNMInterstitialCloseIv) {
                mNMInterstitialCloseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //释放插屏广告弹窗
                        if (null != mDialog) {
                            // Clearing mDialog makes a second close tap skip the dismiss, though
                            // the dismiss callback and close report still fire on every tap.
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        // 插屏广告关闭的回调
                        if (mNMInterstitialAdView != null &&
                                mNMInterstitialAdView.getInterstitialAdInteractionListener() != null){
                            mNMInterstitialAdView.getInterstitialAdInteractionListener().onAdDismiss();
                        }
                        //console回传插屏广告-广告关闭消息
                        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(8,
                                1,
                                2,
                                String.valueOf(System.currentTimeMillis()), mAdData);
                    }
                });
            }
            //插屏广告-广告内容点击
            interstitialView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 插屏广告点击的回调
                    if (mNMInterstitialAdView != null &&
                            mNMInterstitialAdView.getInterstitialAdInteractionListener() != null){
                        mNMInterstitialAdView.getInterstitialAdInteractionListener().onAdClick();
                    }
                    dealAdClick(material);
                }
            });
        } else {
            onAllAdError(-1, "nm splash ad adm is null");
        }
    }

    /**
     * 获取插屏广告视图
     */
    private View getInterstitialView(String tempId, int resType) {
        //插屏广告视图
        View interstitialView = null;
        // The comparison ignores case, though the caller lets only "16" or "17" through; "16"
        // gives the landscape layout and "17" the portrait one.
        if ("16".equalsIgnoreCase(tempId)) {
            interstitialView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_interstitial_landscape_1280_720, null, false);
        } else if("17".equalsIgnoreCase(tempId)) {
            interstitialView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_interstitial_portrait_720_1280, null, false);
        }
        if (null == interstitialView) {
            return null;
        }
        //插屏广告-关闭按钮
        mNMInterstitialCloseIv = interstitialView.findViewById(R.id.iv_nm_interstitial_close);
        //插屏广告-广告内容
        mNMInterstitialContentIv = interstitialView.findViewById(R.id.iv_nm_interstitial_content);
        //NM广告Logo
        mNMAdLogoIv = interstitialView.findViewById(R.id.iv_nm_logo);
        // A resType that is neither direct nor ADX leaves whatever logo image the layout itself
        // defines.
        if (SAAllianceAdStyleConstant.isDirectResType(resType)) {
            mNMAdLogoIv.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (SAAllianceAdStyleConstant.isAdxResType(resType)) {
            mNMAdLogoIv.setImageResource(R.drawable.nmadssp_logo_ad);
        }
        return interstitialView;
    }

    /**
     * 获取插屏广告弹窗
     */
    private Dialog getDialog() {
        // An empty onBackPressed plus no outside-touch cancel leaves the close button as the
        // user's only way to dismiss the popup.
        Dialog dialog = new Dialog(mWeakActivity.get()) {
            @Override
            public void onBackPressed() {
                //点击返回键禁止事件传递
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
