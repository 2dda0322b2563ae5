/*
 * Builds and runs a muted video stream ad from ad data whose material uses template "5". The
 * constructor inflates the layout, sizes the video surface to the accepted express-view size and
 * hands an NMStreamAdView to the load listener. Playback depends on two separate events: the view
 * attaching to a window and the surface being created. Whichever comes first creates the
 * MediaPlayer, and onPrepared then starts the video and a per-second countdown. Detaching the view
 * or destroying the surface releases the player, and the atomic flags record whether a surface and
 * a prepared player currently exist. Show, click, skip and error events go to the view's
 * interaction listener when one is set.
 */
package com.seldenix.ssp.ad.impl.stream;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdDataInfo;
import com.seldenix.ssp.ad.utils.DensityUtil;
import com.seldenix.ssp.ad.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NMStreamAdImpl extends BaseStreamAdImpl {
    private SurfaceView mNMAdVideoSv = null;
    private CheckBox mNMAdAudioSwitchCb = null;
    private TextView mNMAdCountDownTv = null;
    private ImageView mNMAdCheckInfoIv = null;
    private ImageView mNMAdScreenOrientationIv = null;
    private ImageView mNMAdBackIv = null;
    private FrameLayout.LayoutParams mVideoSvLayoutParams = null;
    private NMStreamAdView mNMStreamAdView = null;

    private MediaPlayer mPlayer = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Set true by surfaceCreated and false by surfaceDestroyed. initPlayer attaches the display
     * only while this is true; otherwise surfaceCreated attaches it later.
     */
    private AtomicBoolean mSurfaceCreated = new AtomicBoolean(false);
    /**
     * True only between onPrepared and the next reset, error or release. playVideo starts playback
     * only while this is true, so a call made before preparation does nothing.
     */
    private AtomicBoolean mPlayerPrepared = new AtomicBoolean(false);

    /**
     * Seconds left on the countdown label. The initial 5 is replaced by the material duration in
     * getStreamView and again in onPrepared.
     */
    private volatile AtomicInteger mCountDownTime = new AtomicInteger(5);
    // Shows the remaining seconds and ticks once per second until zero
    private Handler mCountDownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mNMAdCountDownTv != null){
                mNMAdCountDownTv.setText(String.format(
                        mWeakActivity.get().getResources().getString(R.string.nm_stream_count_down_tip),
                        mCountDownTime.get()));
            }
            // The zero value is displayed before stopping. A duration of 3 shows 3, 2, 1 and 0
            // over about three seconds, and no further message is queued after that.
            if(mCountDownTime.get() == 0){
                return;
            }
            // Decrementing before scheduling means the next message shows the new value. Only
            // removeCallbacksAndMessages(null) elsewhere ends the chain early.
            mCountDownTime.decrementAndGet();
            mCountDownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public NMStreamAdImpl(WeakReference<Activity> weakActivity,
                          SAAllianceAdParams params,
                          SAAllianceAdData adData,
                          SAAllianceAdDataInfo adDataInfo,
                          SAStreamAdLoadListener listener) {
        super(weakActivity,
                "",
                "",
                params,
                adData,
                adDataInfo,
                listener,
                null);
        // Loading runs inside the constructor, so onLoad or onAllAdError is reached before the
        // constructor returns.
        loadNMStreamAd(params);
    }

    /**
     * Requires non-null params and a material that yields a view; each failure reports -1 and
     * stops before any listener or player is set up. On success the steps run in order: the view
     * and its child fields are bound first, then onLoad publishes the ad view, and after that the
     * surface and click callbacks are attached.
     */
    private void loadNMStreamAd(SAAllianceAdParams params){
        LogX.d(this, "load nm stream ad, params: " + params + "; third pos id: " + mThirdPosId);
        if(params == null){
            onAllAdError(-1, "nm stream ad params is null");
            return;
        }
        final int restype = mAdData.getRestype();
        final Material material = mAdData.getMaterial();
        final String tempId = material == null ? null : material.getTempid();
        final String videoUrl = material == null ? null : material.getVideourl();
        final View view = getStreamView(tempId, restype, material);
        if(view == null){
            onAllAdError(-1, "nm stream ad view is null");
            return;
        }
        mNMStreamAdView = new NMStreamAdView();

        // Uses the surface view that getStreamView bound from the layout. The layout params object
        // is kept so later orientation changes resize the same instance.
        mVideoSvLayoutParams = (FrameLayout.LayoutParams) mNMAdVideoSv.getLayoutParams();
        mVideoSvLayoutParams.width = params.getExpressViewAcceptedWidth();
        mVideoSvLayoutParams.height = params.getExpressViewAcceptedHeight();
        mNMAdVideoSv.setLayoutParams(mVideoSvLayoutParams);

        mNMStreamAdView.setStreamView(view);
        // Attachment, not loading, starts playback and counts as the show event. An ad that is
        // loaded but never added to a window neither plays nor reports exposure.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            //attach,为布局添加上Window时
            @Override
            public void onViewAttachedToWindow(View v) {
                playVideo(videoUrl);
                if(mNMStreamAdView != null && mNMStreamAdView.getStreamAdInteractionListener() != null){
                    mNMStreamAdView.getStreamAdInteractionListener().onAdShow();
                }
                reportPAMonitor("", "");
                //分析平台展示上报
                SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageSAExposureAndClick(
                        7,
                        1,
                        0,
                        String.valueOf(System.currentTimeMillis()),
                        mAdData);
            }

            //detach,为布局去掉Window时
            @Override
            public void onViewDetachedFromWindow(View v) {
                // Reattaching goes through playVideo, which builds a fresh player because mPlayer
                // is null after release.
                releasePlayer();
                mNMAdAudioSwitchCb.setChecked(false);
            }
        });
        onLoad(mNMStreamAdView);
        SAAllianceAdConsoleMessageManager.getInstance().reportAdConsoleMessageRender(0,
                mThirdPosId,
                mSdkId,
                mThirdSdkVersion,
                String.valueOf(System.currentTimeMillis()),
                "",
                "",
                mAdData);

        if(mNMAdVideoSv != null){
            mSurfaceHolder = mNMAdVideoSv.getHolder();
            if(mSurfaceHolder != null){
                // surfaceCreated either gives the existing player its display or, if attachment
                // has not created a player yet, creates one. surfaceDestroyed also stops the
                // countdown, so the label stops ticking once the video is gone.
                mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        mSurfaceCreated.set(true);
                        if(mPlayer != null){
                            mPlayer.setDisplay(holder);
                        }else{
                            initPlayer(videoUrl);
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        mCountDownHandler.removeCallbacksAndMessages(null);
                        mSurfaceCreated.set(false);
                        releasePlayer();
                        mNMAdAudioSwitchCb.setChecked(false);
                    }
                });
            }
        }

        if(view != null){
            // A click anywhere on the root view notifies the listener first and then passes the
            // material to dealAdClick.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mNMStreamAdView != null && mNMStreamAdView.getStreamAdInteractionListener() != null){
                        mNMStreamAdView.getStreamAdInteractionListener().onAdClick();
                    }
                    dealAdClick(material);
                }
            });
        }
    }

    /**
     * Returns null for an empty template id, missing material or any template other than "5". For
     * template 5 it inflates the layout without a parent and stores the child views in fields used
     * by the rest of the class. It also seeds the countdown and wires the skip and orientation
     * buttons.
     */
    private View getStreamView(String tempId, int restype, Material material){
        if(TextUtils.isEmpty(tempId) || material == null){
            return null;
        }
        if(tempId.equals("5")){
            View streamView = null;
            if("5".equalsIgnoreCase(tempId)){
                streamView = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.layout_nmssp_stream,
                        null,
                        false);
            }
            if(streamView == null){
                return null;
            }
            mNMAdVideoSv = streamView.findViewById(R.id.sv_nm_stream_ad);
            mNMAdAudioSwitchCb = streamView.findViewById(R.id.cb_nm_stream_audio_switch);
            mNMAdCountDownTv = streamView.findViewById(R.id.tv_nm_stream_count_down);
            mNMAdCheckInfoIv = streamView.findViewById(R.id.iv_nm_stream_check_info);
            mNMAdScreenOrientationIv = streamView.findViewById(R.id.iv_nm_stream_screen_orientation);
            mNMAdBackIv = streamView.findViewById(R.id.iv_nm_stream_back);

            mCountDownTime.set(material.getDuration());
            if(mNMAdCountDownTv != null){
                // A duration of zero or less leaves the label text from the layout unchanged.
                if(mCountDownTime.get() > 0){
                    mNMAdCountDownTv.setText(String.format(
                            mWeakActivity.get().getResources().getString(R.string.nm_stream_count_down_tip),
                            mCountDownTime.get()));
                }
            }
            if(mNMAdCountDownTv != null){
                mNMAdCountDownTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipping stops the countdown and notifies the listener. The player keeps
                        // running until the view detaches or the surface is destroyed.
                        mCountDownHandler.removeCallbacksAndMessages(null);

                        if(mNMStreamAdView != null && mNMStreamAdView.getStreamAdInteractionListener() != null){
                            mNMStreamAdView.getStreamAdInteractionListener().onAdSkip();
                        }
                    }
                });
            }
            if(mNMAdScreenOrientationIv != null){
                mNMAdScreenOrientationIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWeakActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        dealLandscapeUi();
                    }
                });
            }
            if(mNMAdBackIv != null){
                mNMAdBackIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWeakActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        dealPortraitUi();
                    }
                });
            }
            return streamView;
        }
        return null;
    }

    /**
     * Swaps the back and orientation buttons and stretches the surface to the screen size from
     * DensityUtil. Any exception is printed and ignored, and it skips the remaining steps.
     */
    private void dealLandscapeUi(){
        try {
            mNMAdBackIv.setVisibility(View.VISIBLE);
            mNMAdScreenOrientationIv.setVisibility(View.GONE);
            mVideoSvLayoutParams.width = DensityUtil.getScreenWidth(mWeakActivity.get());
            mVideoSvLayoutParams.height = DensityUtil.getScreenHeight(mWeakActivity.get());
            mNMAdVideoSv.setLayoutParams(mVideoSvLayoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restores the surface to the accepted express-view size from mParams, the same size set at
     * load, and swaps the buttons back.
     */
    private void dealPortraitUi(){
        try {
            mNMAdScreenOrientationIv.setVisibility(View.VISIBLE);
            mNMAdBackIv.setVisibility(View.GONE);
            mVideoSvLayoutParams.width = mParams.getExpressViewAcceptedWidth();
            mVideoSvLayoutParams.height = mParams.getExpressViewAcceptedHeight();
            mNMAdVideoSv.setLayoutParams(mVideoSvLayoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the player, or resets an existing one for reuse, and starts asynchronous preparation
     * muted at volume 0. An empty URL reports 200005 and a setup exception reports 200006 to the
     * interaction listener, if any. Preparation results arrive through the listeners set below.
     */
    private void initPlayer(final String videoUrl){
        if(TextUtils.isEmpty(videoUrl)){
            if(mNMStreamAdView != null && mNMStreamAdView.getStreamAdInteractionListener() != null){
                mNMStreamAdView.getStreamAdInteractionListener().onAdError(200005,
                        "贴片链接为空");
            }
            return;
        }
        if(mPlayer == null){
            mPlayer = new MediaPlayer();
        }else{
            mPlayer.reset();
        }
        try{
            mPlayerPrepared.set(false);
            // Without a surface, the display is attached later by surfaceCreated, which then finds
            // mPlayer non-null.
            if(mSurfaceCreated.get()){
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.setVolume(0, 0);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(videoUrl);
            mPlayer.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
            if(mNMStreamAdView != null && mNMStreamAdView.getStreamAdInteractionListener() != null){
                mNMStreamAdView.getStreamAdInteractionListener().onAdError(200006,
                        "贴片初始化失败");
            }
        }
        if(mPlayer != null){
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Marking prepared before calling playVideo is what lets that call actually
                    // start playback. The countdown then restarts from the material duration read
                    // again from mAdData, and render result 1 is reported.
                    mPlayerPrepared.set(true);
                    playVideo(videoUrl);
                    mCountDownTime.set(mAdData.getMaterial().getDuration());
                    mCountDownHandler.sendEmptyMessageAtTime(0, 1000);
                    reportAdRenderResultConsoleMessage(1, "");
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mNMAdAudioSwitchCb.setChecked(false);
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayerPrepared.set(false);
                    reportAdRenderResultConsoleMessage(2, "");
                    // Returning false lets MediaPlayer go on to call onCompletion, which resets
                    // the audio switch just as a normal end does.
                    return false;
                }
            });
        }
    }

    /**
     * With no player, this only starts initialization, and onPrepared calls back in once the
     * player is ready. While a player is still preparing, it does nothing. Once prepared, each
     * call rewinds to 0 and restarts muted.
     */
    private void playVideo(String videoUrl){
        try {
            if(mPlayer == null){
                initPlayer(videoUrl);
                return;
            }
            if(mPlayerPrepared.get()){
                mPlayer.setVolume(0, 0);
                mPlayer.seekTo(0);
                mPlayer.start();

                mNMAdVideoSv.setVisibility(View.VISIBLE);
                mNMAdAudioSwitchCb.setChecked(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clearing the prepared flag first keeps playVideo from touching the player being released.
     * Nulling mPlayer makes the next playVideo or surfaceCreated build a new one. With no player,
     * a call only clears the flag.
     */
    private void releasePlayer(){
        mPlayerPrepared.set(false);
        if(mPlayer != null){
            if(mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
