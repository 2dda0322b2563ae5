/*
 * Confirmation dialog for a download ad. It shows the app name in a formatted tip and has two
 * buttons, each set by a resource id and a listener. Every button press dismisses the dialog
 * before the caller's listener runs.
 */
package com.seldenix.ssp.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;

/**
 * 下载类广告点击后的确认框：提示要下载的应用，取消或下载后关闭。
 */
public class DownloadTipDialog extends Dialog {
    private final TextView mContentTv;
    private final Button mNegativeBtn;
    private final Button mPositiveBtn;

    public DownloadTipDialog(Activity activity) {
        super(activity);
        // This must come before setContentView. Requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_nmssp_download_tip);
        // The lookups work only after setContentView, so the finals are assigned in this order.
        mContentTv = findViewById(R.id.tv_nm_download_tip_content);
        mNegativeBtn = findViewById(R.id.btn_nm_download_negative);
        mPositiveBtn = findViewById(R.id.btn_nm_download_positive);
    }

    /** apkName 为要下载的应用名 */
    public void setContentStr(String apkName) {
        // apkName fills the format argument of the tip string resource.
        mContentTv.setText(getContext().getString(R.string.nm_download_tip, apkName));
    }

    public void setNegativeButton(int strRes, View.OnClickListener listener) {
        bind(mNegativeBtn, strRes, listener);
    }

    public void setPositiveListener(int strRes, View.OnClickListener listener) {
        bind(mPositiveBtn, strRes, listener);
    }

    private void bind(Button button, int strRes, final View.OnClickListener listener) {
        button.setText(strRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes even when the listener is null or
                // throws.
                dismiss();
                // A null listener makes the button a plain close button.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
