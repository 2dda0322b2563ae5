/*
 * Turns a URL, method, parameter map and timeout into the final request. The constructor
 * serializes the parameters once and passes them through RequestEncryptUtil.encryptRequest. For
 * GET it appends them to the URL; for any other method it stores them as the body bytes. The
 * Builder only collects values for the private constructor, so all encoding happens when builder()
 * is called.
 */
package com.seldenix.ssp.ad.http;

import com.seldenix.ssp.ad.encrypt.RequestEncryptUtil;
import com.seldenix.ssp.ad.http.action.BaseNetAction;
import com.seldenix.ssp.ad.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpRequest {
    private String url;
    private byte[] data;
    private BaseNetAction.Method method;
    private int timeout;
    private HashMap<String,String> cookieInfo = new HashMap<String,String>();

    private HttpRequest(String url, BaseNetAction.Method method, Map<String, Object> params, int timeout) {

        this.method = method;
        this.timeout = timeout;

        String paramsStr = "";
        // With null or empty params the URL is kept as given and data stays null.
        if (params != null && !params.isEmpty()) {
            String tempStr = RequestEncryptUtil.encryptRequest(buildParams(params));
            // buildParams leaves sposid out of the encoded string, and it is appended here
            // unencoded; e.g. {a=1, sposid=7} gives encryptRequest("a=1") + "&sposid=7".
            if (params.containsKey("sposid")){
                tempStr += "&sposid=" + params.get("sposid");
            }

            paramsStr += tempStr;
            if (method == BaseNetAction.Method.GET) {
                url = url.indexOf("?") > 0 ? url + "&" + paramsStr : url + "?" + paramsStr;
            } else {
                data = StringUtil.getBytesUTF8(paramsStr);
            }
        }
        this.url = url;
    }

    public byte[] getData(){
        return data;
    }

    public BaseNetAction.Method getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String,String> getCookieInfo() {
        return cookieInfo;
    }

    /**
     * Joins non-null entries as key=value pairs with &, in the map's iteration order. Values are
     * trimmed and URL-encoded as UTF-8, so " a b " becomes "a+b"; keys are only trimmed.
     */
    private static String buildParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>(1);
        }
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            if (entry.getValue() != null) {

                if("sposid".equals(entry.getKey())){
                    continue;
                }

                if (stringBuilder.length() > 0) {
                    stringBuilder.append("&");
                }
                String value = entry.getValue().toString().trim();
                try {
                    value = URLEncoder.encode(value,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                stringBuilder.append(entry.getKey().trim()).append("=").append(value);
            }
        }
        return stringBuilder.toString();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {

        private String url;
        private Map<String, Object> params;
        private BaseNetAction.Method method;
        private int timeout;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setMethod(BaseNetAction.Method method) {
            this.method = method;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Fields never set stay null or 0 and are passed through as they are.
         */
        public HttpRequest builder() {
            return new HttpRequest(url, method, params, timeout);
        }
    }
}
