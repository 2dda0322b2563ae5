/*
 * Counts down in one-second steps and calls a finish listener when the time runs out, while
 * passing its clicks to a separate listener. startCountDownTime stores the time in milliseconds
 * and calls startTimer. The java.util.Timer thread started there posts message 1 every second to
 * mHandler. The handler lowers temp_duration and, once it drops below zero, calls stopTimer and
 * then the finish listener.
 */
package com.raldador.bjly.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerButton extends AppCompatButton implements View.OnClickListener {

    private float duration = 5000;
    private ClickListener clickListener;
    private TimeCountFinishedListener timeCountFinishedListener;
    private float temp_duration;

    public CountDownTimerButton(Context context) {
        this(context, null);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDownTime(float duration, ClickListener clickListener, TimeCountFinishedListener timeCountFinishedListener) {
        // Callers pass seconds, and fractions are kept, so 2.5 becomes 2500 ms.
        this.duration = duration * 1000;
        this.clickListener = clickListener;
        this.timeCountFinishedListener = timeCountFinishedListener;
        setOnClickListener(this);
        startTimer();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    private Timer mTimer;
    private TimerTask mTask;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example with 3000 ms: ticks at 0, 1000, 2000 and 3000 ms leave 2000, 1000, 0 and
            // -1000, so the finish listener runs on the fourth tick, about 3000 ms after the
            // start.
            temp_duration = temp_duration - 1000L;
            if (temp_duration < 0) {
                stopTimer();
                if (timeCountFinishedListener != null) {
                    timeCountFinishedListener.onTimeCountFinished();
                }
            }
        }
    };

    /**
     * 开始倒计时后立刻开始倒计时. 注意！在ui线程里调用.
     */
    public void startTimer() {
        stopTimer();
        // Drops ticks that the cancelled timer already queued, so they don't eat into the new
        // count.
        mHandler.removeMessages(1);
        temp_duration = duration;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * 只要调用，就停止倒计时. 注意！在ui线程里调用.
     */
    public void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface ClickListener {
        void onClick();
    }

    public interface TimeCountFinishedListener {
        void onTimeCountFinished();
    }
}
