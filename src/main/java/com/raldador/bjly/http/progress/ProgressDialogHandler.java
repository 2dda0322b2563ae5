/*
 * Handler that shows or hides one progress AlertDialog in response to SHOW_PROGRESS_DIALOG and
 * DISMISS_PROGRESS_DIALOG messages. Because it is a Handler, callers on any thread can post these
 * messages, and the dialog work runs on the Looper of the thread that created it. The dialog is
 * built on its first show, reused by later shows and set back to null on dismiss. When cancelable
 * is true, cancelling the dialog calls the ProgressCancelListener; ProgressSubscriber uses this to
 * unsubscribe its request.
 */
package com.raldador.bjly.http.progress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.raldador.bjly.R;

/**
 * 描述:用来处理progressDialog显示和消失的handler
 */
public class ProgressDialogHandler extends Handler {
    /**
     * 显示进度条
     */
    public static final int SHOW_PROGRESS_DIALOG = 1;
    /**
     * 关闭进度条
     */
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressCancelListener mProgressCancelListener;

    /**
     * Null until the first show and again after each dismiss, so the next show rebuilds it.
     */
    private AlertDialog pd;
    private Context context;
    private boolean cancelable;/*是否可以取消*/


    public ProgressDialogHandler(Context context
            , ProgressCancelListener mProgressCancelListener
            , boolean cancelable) {
        this.context = context;
        // Called only when cancelable is true; in that case it must be non-null, or cancelling the
        // dialog throws.
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // Does nothing while the Activity is finishing, restricted or destroyed, because showing a
        // dialog on a window that is going away can throw.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isRestricted() || activity.isDestroyed()) {
                return;
            }
        }
        if (pd == null) {
            // The inflated layout replaces the default dialog content. The cancel listener is
            // attached only when cancelable, which matches setCancelable.
            pd = new AlertDialog.Builder(context).setCancelable(cancelable).setView(View.inflate(context, R.layout.my_progress_dialog, null)).create();
            // A transparent window background leaves only the custom layout visible.
            pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            if (cancelable) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
        }
        pd.show();
        // The size is set on the window after show(). A width of 330 is in raw pixels, and the
        // height wraps the layout.
        WindowManager.LayoutParams lp = pd.getWindow().getAttributes();
        lp.width = 330;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pd.getWindow().setAttributes(lp);
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isRestricted() || activity.isDestroyed()) {
                // Dismisses only if the dialog is still showing and the Activity is not yet
                // destroyed. pd is cleared either way, so a later show starts fresh.
                if (pd != null && pd.isShowing() && !activity.isDestroyed()) {
                    pd.dismiss();
                }
                pd = null;
                return;
            }
        }

        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than the two constants are ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG://显示进度条
                showProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG://隐藏进度条
                dismissProgressDialog();
                break;
        }
    }


}
