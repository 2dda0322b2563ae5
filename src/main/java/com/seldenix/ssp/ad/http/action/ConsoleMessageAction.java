/*
 * Sends a caller-built query string to the exposure path under domainUrl and returns the response
 * body unchanged.
 */
package com.seldenix.ssp.ad.http.action;

import com.seldenix.ssp.ad.http.ActionListener;

public class ConsoleMessageAction extends BaseNetAction<String> {

    public static String domainUrl = "http://ad-server.example/";

    /**
     * Read from domainUrl when the action is created; later changes to domainUrl do not affect
     * this instance.
     */
    private String mDomain = domainUrl + "stat/ikanstat/exposure?";

    private String mUrl = "";

    public ConsoleMessageAction(String data,ActionListener<String> listener) {
        super(listener);
        mUrl = data;
    }

    @Override
    public String getUrl() {
        return mDomain + mUrl;
    }
    @Override
    protected String switchResult(String result) throws Exception {

        return result;
    }
}
