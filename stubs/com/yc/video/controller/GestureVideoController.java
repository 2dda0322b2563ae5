// Stand-in for the YC video player's GestureVideoController (YC player not served): a controller view over the player that shows its layout, hands play state, lock, visibility and progress to its components and to the hooks a subclass overrides, and toggles on a single tap.
package com.yc.video.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.yc.video.bridge.ControlWrapper;
import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.BaseToast;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.InterControlView;

import java.util.ArrayList;
import java.util.List;

public abstract class GestureVideoController extends FrameLayout {
    /** The controls hide again this long after a tap shows them. */
    static final int SHOW_TIMEOUT = 4000;

    protected ControlWrapper mControlWrapper;
    protected Activity mActivity;
    private final List<InterControlView> components = new ArrayList<>();
    private GestureDetector gestureDetector;
    private boolean locked;
    private boolean showing;
    private final Runnable hideRunnable = this::hide;
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress(mControlWrapper.getDuration(), mControlWrapper.getCurrentPosition());
            postDelayed(this, 1000);
        }
    };

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BaseToast.init(context);
        initView(context);
    }

    protected abstract int getLayoutId();

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mActivity = PlayerUtils.scanForActivity(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return GestureVideoController.this.onSingleTapConfirmed(e);
            }
        });
    }

    // This stand-in has no screen rotation, seeking or volume/brightness gestures, so these
    // switches have nothing to turn on or off.
    public void setEnableOrientation(boolean enableOrientation) {
    }

    public void setCanChangePosition(boolean canChangePosition) {
    }

    public void setEnableInNormal(boolean enableInNormal) {
    }

    public void setGestureEnabled(boolean gestureEnabled) {
    }

    /** Components lie under the controller's own layout and follow the player with it. */
    public void addControlComponent(InterControlView... views) {
        for (InterControlView view : views) {
            components.add(view);
            addView(view.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mControlWrapper != null) {
                view.attach(mControlWrapper);
            }
        }
    }

    /** Called by VideoPlayer.setController. */
    public void setControlWrapper(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
        for (InterControlView view : components) {
            view.attach(controlWrapper);
        }
    }

    /** Called by the player on each change of its play state (VideoPlayer.STATE_*). */
    public void setPlayState(int playState) {
        for (InterControlView view : components) {
            view.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
        removeCallbacks(progressRunnable);
        if (playState == VideoPlayer.STATE_PLAYING) {
            post(progressRunnable);
        }
    }

    /** Called by the player when it enters or leaves full screen (VideoPlayer.PLAYER_*). */
    public void setPlayerState(int playerState) {
        for (InterControlView view : components) {
            view.onPlayerStateChanged(playerState);
        }
        onPlayerStateChanged(playerState);
    }

    protected void onPlayStateChanged(int playState) {
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    protected void onLockStateChanged(boolean isLocked) {
    }

    protected void setProgress(int duration, int position) {
        for (InterControlView view : components) {
            view.setProgress(duration, position);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        for (InterControlView view : components) {
            view.onLockStateChanged(locked);
        }
        onLockStateChanged(locked);
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        removeCallbacks(hideRunnable);
        if (!showing) {
            showing = true;
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            for (InterControlView view : components) {
                view.onVisibilityChanged(true, fadeIn);
            }
            onVisibilityChanged(true, fadeIn);
        }
        postDelayed(hideRunnable, SHOW_TIMEOUT);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        if (showing) {
            showing = false;
            Animation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(300);
            for (InterControlView view : components) {
                view.onVisibilityChanged(false, fadeOut);
            }
            onVisibilityChanged(false, fadeOut);
        }
    }

    /** A tap shows the controls, or hides them when they are showing. */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (showing) {
            hide();
        } else {
            show();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** Returns true when the press was used here. */
    public boolean onBackPressed() {
        return false;
    }

    protected boolean stopFullScreen() {
        if (mControlWrapper == null || !mControlWrapper.isFullScreen()) {
            return false;
        }
        mControlWrapper.stopFullScreen();
        return true;
    }

    /** No warning about mobile data before playing. */
    public boolean showNetWarning() {
        return false;
    }

    protected boolean hasCutout() {
        return getDisplayCutout() != null;
    }

    protected int getCutoutHeight() {
        DisplayCutout cutout = getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private DisplayCutout getDisplayCutout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || mActivity == null) {
            return null;
        }
        WindowInsets insets = mActivity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public void destroy() {
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }
}
