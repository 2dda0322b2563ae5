/*
 * Reports when the scroll position has stayed put for a set time after the finger lifts. onTouch
 * starts the check 250 ms after ACTION_UP. The handler then polls getScrollY every 200 ms until
 * two readings match and waits duration ms more. It calls the listener if the position is still
 * the same and at least 500 ms have passed since the last call.
 */
package com.raldador.bjly.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.raldador.bjly.util.Util;

public class ObservableScrollView extends ScrollView implements View.OnTouchListener {
    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public void fling(int velocityY) {
        // Halving the velocity makes flings travel less far than in a plain ScrollView.
        super.fling(velocityY / 2);
    }

    private int lastY = 0;
    private long firstTime = 0;
    private int touchEventId = -9983761;
    private int eventCountDown = 153;
    private long duration = 2000;
    private ScrollStop2SecListener scrollStop2SecListener = null;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event cancels a pending final check, so touching during the wait stops the
        // callback.
        handler.removeMessages(eventCountDown);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(touchEventId), 250);
        }
        // Returning false leaves the event to the ScrollView's own scrolling.
        return false;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == touchEventId) {
                // Example: with lastY at 0, readings of 300 at 250 ms and 420 at 450 ms move lastY
                // along. A second 420 at 650 ms schedules the final check, which runs near 2650
                // ms.
                if (lastY == getScrollY()) {
                    Util.d("exposureReport", "handleMessage: scroll stop");
                    Message message = handler.obtainMessage(eventCountDown);
                    message.arg1 = lastY;
                    handler.sendMessageDelayed(message, duration);
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId), 200);
                    lastY = getScrollY();
                }
            } else if (msg.what == eventCountDown) {
                if (msg.arg1 == getScrollY() && System.currentTimeMillis() - firstTime >= 500 && scrollStop2SecListener != null) {
                    firstTime = System.currentTimeMillis();
                    scrollStop2SecListener.onScrollStop2Sec();
                }
            }
        }
    };

    public void setScrollStop2SecListener(ScrollStop2SecListener listener) {
        scrollStop2SecListener = listener;
    }

    public interface ScrollStop2SecListener {
        void onScrollStop2Sec();
    }
}
