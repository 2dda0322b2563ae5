/*
 * Builds a splash ad from direct-delivery data. The template id picks a half-screen or full-screen
 * layout, and then either an image is loaded through ImageLoader or a muted video is prepared with
 * MediaPlayer. Readiness, failure and the optional timeout task race each other, and mReady and
 * mTimedOut make the first of them final, so a late image, video or error is ignored. Attaching
 * the view to a window reports exposure and starts a once-only countdown on the main-thread
 * handler; detaching clears that handler and frees the player. Everything starts from the
 * constructor, so listener callbacks can fire during construction.
 */
package com.seldenix.ssp.ad.impl.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdStyleConstant;
import com.seldenix.ssp.ad.imageloader.ImageLoader;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;

/**
 * 开屏广告：NM直投广告实现。模板 1/2 为半屏/全屏图片，3/4 为半屏/全屏视频。素材就绪后回调加载成功并放入容器，
 * 放入即曝光并开始倒计时；超时前未就绪则回调 onTimeOut。
 */
public class NMSplashAdImpl extends BaseSplashAdImpl {
    /**
     * Countdown length used when the material gives no positive duration.
     */
    private static final int DEFAULT_COUNT_DOWN_SECONDS = 5;

    private ImageView mNMAdContentIv = null;
    private SurfaceView mNMAdVideoSv = null;
    private TextView mNMAdSkipTv = null;
    private ImageView mNMAdLogoIv = null;
    private NMSplashAdView mNMSplashAdView = null;
    private MediaPlayer mPlayer = null;

    /**
     * Main-looper handler that holds both the timeout task and the countdown ticks;
     * removeCallbacksAndMessages(null) cancels both at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first show; after that the timeout task does nothing and fail returns early.
     */
    private boolean mReady = false;
    /**
     * Set only by the timeout task; it turns later show and fail calls into no-ops.
     */
    private boolean mTimedOut = false;
    /**
     * Keeps a repeated window attach from starting a second ticker.
     */
    private boolean mCountDownStarted = false;
    /**
     * Seconds still to display; replaced by a positive material duration and decremented once per
     * tick.
     */
    private int mCountDown = DEFAULT_COUNT_DOWN_SECONDS;

    public NMSplashAdImpl(WeakReference<Activity> activity, ViewGroup container, int timeOut,
                          SAAllianceAdParams params, SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo,
                          SASplashAdLoadListener listener) {
        // Loading runs inside the constructor, so a null params, container or activity is reported
        // through onAllAdError before the constructor returns.
        super(activity, "", "", container, timeOut, params, adData, adDataInfo, listener, null);
        loadNMSplashAd(params);
    }

    private void loadNMSplashAd(SAAllianceAdParams params) {
        LogX.d(this, "load nm splash ad, params: " + params + "; container: " + mContainer);
        if (params == null || mContainer == null || mWeakActivity.get() == null) {
            onAllAdError(-1, "nm splash ad params or container is null");
            return;
        }
        final Material material = mAdData.getMaterial();
        final String tempId = material.getTempid();
        // Null for an empty or unknown template id, which is reported as an error just below.
        final View view = getSplashView(tempId, mAdData.getRestype());
        if (view == null) {
            onAllAdError(-1, "nm splash ad view is null");
            return;
        }
        // The template decides which URL must be present: a video template needs videourl, and any
        // other accepted template needs adm.
        final boolean isVideo = SAAllianceAdStyleConstant.STYLE_SPLASH_VIDEO_HALF_SCREEN.equals(tempId)
                || SAAllianceAdStyleConstant.STYLE_SPLASH_VIDEO_FULL_SCREEN.equals(tempId);
        if (TextUtils.isEmpty(isVideo ? material.getVideourl() : material.getAdm())) {
            onAllAdError(-1, "nm splash ad material url is null");
            return;
        }
        // A duration of 0 or less keeps the default of 5 seconds; a duration of 8 makes the
        // countdown start at 8.
        if (material.getDuration() > 0) {
            mCountDown = material.getDuration();
        }

        // Exposure is tied to the view reaching a window, which normally follows the addView in
        // show, not to the load finishing.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mNMSplashAdView != null && mNMSplashAdView.getSplashAdInteractionListener() != null) {
                    mNMSplashAdView.getSplashAdInteractionListener().onAdShow();
                }
                // Stored so that a later click can compute how many whole seconds the ad was on
                // screen.
                SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE = System.currentTimeMillis();
                reportPAMonitorWhenLaidOut(v);
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(7, 1, 0,
                        String.valueOf(System.currentTimeMillis()), mAdData);
                startCountDown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Leaving the window stops the countdown and any pending timeout, and frees the
                // video player.
                mHandler.removeCallbacksAndMessages(null);
                releasePlayer();
            }
        });
        mNMAdSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the ticks here keeps onAdTimeOver from also firing after a skip.
                mHandler.removeCallbacksAndMessages(null);
                if (mNMSplashAdView != null && mNMSplashAdView.getSplashAdInteractionListener() != null) {
                    mNMSplashAdView.getSplashAdInteractionListener().onAdSkip();
                }
                //点击跳过
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(8, 1, 1,
                        String.valueOf(System.currentTimeMillis()), mAdData);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNMSplashAdView != null && mNMSplashAdView.getSplashAdInteractionListener() != null) {
                    mNMSplashAdView.getSplashAdInteractionListener().onAdClick();
                }
                // Example: the ad attaches at 10,000 ms and is clicked at 13,700 ms, so progress
                // is "3" because integer division drops the fraction.
                long upTime = System.currentTimeMillis();
                SAAllianceAdParams.__LEMON__C_UP_TIME__VALUE = upTime + "";
                SAAllianceAdParams.__LEMON__PROGRESS__VALUE =
                        (int) ((upTime - SAAllianceAdParams.__LEMON__Start_TIMESTAMP__VALUE) / 1000) + "";
                dealAdClick(material);
            }
        });

        // 超时前素材未就绪：放弃本广告
        if (mTimeOut > 0) {
            // With a positive timeout this task runs mTimeOut ms after loading began; otherwise
            // none is posted, and only success or failure can end loading. Setting mTimedOut first
            // makes any later show or fail return early.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mReady) {
                        mTimedOut = true;
                        releasePlayer();
                        reportAdRenderResultConsoleMessage(2, "time out");
                        onAllAdLoadTimeOut();
                    }
                }
            }, mTimeOut);
        }
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0, mThirdPosId, mSdkId,
                mThirdSdkVersion, String.valueOf(System.currentTimeMillis()), "", "", mAdData);
        if (isVideo) {
            loadVideo(view, material.getVideourl());
        } else {
            ImageLoader.getInstance().displayImage(material.getAdm(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess(String key, Bitmap bitmap) {
                    // The bitmap is set before show, so the view is complete when it enters the
                    // container.
                    mNMAdContentIv.setImageBitmap(bitmap);
                    show(view);
                }

                @Override
                public void onFailed(String key, Exception e) {
                    fail("nm splash ad image load failed");
                }
            });
        }
    }

    /**
     * Swaps the image for the video surface and prepares the player asynchronously. The player is
     * created before the surface callback is added, so surfaceCreated can bind it to the display.
     */
    private void loadVideo(final View view, String videoUrl) {
        mNMAdContentIv.setVisibility(View.GONE);
        mNMAdVideoSv.setVisibility(View.VISIBLE);
        mPlayer = new MediaPlayer();
        mNMAdVideoSv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // mPlayer may already have been released and nulled by a timeout, a failure or a
                // detach.
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 开屏视频静音播放
                mp.setVolume(0, 0);
                mp.start();
                // show runs only once playback has started, so the ad appears with the video
                // already running.
                show(view);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail("nm splash ad video error " + what);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(videoUrl);
            // Exceptions from setDataSource or prepareAsync go to fail instead of leaving the
            // constructor.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            fail("nm splash ad video init failed");
        }
    }

    /**
     * 素材就绪：回调加载成功，再放入容器(放入时曝光)。超时之后就绪的不再展示。
     */
    private void show(View view) {
        // The mReady check stops a second call from adding the view twice.
        if (mTimedOut || mReady) {
            return;
        }
        mReady = true;
        mNMSplashAdView = new NMSplashAdView(view);
        // onLoad runs before addView, so the load callback comes before the exposure report from
        // the attach listener.
        onLoad(mNMSplashAdView);
        // Clears whatever the container held, so this ad is its only child.
        mContainer.removeAllViews();
        mContainer.addView(view);
        reportAdRenderResultConsoleMessage(1, "");
    }

    private void fail(String message) {
        if (mTimedOut || mReady) {
            return;
        }
        // Cancelling the handler keeps the timeout callback from following the error callback.
        mHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        reportAdRenderResultConsoleMessage(2, message);
        onAllAdError(-1, message);
    }

    /**
     * 每秒刷新跳过按钮上的秒数，归零时回调 onAdTimeOver。
     */
    private void startCountDown() {
        if (mCountDownStarted) {
            return;
        }
        mCountDownStarted = true;
        // The first tick runs at once, and each tick shows the value before decrementing it. With
        // 5 the button reads 5, 4, 3, 2, 1 over four seconds; the tick at five seconds finds 0,
        // calls onAdTimeOver and posts nothing further.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCountDown <= 0) {
                    if (mNMSplashAdView != null && mNMSplashAdView.getSplashAdInteractionListener() != null) {
                        mNMSplashAdView.getSplashAdInteractionListener().onAdTimeOver();
                    }
                    return;
                }
                mNMAdSkipTv.setText(mNMAdSkipTv.getResources().getString(R.string.nm_splash_skip_tip, mCountDown));
                mCountDown--;
                mHandler.postDelayed(this, 1000);
            }
        });
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // Nulling the field makes repeated calls harmless and lets the surface callback skip a
            // released player.
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 模板 "1"/"3" 用半屏布局，"2"/"4" 用全屏布局；其余返回 null。
     */
    private View getSplashView(String tempId, int resType) {
        if (TextUtils.isEmpty(tempId)) {
            return null;
        }
        View splashView = null;
        if (SAAllianceAdStyleConstant.STYLE_SPLASH_IMAGE_HALF_SCREEN.equals(tempId)
                || SAAllianceAdStyleConstant.STYLE_SPLASH_VIDEO_HALF_SCREEN.equals(tempId)) {
            // The container is passed only to supply layout params; attachToRoot is false, so
            // nothing is added here.
            splashView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_splash_half, mContainer, false);
        } else if (SAAllianceAdStyleConstant.STYLE_SPLASH_IMAGE_FULL_SCREEN.equals(tempId)
                || SAAllianceAdStyleConstant.STYLE_SPLASH_VIDEO_FULL_SCREEN.equals(tempId)) {
            splashView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_splash_full, mContainer, false);
        }
        if (splashView == null) {
            return null;
        }
        // The child views are cached in fields because loadVideo, the listeners and the countdown
        // use them later.
        mNMAdContentIv = splashView.findViewById(R.id.iv_nm_splash_content);
        mNMAdVideoSv = splashView.findViewById(R.id.sv_nm_splash_video);
        mNMAdSkipTv = splashView.findViewById(R.id.tv_nm_splash_skip);
        mNMAdLogoIv = splashView.findViewById(R.id.iv_nm_logo);
        // A res type that is neither direct nor ADX keeps the layout's own logo image.
        if (SAAllianceAdStyleConstant.isDirectResType(resType)) {
            mNMAdLogoIv.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (SAAllianceAdStyleConstant.isAdxResType(resType)) {
            mNMAdLogoIv.setImageResource(R.drawable.nmadssp_logo_ad);
        }
        return splashView;
    }
}
