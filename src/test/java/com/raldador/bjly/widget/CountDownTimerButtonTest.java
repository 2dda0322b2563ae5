package com.raldador.bjly.widget;

import static com.raldador.bjly.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The splash countdown: the button ends its countdown once, and a tap forwards to the listener. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerButtonTest {

    @Test
    public void countdownFinishesOnceAndClickForwards() throws Exception {
        CountDownTimerButton button = new CountDownTimerButton(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        AtomicInteger finished = new AtomicInteger();
        button.startCountDownTime(1, clicks::incrementAndGet, finished::incrementAndGet);
        button.performClick();
        assertEquals(1, clicks.get());

        // The Timer thread posts its ticks in real time; 1 s ends on the second tick.
        idleUntil(() -> finished.get() > 0);
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.get());
    }
}
