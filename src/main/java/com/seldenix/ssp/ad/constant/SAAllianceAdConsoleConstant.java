/*
 * Holds the report keys and the stage, error-code and status numbers used when logging the ad
 * lifecycle, plus some static state. putRequestTime, getRequestTime and clearRequestTime share one
 * static HashMap keyed by a request id. Callers record a start time, read it back later, then
 * clear it. Third-party SDK version strings live in static fields that are written by setters,
 * read by getters and empty until set. Neither the map nor the fields use any locking.
 */
package com.seldenix.ssp.ad.constant;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 黑匣子常量
 */
public class SAAllianceAdConsoleConstant {
    /**
     * 一些统计上报的key
     */
    public static final String KEY_ITIME = "itime";//白屏时间
    /**
     * Report keys, each the literal field name described by its trailing comment.
     */
    public static final String KEY_SDK_ARR = "sdkarr";//聚合广告商数组
    public static final String KEY_GEO = "geo";//【激光】模式 （Geo 功能开关）
    public static final String KEY_ECODE = "ecode";//错误码
    public static final String KEY_MURL = "murl";//素材链接
    public static final String KEY_LDP = "ldp";//落地页地址
    public static final String KEY_LDP_TYPE = "ldptype";//落地页类型
    public static final String KEY_CRID = "crid";//创意id
    public static final String KEY_DSP_ID = "dspid";//DSPid
    public static final String KEY_RES_TYPE = "restype";//广告资源类型
    public static final String KEY_DEAL_ID = "dealid";//物料ID
    public static final String KEY_DTIME = "dtime";//数据解析时间
    public static final String KEY_SYS_ID = "sysid";//系统广告模板 SysAd 广告模板 的 ID
    public static final String KEY_TEMP_ID = "tempid";//自身广告模板的 ID
    public static final String KEY_SDK_ECODE = "sdkecode";//广告sdk返回的原始 ECODE
    public static final String KEY_TPOS_ID = "tposid";//"tposid": "106229"  返回广告的 position ID
    public static final String KEY_DESC = "desc";//描述 暂留
    public static final String KEY_STAGE = "stage";//阶段 暂留
    public static final String KEY_VALUE = "value";//value暂留
    public static final String KEY_STATUS = "status";//状态暂留
    public static final String KEY_SPOS_TYPE = "spostype";//模板 WPS 模板的类型 ID，0:简单模板；1:表示左大右二模板
    public static final String KEY_THIRD_SDK_VERSION = "tsdkver";//三方sdk版本
    public static final String KEY_DEEP_LINK_URL = "deeplink";//DeepLink 地址
    public static final String KEY_DURATION = "duration";//广告素材时长 暂留
    public static final String KEY_ERR_MSG = "errmsg";//错误信息

    /**
     * Stage codes follow the ad flow from SDK init through loading, exposure and click to app
     * exit. Material rendering stands apart at 500.
     */
    public static final int STAGE_SDK_INIT = 1;//广告sdk初始化
    public static final int STAGE_SSP_PARSE = 3;//ssp解析
    public static final int STAGE_SSP_INTERFACE = 6;//请求ssp接口
    public static final int STAGE_THIRD_SDK_INTERFACE = 6;//三方sdk请求流程
    public static final int STAGE_APP_LAUNCH = 3;//主应用app启动
    public static final int STAGE_LOAD_AD = 4;//广告加载
    public static final int STAGE_ISREADY = 5;//缓存可用
    public static final int STAGE_EXPOSURE = 7;//曝光
    public static final int STAGE_CLICK_AND_LOADED = 8;//原jd的点击加载
    public static final int STAGE_APP_EXIT = 9;//app退出
    public static final int STAGE_MATERIAL_RENDER = 500;//素材渲染

    public static final int ECODE_DEFAULT_VALUE = 0; //默认值


    /**
     * SSP response failures map to 0 for 404, 1 for 502, 2 for another error and 3 for a timeout.
     */
    public static final int ECODE_SSP_RESPONSE_FAIL_404 = 0;//SSP响应失败404
    public static final int ECODE_SSP_RESPONSE_FAIL_502 = 1;//SSP响应失败502
    public static final int ECODE_SSP_RESPONSE_FAIL_OTHER = 2;//SSP响应其他错误
    public static final int ECODE_SSP_RESPONSE_FAIL_TIME_OUT= 3;//SSP响应请求超时
    public static final int ECODE_SSP_RESPONSE_FAIL = 2;//SSP响应失败
    public static final int ECODE_PARSE_SUCCESS_EMPTY_DATA = 1;//解析成功但data为null

    /**
     * Click codes say which area was tapped: 0 for the content, 1 for skip, 2 for close.
     */
    public static final int ECODE_CLICK_AD_CONTENT = 0;//点击广告内容区域上报
    public static final int ECODE_CLICK_AD_SKIP = 1;//点击直接跳过按钮上报
    public static final int ECODE_CLICK_AD_CLOSE = 2;//点击关闭按钮上报

    /**
     * 曝光失败的原因:
     * 0 其他(参照 ECODE 列表),
     * 1 曝光缓存中没有广告
     * 2 三方sdk流程中三方SDK返回失败回调(onAdError)
     * 3 请求显示数据接口(ssp的ShowApi.jie)返回失败或超时.
     */
    public static final int ECODE_EXPOSURE_FAIL_MATERIAL_404 = 0;//其他
    public static final int ECODE_EXPOSURE_FAIL_MATERIAL_502 = 1;//曝光缓存中没有广告
    public static final int ECODE_EXPOSURE_FAIL_THIRD_SDK = 2;//三方SDK返回失败回调(onAdError)
    public static final int ECODE_EXPOSURE_FAIL_REPORT_404 = 3;//请求显示数据接口(ssp的ShowApi.jie)返回失败或超时.

    /**
     * Status values are grouped by flow step and reuse small numbers across groups. For example, 1
     * is both STATUS_EXPOSURE_SUCCESS and STATUS_CLICK, so a status only has meaning together with
     * its group.
     */
    public static final int STATUS_REQUEST_SSP = 0;//请求SSP
    public static final int STATUS_THIRD_SDK_REQUEST = 0;//请求三方sdk
    public static final int STATUS_THIRD_SDK_RESPONSE_FAIL = 1;//三方sdk返回失败
    public static final int STATUS_EXPOSURE_START = 0;//开始曝光
    public static final int STATUS_EXPOSURE_SUCCESS = 1;//曝光成功
    public static final int STATUS_EXPOSURE_FAIL = 2;//曝光失败
    public static final int STATUS_CLICK = 1;
    public static final int STATUS_CLICK_LAND_PAGE_LOADED = 2;//原jp的加载
    public static final int STATUS_CLICK_DOWNLOAD = 3;


    public static final int STATUS_PARSE_END = 1;//SSP管线解析结束
    public static final int STATUS_PARSE_SUCCESS = 1;//SSP管线解析成功
    public static final int STATUS_PARSE_FAIL = 2;//SSP管线解析失败
    public static final int STATUS_RENDER_START = 0;//素材渲染开始
    public static final int STATUS_RENDER_SUCCESS = 1;//素材渲染成功
    public static final int STATUS_RENDER_FAIL = 2;//素材渲染失败
    public static final int STATUS_RENDER_FAIL_LOW_PRIORITY = 3;//素材渲染失败 优先级低于其他广告
    public static final int STATUS_SA_SDK_INIT = 0;// sa sdk广告初始化
    public static final int STATUS_SSP_RESPONSE_SUCCESS = 1;//ssp 返回状态 成功
    public static final int STATUS_SSP_RESPONSE_FAIL = 2;//ssp 返回状态 失败

    public static final int STATUS_THIRD_SDK_INIT = 1;//sdk 广告初始化
    public static final int STATUS_THIRD_SDK_RESPONSE_SUCCESS = 1;//sdk 返回状态：广告填充成功
    /**
     * Third-party request progress markers: 0 for start, 2 while in progress, 1 for end.
     */
    public static final int AD_STRATEGY_REQUEST_START = 0;
    public static final int AD_STRATEGY_REQUEST_END = 1;//三方sdk请求结束
    public static final int AD_STRATEGY_REQUEST = 2;//三方sdk请求中


    /**
     * Tells whether the third-party SDK renders the material from its own template (0) or the host
     * renders it itself (1).
     */
    public static final int RENDER_TYPE_THIRD_SDK_TEMPLATE = 0;//第三方 sdk 素材模板化渲染（免渲染）
    public static final int RENDER_TYPE_THIRD_SDK_CUSTOM = 1;//第三方 sdk 自渲染


    /**
     * 以广告请求的唯一id为key，记录请求开始时间
     */
    private static final Map<String, Long> mRequestTimeMap = new HashMap<>();
    /**
     * Null or empty ids are ignored. A time of zero or less is replaced by the current wall-clock
     * milliseconds, so putRequestTime("a", 0) stores now and putRequestTime("a", 1500) stores
     * 1500. A repeated id overwrites the earlier entry.
     */
    public static final void putRequestTime(String adm, long time) {
        if (TextUtils.isEmpty(adm)) return;
        long ntime = time > 0 ? time : System.currentTimeMillis();
        mRequestTimeMap.put(adm, ntime);
    }
    /**
     * Returns -1 for an empty id or for an id that was never stored or was already cleared.
     * Callers should check for -1 before computing an elapsed time from the result.
     */
    public static final long getRequestTime(String adm) {
        if (mRequestTimeMap == null || TextUtils.isEmpty(adm)) {
            return -1;
        }
        // getOrDefault needs API 24. Older devices use containsKey and then get, which gives the
        // same result because stored values are boxed longs and never null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mRequestTimeMap.getOrDefault(adm, -1L);
        } else if (mRequestTimeMap.containsKey(adm)) {
            return mRequestTimeMap.get(adm);
        } else {
            return -1;
        }
    }
    /**
     * Removing the entry once the timing has been read keeps the static map from holding every
     * past request id. Empty or unknown ids are ignored.
     */
    public static final void clearRequestTime(String adm) {
        if (mRequestTimeMap == null || TextUtils.isEmpty(adm)) return;
        if (mRequestTimeMap.containsKey(adm)) {
            mRequestTimeMap.remove(adm);
        }
    }
    /**
     * Version strings for third-party SDKs. Each setter stores the given value as is, including
     * null, and each getter returns the empty string until its setter runs.
     */
    private static String mTTSdkVersion = "";
    public static final void setTTSdkVersion(String version) {mTTSdkVersion = version;}
    public static final String getTTSdkVersion() {return mTTSdkVersion;}
    private static String mGdtSdkVersion = "";
    public static final void setGdtSdkVersion(String version) {mGdtSdkVersion = version;}
    public static final String getGdtSdkVersion() {return mGdtSdkVersion;}
    private static String mToponSdkVersion = "";
    public static final void setToponSdkVersion(String version) {mToponSdkVersion = version;}
    public static final String getToponSdkVersion() {return mToponSdkVersion;}
    private static String mKuaishouSdkVersion = "";
    public static final void setKuaishouSdkVersion(String version) {mKuaishouSdkVersion = version;}
    public static final String getKuaishouSdkVersion() {return mKuaishouSdkVersion;}
}
