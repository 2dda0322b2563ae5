/*
 * Codes for what a click on an ad does: open in a browser, open in the app, download, or call. -1
 * means unknown, and the known values start at 2.
 */
package com.seldenix.ssp.ad.constant;

/**
 * 广告最终交互类型（域名点击交互的交互类型）
 */
public class SAAllianceAdInteractionType {
    public static final int SA_ALLIANCE_UNKNOWN = -1; // 未知类型
    public static final int SA_ALLIANCE_OPEN_IN_BROWSER_TYPE = 2; //浏览器打开
    public static final int SA_ALLIANCE_OPEN_IN_APP_TYPE = 3; //应用内打开
    public static final int SA_ALLIANCE_DOWNLOAD_TYPE = 4; //应用下载
    public static final int SA_ALLIANCE_CALL_PHONE_TYPE = 5; //拨打电话


}
