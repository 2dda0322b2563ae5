/*
 * Builds a dialog from one inflated layout whose title, message, custom content and two buttons
 * are made visible by the matching Builder setter. The constructor is private, so callers go
 * through Builder, which makes the window background transparent and forwards each setter to the
 * dialog it holds. build fills in centre gravity if none was chosen. Gravity sets both the window
 * position and which background drawable parentLayout gets, and onShow widens the window for top
 * or bottom placement.
 */
package com.raldador.bjly.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raldador.bjly.R;

import java.util.Objects;

public class MyAlertDialog extends AlertDialog implements DialogInterface.OnShowListener {

    private final Context context;
    private final View view;
    private boolean isSetCustomView;
    /**
     * Zero (Gravity.NO_GRAVITY) means no gravity has been set yet, and build() tests for it.
     */
    private int gravity;

    private MyAlertDialog(Context context) {
        super(context);
        this.context = context;
        setOnShowListener(this);
        // Every setter looks up its views inside this layout, so the title and message go to its
        // TextViews rather than to AlertDialog's built-in ones.
        view = View.inflate(context, R.layout.my_alert_dialog, null);
        setView(view);
    }

    private void setCustomView(int customViewRes) {
        // setGravity checks this flag and applies no background when a custom view is present, so
        // setCustomView must be called before setGravity for the flag to take effect.
        isSetCustomView = true;
        LinearLayout contentLayout = view.findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.VISIBLE);
        // Each call appends another view, so calling it twice shows both views.
        contentLayout.addView(View.inflate(context, customViewRes, null));
    }

    private void setCustomView(View customView) {
        isSetCustomView = true;
        LinearLayout contentLayout = view.findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.addView(customView);
    }

    private void setTitle(String title) {
        TextView titleTV = view.findViewById(R.id.title);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setSelected(true);
        titleTV.setText(title);
    }

    private void setMessage(String message) {
        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setVisibility(View.VISIBLE);
        messageTV.setText(message);
    }

    public int getGravity() {
        return gravity;
    }

    private void setGravity(int gravity) {
        this.gravity = gravity;
        getWindow().setGravity(gravity);
        LinearLayout parentLayout = view.findViewById(R.id.parentLayout);
        // Replaces parentLayout's existing params with wrap-content ones, so the gravity decides
        // where it sits inside its container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = this.gravity;
        try {
            parentLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comparisons use ==, so combined flags such as TOP|CENTER_HORIZONTAL fall through to
        // the last branch. No drawable is applied at all once a custom view was set.
        if (!isSetCustomView && gravity == Gravity.TOP) {
            parentLayout.setBackground(context.getDrawable(R.drawable.shape_corner_only_bottom));
        } else if (!isSetCustomView && gravity == Gravity.BOTTOM) {
            parentLayout.setBackground(context.getDrawable(R.drawable.shape_corner_only_top));
        } else if (!isSetCustomView) {
            parentLayout.setBackground(context.getDrawable(R.drawable.shape_corner_color_white));
        }
    }

    /**
     * The click handler calls the listener when one is given and then dismisses the dialog in
     * every case, so a null listener gives a button that only closes it. Both buttons share
     * bt_layout, which either setter makes visible.
     */
    private void setPositiveButton(String text, final View.OnClickListener listener) {
        LinearLayout btLayout = view.findViewById(R.id.bt_layout);
        TextView btYes = view.findViewById(R.id.bt_yes);
        btLayout.setVisibility(View.VISIBLE);
        btYes.setVisibility(View.VISIBLE);
        btYes.setText(text);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    private void setNegativeButton(String text, final View.OnClickListener listener) {
        LinearLayout btLayout = view.findViewById(R.id.bt_layout);
        TextView btNo = view.findViewById(R.id.bt_no);
        btLayout.setVisibility(View.VISIBLE);
        btNo.setVisibility(View.VISIBLE);
        btNo.setText(text);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Only exact TOP or BOTTOM gravity stretches the window to the full display width in
        // pixels, for example 1080 on a 1080-pixel-wide screen. Other values keep the default
        // width.
        if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
            // 获取Dialog的窗口以及窗口的布局属性
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.width = context.getResources().getDisplayMetrics().widthPixels;
            // 将窗口布局属性设置到window上
            getWindow().setAttributes(attrs);
        }
    }

    public static class Builder {
        private final MyAlertDialog myAlertDialog;

        public Builder(Context context) {
            myAlertDialog = new MyAlertDialog(context);
            Window window = myAlertDialog.getWindow();
            // requireNonNull throws NullPointerException if the dialog has no window at this
            // point.
            Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        }

        public Builder setCancelable(boolean cancelable) {
            myAlertDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCustomView(int customViewRes) {
            myAlertDialog.setCustomView(customViewRes);
            return this;
        }

        public Builder setCustomView(View customView) {
            myAlertDialog.setCustomView(customView);
            return this;
        }

        public Builder setTitle(String title) {
            myAlertDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            myAlertDialog.setMessage(message);
            return this;
        }

        public Builder setGravity(int gravity) {
            myAlertDialog.setGravity(gravity);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            myAlertDialog.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            myAlertDialog.setNegativeButton(text, listener);
            return this;
        }

        public MyAlertDialog build() {
            // A dialog whose gravity was never set gets CENTER here, which also applies the
            // last-branch background unless a custom view was set. build returns the same instance
            // on every call.
            if (myAlertDialog.getGravity() == 0) {
                myAlertDialog.setGravity(Gravity.CENTER);
            }
            return myAlertDialog;
        }
    }
}
