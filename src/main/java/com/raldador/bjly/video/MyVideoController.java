/*
 * A gesture video controller with orientation following and gesture control switched off, which
 * adds a hidden error view and a thumbnail component to the player and drives a lock button, a
 * loading bar and the thumbnail from player callbacks. initView finds the views, wires the lock
 * click and applies the configuration, and the component setup stores the thumbnail image that
 * onPlayStateChanged later toggles. Single taps go to an optional listener. A back press first
 * respects the lock, then leaves full screen, and otherwise finishes the host activity.
 */
package com.raldador.bjly.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raldador.bjly.R;
import com.raldador.bjly.util.Util;
import com.google.android.exoplayer2.util.Log;
import com.yc.video.controller.GestureVideoController;
import com.yc.video.tool.BaseToast;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.CustomErrorView;

/**
 * 播放器控制类
 */
public class MyVideoController extends GestureVideoController implements View.OnClickListener {

    private Context mContext;
    private ImageView mLockButton;
    private ProgressBar mLoadingProgress;

    /**
     * Taken from the thumbnail component during setup or replaced through setThumb;
     * onPlayStateChanged dereferences it, so it must be non-null before any play state arrives.
     */
    private ImageView thumb;

    public MyVideoController(Context context) {
        this(context, null);
    }

    public MyVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mContext = context;
        // Views must be found before initListener, which sets the click listener on mLockButton.
        initFindViewById();
        initListener();
        initConfig();
    }

    private void initFindViewById() {
        mLockButton = findViewById(R.id.lock);
        mLoadingProgress = findViewById(R.id.loading);
    }

    private void initListener() {
        mLockButton.setOnClickListener(this);
    }

    private void initConfig() {
        //设置是否根据宽高比例旋转屏幕
        setEnableOrientation(false);
        //设置是否根据滑动调节进度
        setCanChangePosition(false);
        setEnableInNormal(false);
        //是否开启手势控制，包括手势调节音量、亮度、进度
        setGestureEnabled(false);
        // Called with isLive false, so the setCanChangePosition(!isLive) at the end of that method
        // turns drag seeking back on, replacing the false set a few lines above.
        addDefaultControlComponent("", false);
    }

    /**
     * 添加默认的控制器组件
     */
    public void addDefaultControlComponent(String title, boolean isLive) {
        // The error view starts hidden; the thumbnail component is added after it.
        CustomErrorView errorView = new CustomErrorView(mContext);
        errorView.setVisibility(GONE);
        addControlComponent(errorView);
        CustomVideoThumView thumView = new CustomVideoThumView(mContext);
        // The thumbnail is captured before the component is added, so play-state handling can
        // toggle it directly.
        thumb = thumView.getThumb();
        addControlComponent(thumView);

        setCanChangePosition(!isLive);
    }

    @Override
    public void onClick(View v) {
        // Only the lock button registers this listener, so this is the only id handled.
        if (v.getId() == R.id.lock) {
            mControlWrapper.toggleLockState();
        }
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        // The button's selected state mirrors the lock, and each change shows a toast with the
        // matching string.
        if (isLocked) {
            mLockButton.setSelected(true);
            BaseToast.showRoundRectToast(mContext.getResources().getString(com.raldador.bjly.R.string.locked));
        } else {
            mLockButton.setSelected(false);
            BaseToast.showRoundRectToast(mContext.getResources().getString(com.raldador.bjly.R.string.unlocked));
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        // The lock button is touched only in full screen; in normal mode onPlayerStateChanged
        // keeps it hidden.
        if (mControlWrapper.isFullScreen()) {
            if (isVisible) {
                // The show animation runs only when the button was hidden, so it is not replayed
                // on an already visible button.
                if (mLockButton.getVisibility() == GONE) {
                    mLockButton.setVisibility(VISIBLE);
                    if (anim != null) {
                        mLockButton.startAnimation(anim);
                    }
                }
            } else {
                mLockButton.setVisibility(GONE);
                if (anim != null) {
                    mLockButton.startAnimation(anim);
                }
            }
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            // 普通模式
            case 1001:
                try {
                    // Returning to normal mode resets this controller to fill its parent; any
                    // failure is printed and ignored.
                    setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mLockButton.setVisibility(GONE);
                break;
            // 全屏模式
            case 1002:
                // On entering full screen the lock button appears only if the controls are
                // currently showing.
                if (isShowing()) {
                    mLockButton.setVisibility(VISIBLE);
                } else {
                    mLockButton.setVisibility(GONE);
                }
                break;
        }
        //配置全面屏
        try {
            // With a display cutout, the lock button gets 24dp side margins, plus the cutout
            // height in landscape. For example, at 3 pixels per dp with a 90px cutout, dp24 is 72
            // and landscape margins are 162px on each side. Other orientations leave the margins
            // untouched.
            if (mActivity != null && hasCutout()) {
                int orientation = mActivity.getRequestedOrientation();
                int dp24 = PlayerUtils.dp2px(getContext(), 24);
                int cutoutHeight = getCutoutHeight();
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    FrameLayout.LayoutParams lblp = (FrameLayout.LayoutParams) mLockButton.getLayoutParams();
                    lblp.setMargins(dp24, 0, dp24, 0);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    FrameLayout.LayoutParams lblp = (FrameLayout.LayoutParams) mLockButton.getLayoutParams();
                    lblp.setMargins(dp24 + cutoutHeight, 0, dp24 + cutoutHeight, 0);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    FrameLayout.LayoutParams lblp = (FrameLayout.LayoutParams) mLockButton.getLayoutParams();
                    lblp.setMargins(dp24, 0, dp24, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        Log.d("MyVideoController", "onPlayStateChanged->playState:" + playState);


        // States -1, 2 and 7 hide the loader and show the thumbnail; 0 does the same and clears
        // the lock selection; 1 and 6 show the loader; 3 and 4 hide the thumbnail; 5 hides the
        // loader, the thumbnail and the lock button and clears its selection. Any other value
        // changes nothing.
        switch (playState) {
            case -1:
            case 2:
            case 7:
                mLoadingProgress.setVisibility(GONE);
                thumb.setVisibility(VISIBLE);
                break;
            case 0:
                mLockButton.setSelected(false);
                mLoadingProgress.setVisibility(GONE);
                thumb.setVisibility(VISIBLE);
                break;
            case 1:
            case 6:
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            case 3:
            case 4:
                thumb.setVisibility(GONE);
                break;
            case 5:
                mLoadingProgress.setVisibility(GONE);
                mLockButton.setVisibility(View.GONE);
                mLockButton.setSelected(false);
                thumb.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void setProgress(int duration, int position) {
        super.setProgress(duration, position);
        Util.d(this, String.format("setProgress->duration:%s position:%s", duration, position));

    }


    @Override
    public void destroy() {

    }

    /**
     * 是否显示网络提示
     */
    @Override
    public boolean showNetWarning() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return com.raldador.bjly.R.layout.custom_video_player_standard;
    }

    /**
     * Null until setOnSingleTapListener is called; while null, single taps are still consumed but
     * do nothing.
     */
    SingleTapListener singleTapListener;
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (singleTapListener != null)
            singleTapListener.onSingleTap();
        // Returns true whether or not a listener is set, so a confirmed single tap is always
        // treated as handled.
        return true;
    }

    public interface SingleTapListener {
        void onSingleTap();
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back only shows the controls and a tip and is consumed, so a locked player
        // cannot be left with back.
        if (isLocked()) {
            show();
            BaseToast.showRoundRectToast(mContext.getResources().getString(com.raldador.bjly.R.string.lock_tip));
            return true;
        }
        if (mControlWrapper.isFullScreen()) {
            // In full screen, back only leaves full screen and returns whatever stopFullScreen
            // reports.
            return stopFullScreen();
        }
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Outside full screen the host activity is finished, when one is found and reported
        // living, before the base handling runs.
        if (PlayerUtils.isActivityLiving(activity))
            activity.finish();
        return super.onBackPressed();
    }

    /**
     * Replaces the view toggled by onPlayStateChanged; the component's own thumbnail stays in its
     * layout.
     */
    public void setThumb(ImageView thumb) {
        this.thumb = thumb;
    }

    /**
     * Replaces the loader toggled on play-state changes, which starts as the view with id loading
     * in this controller's layout.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.mLoadingProgress = progressBar;
    }

    public void setOnSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }
}
