/*
 * Builds a template feed ad from directly served ad data. It inflates the layout for the template
 * id, fills in the text, picks the mode and interaction type, and wires the show, click and close
 * handlers. It then hands the view out through onLoad and loads the image asynchronously. The
 * render result is reported after the image load finishes, and every early failure goes to
 * onAllAdError.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdInteractionType;
import com.seldenix.ssp.ad.constant.SAAllianceAdMode;
import com.seldenix.ssp.ad.constant.SAAllianceAdStyleConstant;
import com.seldenix.ssp.ad.imageloader.ImageLoader;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 模板信息流：NM直投广告实现。模板 6 上图下文，7 上文下图，8 左文右图，9 左图右文。
 * 先回调加载成功，图片加载完成后经 onRenderSuccess(View) 交出视图。
 */
public class NMExpressFeedAdImpl extends BaseExpressFeedAdImpl {

    /**
     * The view fields are set by getExpressFeedView and refer to the most recently inflated
     * layout.
     */
    private ImageView mNMAdImageIv = null;
    private TextView mNMAdTitleTv = null;
    private TextView mNMAdDescTv = null;
    private ImageView mNMAdCloseIv = null;
    private ImageView mNMAdLogoIv = null;
    private NMExpressFeedAdView mNMExpressFeedAdView = null;

    public NMExpressFeedAdImpl(WeakReference<Activity> activity, SAAllianceAdParams params, SAAllianceAdData adData,
                               SAAllianceAdDataInfo adDataInfo, SAExpressFeedAdLoadListener listener) {
        super(activity, "", "", params, adData, adDataInfo, listener, null);
        // Loading starts inside the constructor, so callbacks may fire before the caller holds the
        // object.
        loadNMExpressFeedAd(params);
    }

    private void loadNMExpressFeedAd(SAAllianceAdParams params) {
        LogX.d(this, "load nm express feed ad, params: " + params);
        // A cleared activity reference leaves no context to inflate with, so loading stops here.
        if (params == null || mWeakActivity.get() == null) {
            onAllAdError(-1, "nm express feed ad params is null");
            return;
        }
        final Material material = mAdData.getMaterial();
        final String tempId = material.getTempid();
        // Must run before the setText calls below, because it assigns the view fields they use.
        final View view = getExpressFeedView(tempId, mAdData.getRestype());
        if (view == null) {
            onAllAdError(-1, "nm express feed ad view is null");
            return;
        }
        String imageUrl = material.getAdm();
        List<String> imgUrls = material.getImgurl();
        // adm wins. The first imgurl entry is used only when adm is empty, e.g. adm "" with imgurl
        // [a, b] loads a.
        if (TextUtils.isEmpty(imageUrl) && imgUrls != null && !imgUrls.isEmpty()) {
            imageUrl = imgUrls.get(0);
        }
        if (TextUtils.isEmpty(imageUrl)) {
            onAllAdError(-1, "nm express feed ad adm is null");
            return;
        }
        // The title field shows the material's apkname.
        mNMAdTitleTv.setText(material.getApkname());
        mNMAdDescTv.setText(material.getDesc());

        mNMExpressFeedAdView = new NMExpressFeedAdView(view);
        // 样式与交互类型同自渲染信息流：8/9 小图，6/7 大图(有视频链接时为视频)；H5 应用内打开，下载为应用下载
        if (SAAllianceAdStyleConstant.STYLE_EXPRESS_FEED_LEFT_TEXT_RIGHT_IMAGE.equals(tempId)
                || SAAllianceAdStyleConstant.STYLE_EXPRESS_FEED_LEFT_IMAGE_RIGHT_TEXT.equals(tempId)) {
            mNMExpressFeedAdView.setAdMode(SAAllianceAdMode.SA_ALLIANCE_SMALL_IMAGE_AD_MODE);
        } else {
            mNMExpressFeedAdView.setAdMode(TextUtils.isEmpty(material.getVideourl())
                    ? SAAllianceAdMode.SA_ALLIANCE_BIG_IMAGE_AD_MODE : SAAllianceAdMode.SA_ALLIANCE_VIDEO_AD_MODE);
        }
        // Other landing types leave the interaction type at -1.
        if (material.getLdptype() == LDP_TYPE_H5) {
            mNMExpressFeedAdView.setAdInteractionType(SAAllianceAdInteractionType.SA_ALLIANCE_OPEN_IN_APP_TYPE);
        } else if (material.getLdptype() == LDP_TYPE_APP_DOWNLOAD) {
            mNMExpressFeedAdView.setAdInteractionType(SAAllianceAdInteractionType.SA_ALLIANCE_DOWNLOAD_TYPE);
        }

        // Fires on each attach, so re-attaching the same view repeats onAdShow and the exposure
        // report. The start time saved here feeds the click handler.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mNMExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mNMExpressFeedAdView.getExpressFeedAdInteractionListener().onAdShow();
                }
                SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
                reportPAMonitorWhenLaidOut(v);
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(7, 1, 0,
                        String.valueOf(System.currentTimeMillis()), mAdData);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNMExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mNMExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClick();
                }
                long upTime = System.currentTimeMillis();
                // Progress is the whole seconds since the last show. For example, shown at 10000
                // ms and clicked at 13500 ms gives "3".
                SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = upTime + "";
                SAAllianceAdParams.__LEMON__PROGRESS__VALUE =
                        (int) ((upTime - SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE) / 1000) + "";
                dealAdClick(material);
            }
        });
        mNMAdCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the ad from whatever parent it is in before notifying the listener. A
                // view already detached only triggers the notification.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (mNMExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mNMExpressFeedAdView.getExpressFeedAdInteractionListener().onAdClose();
                }
                //点击关闭按钮
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(8, 1, 2,
                        String.valueOf(System.currentTimeMillis()), mAdData);
            }
        });

        // Load success is reported before the image exists; the view is only fully rendered once
        // onRenderSuccess fires.
        onLoad(mNMExpressFeedAdView);
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0, mThirdPosId, mSdkId,
                mThirdSdkVersion, String.valueOf(System.currentTimeMillis()), "", "", mAdData);
        // The callback runs on the main thread, so setting the bitmap on the view is allowed here.
        ImageLoader.getInstance().displayImage(imageUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(String key, Bitmap bitmap) {
                mNMAdImageIv.setImageBitmap(bitmap);
                if (mNMExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mNMExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderSuccess(view);
                }
                // Reports render result 1 on success and 2 on failure.
                reportAdRenderResultConsoleMessage(1, "");
            }

            @Override
            public void onFailed(String key, Exception e) {
                if (mNMExpressFeedAdView.getExpressFeedAdInteractionListener() != null) {
                    mNMExpressFeedAdView.getExpressFeedAdInteractionListener().onRenderFail(SAAllianceAdConstant.SSP_SDK_ERROR_CODE_200002,
                            "nm express feed ad image load failed");
                }
                reportAdRenderResultConsoleMessage(2, "");
            }
        });
    }

    /**
     * Unknown or empty template ids return null without touching the view fields.
     */
    private View getExpressFeedView(String tempId, int resType) {
        if (TextUtils.isEmpty(tempId)) {
            return null;
        }
        int layout;
        if (SAAllianceAdStyleConstant.STYLE_EXPRESS_FEED_TOP_IMAGE_BOTTOM_TEXT.equals(tempId)) {
            layout = R.layout.layout_nmssp_feed_top_image;
        } else if (SAAllianceAdStyleConstant.STYLE_EXPRESS_FEED_TOP_TEXT_BOTTOM_IMAGE.equals(tempId)) {
            layout = R.layout.layout_nmssp_feed_top_text;
        } else if (SAAllianceAdStyleConstant.STYLE_EXPRESS_FEED_LEFT_TEXT_RIGHT_IMAGE.equals(tempId)) {
            layout = R.layout.layout_nmssp_feed_left_text;
        } else if (SAAllianceAdStyleConstant.STYLE_EXPRESS_FEED_LEFT_IMAGE_RIGHT_TEXT.equals(tempId)) {
            layout = R.layout.layout_nmssp_feed_left_image;
        } else {
            return null;
        }
        // Inflated without a parent, so the root layout params are not applied until the caller
        // adds the view.
        View view = LayoutInflater.from(mWeakActivity.get()).inflate(layout, null, false);
        mNMAdImageIv = view.findViewById(R.id.iv_nm_feed_image);
        mNMAdTitleTv = view.findViewById(R.id.tv_nm_feed_title);
        mNMAdDescTv = view.findViewById(R.id.tv_nm_feed_desc);
        mNMAdCloseIv = view.findViewById(R.id.iv_nm_feed_close);
        mNMAdLogoIv = view.findViewById(R.id.iv_nm_logo);
        // The logo image depends on the resource type. A type that is neither direct nor ADX keeps
        // the layout's default.
        if (SAAllianceAdStyleConstant.isDirectResType(resType)) {
            mNMAdLogoIv.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (SAAllianceAdStyleConstant.isAdxResType(resType)) {
            mNMAdLogoIv.setImageResource(R.drawable.nmadssp_logo_ad);
        }
        return view;
    }
}
