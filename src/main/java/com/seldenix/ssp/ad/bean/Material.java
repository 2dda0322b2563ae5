/*
 * Read-only creative data: every field has a getter and no setter, and because the class is
 * Serializable it can travel inside SAAllianceAdData. Which link fields matter depends on ldptype.
 * Getters return fields as stored, so unset strings and the imgurl list come back null and unset
 * ints come back as 0.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直投素材：模板 tempid(见 SAAllianceAdStyleConstant.STYLE_*)、图片 adm / imgurl、视频 videourl，
 * 落地页类型 ldptype(0 H5 页 ldp，1 下载 apk 自 ldp，2 deeplink)。
 */
public class Material implements Serializable {
    private String tempid;
    private String adm;
    private int ldptype;
    private String ldp;
    private String deeplink;
    private String apkname;
    private String packagename;
    private String videourl;
    private int duration;
    private List<String> imgurl;
    private String desc;

    public String getTempid() {
        return tempid;
    }

    public String getAdm() {
        return adm;
    }

    public int getLdptype() {
        return ldptype;
    }

    public String getLdp() {
        return ldp;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getApkname() {
        return apkname;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getVideourl() {
        return videourl;
    }

    /** 秒 */
    public int getDuration() {
        return duration;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public String getDesc() {
        return desc;
    }
}
