/*
 * Holds the view and interaction listener that a stream ad exposes. An implementation sets the
 * view, the app registers a listener, and the implementation reads that listener back to report
 * show, click, skip and error events.
 */
package com.seldenix.ssp.ad.impl.stream;

import android.view.View;

import com.seldenix.ssp.ad.api.stream.SAStreamAd;
import com.seldenix.ssp.ad.api.stream.SAStreamAdInteractionListener;
import com.seldenix.ssp.ad.impl.BaseAllianceAdView;

public abstract class BaseStreamAdView extends BaseAllianceAdView implements SAStreamAd {
    /**
     * Null until the app registers one, so callers check it before notifying.
     */
    private SAStreamAdInteractionListener mStreamAdInteractionListener = null;
    private View mStreamView = null;

    @Override
    public View getStreamView() {
        return mStreamView;
    }

    protected void setStreamView(View view) {
        this.mStreamView = view;
    }

    @Override
    public void setStreamAdInteractionListener(SAStreamAdInteractionListener listener) {
        this.mStreamAdInteractionListener = listener;
    }

    protected SAStreamAdInteractionListener getStreamAdInteractionListener(){
        return this.mStreamAdInteractionListener;
    }
}
