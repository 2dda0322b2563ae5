/*
 * Enlarges the button by ten percent while pressed and shrinks it back on release or cancel,
 * leaving normal click handling to AppCompatButton.
 */
package com.raldador.bjly.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class ZoomButton extends AppCompatButton {
    public ZoomButton(Context context) {
        super(context);
    }

    public ZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL animate; moves and other actions leave the scale as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both axes are animated together over 100 ms, so they grow in step.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0F, 1.1F);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0F, 1.1F);
                animatorX.setDuration(100);
                animatorY.setDuration(100);
                AnimatorSet scalingAnim = new AnimatorSet();
                scalingAnim.playTogether(animatorX, animatorY);
                scalingAnim.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The start values are fixed at 1.1, so a release before the press animation ends
                // begins from 1.1 rather than from the current scale.
                ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(this, "scaleX", 1.1F, 1.0F);
                ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(this, "scaleY", 1.1F, 1.0F);
                animatorX1.setDuration(100);
                animatorY1.setDuration(100);
                AnimatorSet scalingAnim1 = new AnimatorSet();
                scalingAnim1.playTogether(animatorX1, animatorY1);
                scalingAnim1.start();
                break;
        }
        // The super call keeps press state and click listeners working, and its result decides
        // whether the gesture is consumed.
        return super.onTouchEvent(event);
    }
}
