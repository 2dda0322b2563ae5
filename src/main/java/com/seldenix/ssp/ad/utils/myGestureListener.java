/*
 * Records where a touch on an ad goes down and where a single tap lifts, storing each point as
 * integer strings in static fields of SAAllianceAdParams: the raw pair is relative to the screen
 * and the offset pair to the touched view.
 */
package com.seldenix.ssp.ad.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;

/**
 * 记录广告上的按下/抬起坐标，供点击监测宏使用：C_*_X/Y 为屏幕坐标，C_*_OFFSET_X/Y 为广告内坐标。
 */
public class myGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        // Casting truncates toward zero, so a raw X of 123.7 is stored as "123". Each new down
        // overwrites the last values.
        SAAllianceAdParams.__LEMON__C_DOWN_X__VALUE = String.valueOf((int) e.getRawX());
        SAAllianceAdParams.__LEMON__C_DOWN_Y__VALUE = String.valueOf((int) e.getRawY());
        SAAllianceAdParams.__LEMON__C_DOWN_OFFSET_X__VALUE = String.valueOf((int) e.getX());
        SAAllianceAdParams.__LEMON__C_DOWN_OFFSET_Y__VALUE = String.valueOf((int) e.getY());
        // True claims the down. A view that returns the detector's result from onTouchEvent needs
        // this to get the later events, including the up that fires onSingleTapUp.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        SAAllianceAdParams.__LEMON__C_UP_X__VALUE = String.valueOf((int) e.getRawX());
        SAAllianceAdParams.__LEMON__C_UP_Y__VALUE = String.valueOf((int) e.getRawY());
        SAAllianceAdParams.__LEMON__C_UP_OFFSET_X__VALUE = String.valueOf((int) e.getX());
        SAAllianceAdParams.__LEMON__C_UP_OFFSET_Y__VALUE = String.valueOf((int) e.getY());
        // False is what the detector reports for this up event, so the tap is left unconsumed.
        return false;
    }
}
