/*
 * Strategy reply: a status code, a message and one SAAllianceAdStrategyData per slot, all read
 * through getters with no setters declared.
 */
package com.seldenix.ssp.ad.bean;

import java.util.List;

/**
 * 聚合策略接口的返回：每个广告位一条策略。
 */
public class SAAllianceEngineStartegyData {
    private int code;
    private String message;
    private List<SAAllianceAdStrategyData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<SAAllianceAdStrategyData> getData() {
        return data;
    }
}
