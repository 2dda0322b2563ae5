/*
 * Supplies TopOn's native renderer with an inflated large-picture list item layout.
 */
package com.seldenix.ssp.ad.impl.unifiedfeed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.seldenix.ssp.ad.R;

/**
 * TopOn 原生广告的自渲染：广告内容放进大图信息流条目的布局。
 */
public class NativeDemoRender implements ATNativeAdRenderer {
    private final Activity mActivity;

    public NativeDemoRender(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View createView(Context context) {
        // Inflates with the stored Activity when there is one, otherwise with the context TopOn
        // passes; the view gets no parent, so the caller attaches it.
        return LayoutInflater.from(mActivity != null ? mActivity : context).inflate(R.layout.listitem_ad_large_pic, null, false);
    }
}
