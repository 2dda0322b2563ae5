/*
 * A player control component that inflates a preparation layout, hides its start button, message
 * and start texts and net-warning frame, and leaves the thumbnail image and loading bar as laid
 * out. It ignores every player callback; the owning controller takes the thumbnail and loading bar
 * through the two getters and changes their visibility itself.
 */
package com.raldador.bjly.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldador.bjly.R;
import com.yc.video.bridge.ControlWrapper;
import com.yc.video.ui.view.InterControlView;

public class CustomVideoThumView extends FrameLayout implements InterControlView {

    private ControlWrapper mControlWrapper;

    private Context mContext;

    private ImageView mIvStartPlay;
    private TextView mTvMessage;
    private TextView mTvStart;
    private ProgressBar mPbLoading;
    private ImageView mIvThumb;
    private FrameLayout mFlNetWarning;

    public CustomVideoThumView(Context context) {
        super(context);
        init(context);
    }

    public CustomVideoThumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVideoThumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with attachToRoot true puts the layout's children directly inside this
        // FrameLayout, so root is this view and the lookups below search its new children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.custom_video_player_prepare, this, true);
        initFindViewById(root);
    }

    private void initFindViewById(View root) {
        mIvStartPlay = root.findViewById(R.id.iv_start_play);
        mTvMessage = root.findViewById(R.id.tv_message);
        mTvStart = root.findViewById(R.id.tv_start);
        mPbLoading = root.findViewById(R.id.pb_loading);
        mIvThumb = root.findViewById(R.id.iv_thumb);
        mFlNetWarning = root.findViewById(R.id.fl_net_warning);

        // These four views stay hidden because nothing in this class ever shows them again.
        mIvStartPlay.setVisibility(View.GONE);
        mFlNetWarning.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.GONE);
        mTvStart.setVisibility(View.GONE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        // The component is its own view, so whatever the wrapper adds to the player is this
        // FrameLayout and the inflated children.
        return this;
    }

    /**
     * The callbacks are left empty; thumbnail visibility follows the controller's play-state
     * handling instead.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    /**
     * MyVideoController keeps this reference and hides or shows it on each play-state change.
     */
    public ImageView getThumb() {
        return mIvThumb;
    }

    public ProgressBar getProgressBar() {
        return mPbLoading;
    }

}
