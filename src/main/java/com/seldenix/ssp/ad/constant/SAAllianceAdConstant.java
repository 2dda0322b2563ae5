/*
 * Shared constants for request mode, the key for landing-page ad data, ad platform type ids, and
 * error codes from the SSP, this SDK and two third-party networks.
 */
package com.seldenix.ssp.ad.constant;

/**
 * 一些常用常量
 */
public class SAAllianceAdConstant {
    /**
     * Request mode flags: 0 asks ad sources one after another, 1 asks them all at once.
     */
    public static final int REQUEST_AD_SERIAL = 0; //串行请求广告
    public static final int REQUEST_AD_PARALLEL = 1; //并行请求广告
    public static final int REQUEST_AD_ONE_COUNT = 1; //一次加载一个广告
    /**
     * Key name for the extra that carries landing-page ad data.
     */
    public static final String EXTRA_NAME_LAND_PAGE_AD_DATA = "extra_name_land_page_ad_data";

    /**
     * 广告平台类型
     */
    public static String ALLIANCE_AD_PLATFORM_TYPE_TOPON_AD = "10000"; //topon广告
    /**
     * Platform ids are strings, so compare them with equals. These fields are not final, so they
     * are not compile-time constants and can be reassigned.
     */
    public static String ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD = "1"; //直投广告
    public static String ALLIANCE_AD_PLATFORM_TYPE_PANGLE_AD = "10001"; //穿山甲广告
    public static String ALLIANCE_AD_PLATFORM_TYPE_KUAISHOU_AD = "10002"; //快手广告
    public static String ALLIANCE_AD_PLATFORM_TYPE_TENCENT_AD = "10003"; //腾讯广告
    public static String ALLIANCE_AD_PLATFORM_TYPE_GROMORE_AD = "10004"; //gromore广告

    /**
     * 接口错误码
     */
    public static final int SSP_DATA_ERROR_CODE_50000 = 50000;
    /**
     * SSP data handling codes run from 50000 to 50070.
     */
    public static final int SSP_DATA_ERROR_CODE_50005 = 50005;
    public static final int SSP_DATA_ERROR_CODE_50010 = 50010;
    public static final int SSP_DATA_ERROR_CODE_50020 = 50020;
    public static final int SSP_DATA_ERROR_CODE_50030 = 50030;
    public static final int SSP_DATA_ERROR_CODE_50040 = 50040;
    public static final int SSP_DATA_ERROR_CODE_50050 = 50050;//符合上报规则的解析成功也需要走这条
    public static final int SSP_DATA_ERROR_CODE_50060 = 50060;
    public static final int SSP_DATA_ERROR_CODE_50070 = 50070;


    /**
     * This SDK's own error codes, grouped by leading digit: 100000 to 100015, 200000 to 200006,
     * 300000, and 999999 on its own.
     */
    public static final int SSP_SDK_ERROR_CODE_100000 = 100000;
    public static final int SSP_SDK_ERROR_CODE_100001 = 100001;
    public static final int SSP_SDK_ERROR_CODE_100002 = 100002;
    public static final int SSP_SDK_ERROR_CODE_100003 = 100003;
    public static final int SSP_SDK_ERROR_CODE_100004 = 100004;
    public static final int SSP_SDK_ERROR_CODE_100005 = 100005;
    public static final int SSP_SDK_ERROR_CODE_100006 = 100006;
    public static final int SSP_SDK_ERROR_CODE_100007 = 100007;
    public static final int SSP_SDK_ERROR_CODE_100008 = 100008;
    public static final int SSP_SDK_ERROR_CODE_100009 = 100009;
    public static final int SSP_SDK_ERROR_CODE_100010 = 100010;
    public static final int SSP_SDK_ERROR_CODE_100011 = 100011;
    public static final int SSP_SDK_ERROR_CODE_100012 = 100012;
    public static final int SSP_SDK_ERROR_CODE_100013 = 100013;
    public static final int SSP_SDK_ERROR_CODE_100014 = 100014;
    public static final int SSP_SDK_ERROR_CODE_100015 = 100015;

    public static final int SSP_SDK_ERROR_CODE_200000 = 200000;
    public static final int SSP_SDK_ERROR_CODE_200001 = 200001;
    public static final int SSP_SDK_ERROR_CODE_200002 = 200002;
    public static final int SSP_SDK_ERROR_CODE_200003 = 200003;
    public static final int SSP_SDK_ERROR_CODE_200004 = 200004;
    public static final int SSP_SDK_ERROR_CODE_200005 = 200005;
    public static final int SSP_SDK_ERROR_CODE_200006 = 200006;

    public static final int SSP_SDK_ERROR_CODE_300000 = 300000;

    public static final int SSP_SDK_ERROR_CODE_999999 = 999999;



    /**
     * 穿山甲错误码
     */
    public static final int TT_ERROR_CODE_NEGATIVE_7 = -7;
    /**
     * Raw error code values reported by the ad network named in the comment above, kept apart from
     * this SDK's own codes.
     */
    public static final int TT_ERROR_CODE_107 = 107;
    public static final int TT_ERROR_CODE_106 = 106;

    /**
     * 腾讯广告错误码
     */
    public static final int GDT_ERROR_CODE_4011 = 4011;
    /**
     * Raw error code values reported by the ad network named in the comment above.
     */
    public static final int GDT_ERROR_CODE_5002 = 5002;
    public static final int GDT_ERROR_CODE_5022 = 5022;
    public static final int GDT_ERROR_CODE_5003 = 5003;
    public static final int GDT_ERROR_CODE_5011 = 5011;
    public static final int GDT_ERROR_CODE_5007 = 5007;
    public static final int GDT_ERROR_CODE_5008 = 5008;
}
