/*
 * Describes one third-party ad source and orders sources by price. compareTo parses both sortPrice
 * strings and compares the other source against this one, so higher prices sort first. sdkid,
 * ntagid and originid have setters, while groupId, platformId and sortPrice are public fields.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;

/**
 * 一个第三方广告源：sdkid 见 SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_*，ntagid 为该平台的代码位。
 * 串行请求前按 sortPrice 从高到低排序；没有价格的按 0 计，并保持下发顺序。
 */
public class Sdkinfo implements Serializable, Comparable<Sdkinfo> {
    private String sdkid;
    private String ntagid;
    private String originid;
    public String groupId;
    public String platformId;
    public String sortPrice;

    public String getSdkid() {
        return sdkid;
    }

    public void setSdkid(String sdkid) {
        this.sdkid = sdkid;
    }

    public String getNtagid() {
        return ntagid;
    }

    public void setNtagid(String ntagid) {
        this.ntagid = ntagid;
    }

    public String getOriginid() {
        return originid;
    }

    public void setOriginid(String originid) {
        this.originid = originid;
    }

    /**
     * Null or non-integer text makes parseInt throw and falls back to 0, e.g. "12.5" or a value
     * past the int range both count as 0.
     */
    private static int price(String sortPrice) {
        try {
            return Integer.parseInt(sortPrice);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int compareTo(Sdkinfo other) {
        // The arguments are swapped so the order is descending: this=5 and other=8 give compare(8,
        // 5) = 1, which places the other source first; equal prices return 0.
        return Integer.compare(price(other.sortPrice), price(sortPrice));
    }

    @Override
    public String toString() {
        return "Sdkinfo{sdkid=" + sdkid + ", ntagid=" + ntagid + ", originid=" + originid + "}";
    }
}
