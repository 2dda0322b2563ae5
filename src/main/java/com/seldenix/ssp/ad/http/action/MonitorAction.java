/*
 * Requests a URL that the caller supplies whole and passes the response body through unchanged.
 * The success and failure overrides only defer to the inherited handling that forwards to the
 * listener.
 */
package com.seldenix.ssp.ad.http.action;

import com.seldenix.ssp.ad.http.ActionListener;
import com.seldenix.ssp.ad.http.HttpException;

public class MonitorAction extends BaseNetAction<String> {

    private String mUrl = "";

    public MonitorAction(String data,ActionListener<String> listener) {
        super(listener);
        mUrl = data;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected void onSuccess(String data) {
        super.onSuccess(data);
    }

    @Override
    protected void onFail(HttpException exception) {
        super.onFail(exception);
    }

    @Override
    protected String switchResult(String result) throws Exception {

        return result;
    }
}
