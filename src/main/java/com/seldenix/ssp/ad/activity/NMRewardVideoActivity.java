/*
 * Plays an ad's video full screen with MediaPlayer on a SurfaceView and reports each stage to the
 * callback in the static mNMRewardVideoImpl, which onCreate copies into mCallback. Playback starts
 * when prepareAsync completes, and a countdown runnable then refreshes the remaining seconds once
 * a second. mEnded lets only the first of completion, failure or close report. After that,
 * completion does nothing, and failure or close just finish the page. The first fail or close does
 * not finish the page itself, so it stays until the callback or a second close ends it. onDestroy
 * stops the countdown, releases the player and clears the static callback if it still holds this
 * one.
 */
package com.seldenix.ssp.ad.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.impl.reward.INMRewardVideoControlCallback;
import com.seldenix.ssp.ad.utils.LogX;

/**
 * 直投激励视频的播放页：全屏播放素材的 videourl，显示剩余秒数。播完即达到发奖条件；
 * 中途可关闭(不发奖)，点击视频或“查看详情”进入落地页。过程经 mNMRewardVideoImpl 回报。
 */
public class NMRewardVideoActivity extends Activity {

    /** 由 NMRewardVideoAdImpl 在启动本页前设置 */
    public static INMRewardVideoControlCallback mNMRewardVideoImpl = null;

    private INMRewardVideoControlCallback mCallback = null;
    private MediaPlayer mPlayer = null;
    private TextView mCountDownTv = null;
    /**
     * Guards every player query, since getDuration and isPlaying are only meaningful after
     * onPrepared.
     */
    private boolean mPrepared = false;
    /**
     * Set by whichever of completion, failure or close comes first; it also blocks ad clicks and
     * resuming playback afterwards.
     */
    private boolean mEnded = false;
    /**
     * Bound to the main looper, so the countdown runs on the UI thread and may touch mCountDownTv.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mPrepared) {
                return;
            }
            // Rounds up to whole seconds: a 15000 ms video at 3200 ms gives (11800 + 999) / 1000 =
            // 12, and at its end gives 0.
            int left = Math.max(0, (mPlayer.getDuration() - mPlayer.getCurrentPosition() + 999) / 1000);
            mCountDownTv.setText(getString(R.string.nm_reward_count_down_tip, left));
            // Reposts itself on every run until onDestroy clears the handler.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nmssp_reward_video);
        mCallback = mNMRewardVideoImpl;
        mCountDownTv = findViewById(R.id.tv_nm_reward_count_down);
        SurfaceView videoSv = findViewById(R.id.sv_nm_reward_video);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEnded && mCallback != null) {
                    mCallback.onNMRewardVideoAdClick(NMRewardVideoActivity.this);
                }
            }
        };
        videoSv.setOnClickListener(clickListener);
        findViewById(R.id.btn_nm_reward_detail).setOnClickListener(clickListener);
        findViewById(R.id.tv_nm_reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // With no ad or material, videoUrl stays null and goes to setDataSource as is; any
        // exception from it or prepareAsync goes to the catch and fails the page.
        SAAllianceAdData adData = (SAAllianceAdData) getIntent().getSerializableExtra(SAAllianceAdConstant.EXTRA_NAME_LAND_PAGE_AD_DATA);
        String videoUrl = (adData == null || adData.getMaterial() == null) ? null : adData.getMaterial().getVideourl();
        LogX.d(this, "reward video: " + videoUrl);

        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before start so the countdown, onPause and onResume can use the player from
                // here on.
                mPrepared = true;
                mp.start();
                mHandler.post(mCountDown);
                if (mCallback != null) {
                    mCallback.onNMRewardVideoAdShow();
                    mCallback.onNMRewardVideoAdRenderSuccess();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mEnded || mCallback == null) {
                    return;
                }
                // Set before the callbacks, so nothing reported after this can make a second
                // report; verify is always reported before complete.
                mEnded = true;
                mCallback.onNMRewardVideoVerify();
                mCallback.onNMRewardVideoComplete(NMRewardVideoActivity.this);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogX.d(NMRewardVideoActivity.this, "reward video error: " + what + ", " + extra);
                fail();
                // Returning true marks the error handled, which keeps MediaPlayer from also
                // calling the completion listener, so an error never counts as a full view.
                return true;
            }
        });
        videoSv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayer != null) {
                    // The surface may appear before or after prepare; either way the player draws
                    // to it once it exists.
                    mPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mPlayer != null) {
                    // Detaches the surface that is going away so the player no longer renders into
                    // it.
                    mPlayer.setDisplay(null);
                }
            }
        });
        try {
            mPlayer.setDataSource(videoUrl);
            // Returns at once; playback, the countdown and the show callbacks all wait for
            // onPrepared.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogX.d(this, "reward video init failed: " + e);
            fail();
        }
    }

    private void fail() {
        if (mEnded || mCallback == null) {
            finish();
            return;
        }
        mEnded = true;
        mCallback.onNMRewardVideoAdRenderFail();
        mCallback.onNMRewardVideoError(this);
    }

    private void close() {
        if (mEnded || mCallback == null) {
            finish();
            return;
        }
        mEnded = true;
        mCallback.onNMRewardVideoAdClose(this);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does not restart a video that has already completed, failed or been closed.
        if (mPlayer != null && mPrepared && !mEnded && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown before the player is released.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Clears the static callback only if no newer page has replaced it in the meantime.
        if (mNMRewardVideoImpl == mCallback) {
            mNMRewardVideoImpl = null;
        }
        super.onDestroy();
    }
}
