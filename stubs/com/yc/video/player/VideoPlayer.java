// Stand-in for the YC video player's VideoPlayer (YC player not served): a FrameLayout that plays one URL or file with android.media.MediaPlayer on a TextureView, under the controller view it keeps informed of its state.
package com.yc.video.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import android.widget.FrameLayout;

import com.yc.video.bridge.ControlWrapper;
import com.yc.video.controller.GestureVideoController;
import com.yc.video.tool.BaseToast;

public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int PLAYER_NORMAL = 1001;
    public static final int PLAYER_FULL_SCREEN = 1002;
    /** setScreenScaleType: fill the view and crop the video; any other type fits the whole video in. */
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface surface;
    private GestureVideoController controller;
    private String url;
    private boolean looping;
    private boolean mute;
    private int screenScaleType;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        BaseToast.init(context);
    }

    public void setController(GestureVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setControlWrapper(new ControlWrapper(this, controller));
            controller.setPlayerState(playerState);
            controller.setPlayState(playState);
        }
    }

    /** A different URL ends what is playing now; start() plays the new one. */
    public void setUrl(String url) {
        if (mediaPlayer != null && !url.equals(this.url)) {
            release();
        }
        this.url = url;
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
        applyScale();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Resumes a paused video, or prepares the URL and plays it once it is ready. */
    public void start() {
        if (playState == STATE_PAUSED) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
            return;
        }
        if (isPlaying() || url == null) {
            return;
        }
        release();
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            setPlayState(STATE_PREPARED);
            mp.start();
            setPlayState(STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> setPlayState(STATE_COMPLETED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setPlayState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setPlayState(STATE_BUFFERED);
            }
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> applyScale());
        try {
            mediaPlayer.setDataSource(url);
            setLooping(looping);
            setMute(mute);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING || playState == STATE_BUFFERING || playState == STATE_BUFFERED) {
            mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    /** True from start() until the video is paused, ends, fails or is released. */
    public boolean isPlaying() {
        return mediaPlayer != null && playState >= STATE_PREPARING && playState != STATE_PAUSED && playState != STATE_COMPLETED;
    }

    public int getDuration() {
        return isPlaying() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isPlaying() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isFullScreen() {
        return playerState == PLAYER_FULL_SCREEN;
    }

    /**
     * Nothing in this stub sets PLAYER_FULL_SCREEN, so this never acts; the YC player enters full
     * screen through startFullScreen.
     */
    public void stopFullScreen() {
        if (isFullScreen()) {
            playerState = PLAYER_NORMAL;
            if (controller != null) {
                controller.setPlayerState(playerState);
            }
        }
    }

    private void setPlayState(int playState) {
        this.playState = playState;
        if (controller != null) {
            controller.setPlayState(playState);
        }
    }

    /** Scales the texture so the video keeps its aspect ratio, cropped or fitted. */
    private void applyScale() {
        if (textureView == null || mediaPlayer == null || mediaPlayer.getVideoWidth() == 0 || getWidth() == 0) {
            return;
        }
        float viewWidth = getWidth(), viewHeight = getHeight();
        float videoWidth = mediaPlayer.getVideoWidth(), videoHeight = mediaPlayer.getVideoHeight();
        float scale = screenScaleType == SCREEN_SCALE_CENTER_CROP
                ? Math.max(viewWidth / videoWidth, viewHeight / videoHeight)
                : Math.min(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
