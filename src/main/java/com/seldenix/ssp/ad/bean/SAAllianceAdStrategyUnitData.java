/*
 * Read-only strategy unit: all eight fields are Strings with lowercase getters such as getcodeId,
 * so the numeric limits and sortPrice must be parsed by whoever reads them. groupId, platformId
 * and sortPrice share their names with public fields of Sdkinfo, whose compareTo treats a
 * sortPrice that cannot be parsed as 0.
 */
package com.seldenix.ssp.ad.bean;

/**
 * 策略中的一个广告源：平台(platformId: 10002 穿山甲, 10003 广点通, 10004 快手, 10005 GroMore)、
 * 代码位、以及播放限制(每天次数、间隔秒数、每小时次数)。数值均为数字字符串。
 */
public class SAAllianceAdStrategyUnitData {
    private String codeId;
    private String platformId;
    private String originId;
    private String limitTimes;
    private String limitInterval;
    private String limitHour;
    private String groupId;
    private String sortPrice;

    public String getcodeId() {
        return codeId;
    }

    public String getplatformId() {
        return platformId;
    }

    public String getoriginId() {
        return originId;
    }

    public String getlimitTimes() {
        return limitTimes;
    }

    public String getlimitInterval() {
        return limitInterval;
    }

    public String getlimitHour() {
        return limitHour;
    }

    public String getgroupId() {
        return groupId;
    }

    public String getsortPrice() {
        return sortPrice;
    }
}
