/*
 * One click monitor: a URL plus an sdkid, each with a getter and no setter in this class, so both
 * are only read.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;

/** 点击监测链接；sdkid 为空时链接里的 __SDKID__/__NTAGID__ 由上报方填入 */
public class Ca implements Serializable {
    private String url;
    private String sdkid;

    public String getUrl() {
        return url;
    }

    public String getSdkid() {
        return sdkid;
    }
}
