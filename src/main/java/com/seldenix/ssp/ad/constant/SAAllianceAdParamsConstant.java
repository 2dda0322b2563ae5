/*
 * Holds the string keys under which ad request parameters are named, as public constants with no
 * logic. Each value is the literal key text, and it often differs from the constant name:
 * KEY_APP_VERSION is "ver" and KEY_USER_AGENT is "ua". So look up the value rather than the name
 * when matching a key. Changing a value changes the key text wherever the constant is used;
 * renaming a constant does not.
 */
package com.seldenix.ssp.ad.constant;

public class SAAllianceAdParamsConstant {

    public static final String KEY_APPSTORE_VERSION = "appstoreversion";
    public static final String KEY_HMS_VERSION = "hmsversion";
    /**
     * The value is "cdspid" and does not follow the constant name, so match on the value.
     */
    public static final String KEY_DSPIS = "cdspid";
    public static final String KEY_LOAD_TYPE = "loadtype";
    public static final String KEY_ONETIME = "onetime";
    public static final String KEY_CGID = "cgid";
    public static final String KEY_LGID = "lgid";


    public static final String KEY_SDK_VERSION = "sdkver";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_APP_TYPE = "apptype";
    public static final String KEY_APP_VERSION = "ver";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_MAKE = "make";
    public static final String KEY_PEOPLEID = "peopleid";
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_CLTYPE = "cltype";
    public static final String KEY_CONNECTION_TYPE = "connectiontype";
    public static final String KEY_CREQUEST_ID = "crequestid";
    /**
     * Unlike the other values here, this key is written in camelCase; keep the exact case when
     * matching it.
     */
    public static final String KEY_DEBUG_FLAG = "debugFlag";
    public static final String KEY_ANDROID_ID = "androidid";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_MAC = "mac";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_IDFA = "idfa";
    public static final String KEY_IDFASTATUS = "idfastatus";
    public static final String KEY_IP = "ip";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LON = "lon";
    public static final String KEY_MODEL = "model";
    public static final String KEY_OS = "os";
    public static final String KEY_OSV = "osv";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_SPOS_ID = "sposid";
    /**
     * The value carries a leading "c" ("caposid") while KEY_SPOS_ID's value "sposid" does not, so
     * the two are distinct keys.
     */
    public static final String KEY_APOSID = "caposid";
    public static final String KEY_SID = "sid";
    public static final String KEY_COUNT = "count";
    public static final String KEY_USER_AGENT = "ua";
    /**
     * mac3 and mac4 are separate keys from mac, so each one is set or read on its own.
     */
    public static final String KEY_MAC3 = "mac3";
    public static final String KEY_MAC4 = "mac4";
    public static final String KEY_IPV6 = "ipv6";
    public static final String KEY_AECPM = "aecpm";
    public static final String KEY_BOOT_MARK = "bootmark";
    public static final String KEY_UPDATE_MARK = "updatemark";
    // 是否是用户新激活
    public static final String KEY_ISNEW = "isnew";
    public static final String KEY_TFCGROUP = "tfcgroup";
    public static final String KEY_DTIME = "dtime";
    public static final String KEY_LTIME = "ltime";
    // 是否为直播频道 0 点播 1 直播
    public static final String KEY_LIVE = "live";
    public static final String KEY_SECTION_ID = "sectionid";

    /**
     * 视频最大时长
     */
    public static final String KEY_MAX_DURATION = "maxduration";
    /**
     * The value carries a leading "c" ("crestype"), like "cdspid", "caposid" and "crequestid", so
     * it cannot be built from the constant name.
     */
    public static final String KEY_RESTYPE = "crestype";

    public static final String KEY_SYSID = "sysid";
    public static final String KEY_GID = "gid";

    // 说明广告来源，可能的取值为:1-联运,2-官渠,4-渠道包名,0-广告接口
    public static final String KEY_ADSCENE = "adscene";

    //SSP 填0 ；
    public static final String KEY_COOKIEID = "cookieid";
}
