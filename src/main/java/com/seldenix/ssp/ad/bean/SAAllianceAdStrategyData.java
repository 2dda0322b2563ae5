/*
 * Read-only strategy record for one slot; its getters use lowercase names such as getisNewUser,
 * and the new-user flag and register time are typed as String rather than as boolean or number.
 */
package com.seldenix.ssp.ad.bean;

import java.util.List;

/**
 * 一个广告位(sposid)的聚合策略：按顺序排列的广告源，以及用户是否新激活和注册时间。
 */
public class SAAllianceAdStrategyData {
    private String sposid;
    private String isNewUser;
    private String registerTime;
    private List<SAAllianceAdStrategyUnitData> strategyUnitdatas;

    public String getSposid() {
        return sposid;
    }

    public String getisNewUser() {
        return isNewUser;
    }

    public String getregisterTime() {
        return registerTime;
    }

    public List<SAAllianceAdStrategyUnitData> getStrategyUnitdatas() {
        return strategyUnitdatas;
    }
}
