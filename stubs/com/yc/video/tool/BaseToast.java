// Stand-in for the YC video player's BaseToast (YC player not served): toasts on the application context the player library was first given, and dp conversion.
package com.yc.video.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class BaseToast {
    private static Context appContext;

    /** Called by the player's views when they are made, so later toasts have a context. */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    /** A toast with white text on a dark rounded rectangle, in the middle of the screen. */
    public static void showRoundRectToast(String message) {
        int padding = dip2px(appContext, 12);
        TextView text = new TextView(appContext);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding);
        text.setBackground(background);
        Toast toast = new Toast(appContext);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
