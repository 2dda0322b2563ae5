/*
 * Engine reply: an int status code and the ad list, both read through getters only; data is null
 * when absent.
 */
package com.seldenix.ssp.ad.bean;

import java.util.List;

/**
 * 广告引擎接口的返回：code 为 SSP 状态码(5xxxx 为错误)，data 为广告列表。
 */
public class SAAllianceEngineData {
    private int code;
    private List<SAAllianceAdData> data;

    public int getCode() {
        return code;
    }

    public List<SAAllianceAdData> getData() {
        return data;
    }
}
