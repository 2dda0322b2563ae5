/*
 * One ad returned by the engine. Type, render mode, resource type, material, sdkinfo and originIds
 * are public fields that any code may write directly. Serialflag, crequestid and monitor stay
 * private, and only crequestid has a setter. The single constructor takes only the material and
 * leaves every other field at its Java default.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条广告：直投/ADX 时带素材(material)，第三方 SDK 时带 sdkinfo 列表。随落地页 Intent 传递，故可序列化。
 */
public class SAAllianceAdData implements Serializable {
    /** 广告类型 1 开屏 2 贴片 3 信息流 4 横幅 5 插屏 6 激励 */
    public int spostype;
    /** 渲染方式 0 模板 1 自渲染 */
    public int loadtype;
    /** 资源类型，见 SAAllianceAdStyleConstant.RES_TYPE_* */
    public int restype;
    /** 1 并行 0 串行请求 sdkinfo */
    private int serialflag;
    private String crequestid;
    public Material material;
    public List<Sdkinfo> sdkinfo;
    private Monitor monitor;
    /** 本地兜底策略的广告源 id */
    public List<String> originIds;

    public SAAllianceAdData(Material material) {
        this.material = material;
    }

    public int getSpostype() {
        return spostype;
    }

    public int getLoadtype() {
        return loadtype;
    }

    public int getRestype() {
        return restype;
    }

    public int getSerialflag() {
        return serialflag;
    }

    public String getCrequestid() {
        return crequestid;
    }

    public void setCrequestid(String crequestid) {
        this.crequestid = crequestid;
    }

    public Material getMaterial() {
        return material;
    }

    public List<Sdkinfo> getSdkinfo() {
        return sdkinfo;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    /**
     * Logs only the scalar fields and the request id, e.g. SAAllianceAdData{spostype=1,
     * loadtype=0, restype=2, serialflag=0, crequestid=null}; material, sdkinfo, monitor and
     * originIds are left out.
     */
    @Override
    public String toString() {
        return "SAAllianceAdData{spostype=" + spostype + ", loadtype=" + loadtype + ", restype=" + restype
                + ", serialflag=" + serialflag + ", crequestid=" + crequestid + "}";
    }
}
