/*
 * ListView that owns a footer LoadMoreView. The footer shows loading on creation and is switched
 * to error or hidden by the host.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 宿主页面里展示信息流广告的列表(id 为 R.id.feed_list)，底部是加载更多的 LoadMoreView。
 */
public class LoadMoreListView extends ListView {
    private LoadMoreView mFooterView = null;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new LoadMoreView(context);
        // Added as not selectable, so the footer does not act as a selectable list item.
        addFooterView(mFooterView, null, false);
        mFooterView.showLoading();
    }

    /** 加载失败，底部显示错误 */
    public void setLoadingError() {
        // Made visible again, since setLoadingFinish may have hidden it.
        mFooterView.setVisibility(VISIBLE);
        mFooterView.showError();
    }

    /** 加载结束，收起底部 */
    public void setLoadingFinish() {
        mFooterView.setVisibility(GONE);
    }
}
