/*
 * Each report method builds an ordered parameter map through newParams, adds its stage-specific
 * keys, and hands the map to send. send samples the message, URL-encodes it and starts a
 * ConsoleMessageAction with it. newParams fills stage, status, ecode, app and SDK identity, the
 * user flags and the strategy group, and adds ad and strategy details only when adData or
 * adDataInfo is given. The static fields are shared process-wide and read on every report, so a
 * value set later only affects later reports.
 */
package com.seldenix.ssp.ad.manager;

import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdParamsConstant;
import com.seldenix.ssp.ad.http.ActionListener;
import com.seldenix.ssp.ad.http.action.ConsoleMessageAction;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * 黑匣子(console)消息：把广告流程中的各个阶段(请求、渲染、曝光、点击…)拼成查询串，
 * 经 ConsoleMessageAction 上报。按 AdAllianceManager.uploadFileChance 的概率抽样。
 */
public class SAAllianceAdConsoleMessageManager {

    /** 用户标识，SSP 填 0 */
    public static String cookieid = "0";
    /** 本机 IPv4，初始化时取得 */
    public static String hostIp4 = "";
    /** 策略下发的新用户标记与注册时间 */
    public static String isnew = "";
    /**
     * Like isnew, it stays empty until assigned, and send then leaves the key out.
     */
    public static String onetime = "";

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile SAAllianceAdConsoleMessageManager sInstance = null;
    /**
     * A single Random shared by every report; java.util.Random may be used from several threads.
     */
    private final Random mRandom = new Random();

    private SAAllianceAdConsoleMessageManager() {
    }

    public static SAAllianceAdConsoleMessageManager getInstance() {
        if (sInstance == null) {
            synchronized (SAAllianceAdConsoleMessageManager.class) {
                if (sInstance == null) {
                    sInstance = new SAAllianceAdConsoleMessageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 三方sdk请求流程：step 0 开始请求，1 返回；status 0 成功，1/2 失败。
     */
    public void reportAdConsoleMessageThirdSdkInterface(int step, String tposid, String sdkid, String sdkVersion,
                                                         String time, String durationTime, String sdkErrorCode,
                                                         SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo, int status) {
        // step is sent under KEY_VALUE while status keeps its own key; ecode is fixed at 0 and the
        // SDK's own error code goes under KEY_SDK_ECODE.
        Map<String, String> params = newParams(SAAllianceAdConsoleConstant.STAGE_THIRD_SDK_INTERFACE, status, 0, adData, adDataInfo);
        params.put(SAAllianceAdConsoleConstant.KEY_VALUE, String.valueOf(step));
        putThirdSdk(params, tposid, sdkid, sdkVersion, time, durationTime);
        params.put(SAAllianceAdConsoleConstant.KEY_SDK_ECODE, sdkErrorCode);
        send(params);
    }

    /**
     * 三方广告曝光(7)与点击(8)；点击的 ecode 0 内容，1 跳过，2 关闭。
     */
    public void reportAdConsoleMessageThirdSdkExposureAndClick(int stage, int status, int ecode, String tposid,
                                                               String sdkid, String time, String sdkVersion, String message,
                                                               SAAllianceAdData adData, SAAllianceAdDataInfo adDataInfo) {
        // durationTime is null here, so send drops the DTIME key.
        Map<String, String> params = newParams(stage, status, ecode, adData, adDataInfo);
        putThirdSdk(params, tposid, sdkid, sdkVersion, time, null);
        params.put(SAAllianceAdConsoleConstant.KEY_ERR_MSG, message);
        send(params);
    }

    /**
     * 素材渲染：0 开始，1 成功，2 失败，3 已有其他广告源渲染。
     */
    public void reportAdConsoleMessageRender(int status, String tposid, String sdkid, String sdkVersion, String time,
                                             String durationTime, String message, SAAllianceAdData adData) {
        // adDataInfo is null, so the strategy keys (aposid, dspis, aecpm) are never sent for
        // render reports.
        Map<String, String> params = newParams(SAAllianceAdConsoleConstant.STAGE_MATERIAL_RENDER, status, 0, adData, null);
        putThirdSdk(params, tposid, sdkid, sdkVersion, time, durationTime);
        params.put(SAAllianceAdConsoleConstant.KEY_ERR_MSG, message);
        send(params);
    }

    /**
     * 广告加载结果(展示时上报)。
     */
    public void reportAdConsoleMessageSSPResult(int status, String tposid, String sdkid, String sdkVersion, String time,
                                                String durationTime, String message, SAAllianceAdData adData,
                                                SAAllianceAdDataInfo adDataInfo, int ecode) {
        // Unlike the render report, this one takes ecode from the caller and includes the strategy
        // fields.
        Map<String, String> params = newParams(SAAllianceAdConsoleConstant.STAGE_LOAD_AD, status, ecode, adData, adDataInfo);
        putThirdSdk(params, tposid, sdkid, sdkVersion, time, durationTime);
        params.put(SAAllianceAdConsoleConstant.KEY_ERR_MSG, message);
        send(params);
    }

    /**
     * 直投广告的曝光(7)与点击(8)；status 1 点击，3 开始下载；点击的 ecode 0 内容，1 跳过，2 关闭。
     */
    public void reportAdConsoleMessageSAExposureAndClick(int stage, int status, int ecode, String time,
                                                         SAAllianceAdData adData) {
        // The SDK key is fixed to the direct-ad platform constant, and no third-party position or
        // version keys are added.
        Map<String, String> params = newParams(stage, status, ecode, adData, null);
        params.put(SAAllianceAdConsoleConstant.KEY_SDK_ARR, SAAllianceAdConstant.ALLIANCE_AD_PLATFORM_TYPE_DIRECT_AD);
        params.put(SAAllianceAdConsoleConstant.KEY_ITIME, time);
        send(params);
    }

    /**
     * SSP 广告数据解析。
     */
    public void reportAdConsoleMessageSSP(int status, int ecode) {
        // Without ad data or strategy info, only the common keys are sent.
        send(newParams(SAAllianceAdConsoleConstant.STAGE_SSP_PARSE, status, ecode, null, null));
    }

    /**
     * 聚合策略请求：value 1 请求结束；ecode 0 有策略，1 策略为空。
     */
    public void reportAdConsoleMessageADStrategyRequest(int value, int ecode, String desc, String message) {
        // The status slot carries the AD_STRATEGY_REQUEST constant, and the outcome goes in ecode.
        Map<String, String> params = newParams(SAAllianceAdConsoleConstant.STAGE_SSP_INTERFACE,
                SAAllianceAdConsoleConstant.AD_STRATEGY_REQUEST, ecode, null, null);
        params.put(SAAllianceAdConsoleConstant.KEY_VALUE, String.valueOf(value));
        params.put(SAAllianceAdConsoleConstant.KEY_DESC, desc);
        params.put(SAAllianceAdConsoleConstant.KEY_ERR_MSG, message);
        send(params);
    }

    private Map<String, String> newParams(int stage, int status, int ecode, SAAllianceAdData adData,
                                          SAAllianceAdDataInfo adDataInfo) {
        // LinkedHashMap keeps insertion order, so the query lists keys in the order they are put;
        // putting an existing key again replaces the value but keeps its position.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(SAAllianceAdConsoleConstant.KEY_STAGE, String.valueOf(stage));
        params.put(SAAllianceAdConsoleConstant.KEY_STATUS, String.valueOf(status));
        params.put(SAAllianceAdConsoleConstant.KEY_ECODE, String.valueOf(ecode));
        params.put(SAAllianceAdParamsConstant.KEY_APP_ID, DeviceUtil.getSSPAppId());
        params.put(SAAllianceAdParamsConstant.KEY_SDK_VERSION, DeviceUtil.getVersion());
        params.put(SAAllianceAdParamsConstant.KEY_COOKIEID, cookieid);
        params.put(SAAllianceAdParamsConstant.KEY_ISNEW, isnew);
        params.put(SAAllianceAdParamsConstant.KEY_ONETIME, onetime);
        // The strategy group is read from a static field on SAAllianceAdImpl at the time of each
        // report.
        params.put(SAAllianceAdParamsConstant.KEY_TFCGROUP, SAAllianceAdImpl.adStrategy_tfcgroup);
        if (adData != null) {
            params.put(SAAllianceAdParamsConstant.KEY_CREQUEST_ID, adData.getCrequestid());
            params.put(SAAllianceAdConsoleConstant.KEY_SPOS_TYPE, String.valueOf(adData.getSpostype()));
            params.put(SAAllianceAdConsoleConstant.KEY_RES_TYPE, String.valueOf(adData.getRestype()));
            Material material = adData.getMaterial();
            // Material keys are added only when both adData and its material are present.
            if (material != null) {
                params.put(SAAllianceAdConsoleConstant.KEY_TEMP_ID, material.getTempid());
                // The material URL key takes adm, not videourl, even for video templates.
                params.put(SAAllianceAdConsoleConstant.KEY_MURL, material.getAdm());
                params.put(SAAllianceAdConsoleConstant.KEY_LDP_TYPE, String.valueOf(material.getLdptype()));
                params.put(SAAllianceAdConsoleConstant.KEY_LDP, material.getLdp());
                params.put(SAAllianceAdConsoleConstant.KEY_DEEP_LINK_URL, material.getDeeplink());
            }
        }
        if (adDataInfo != null) {
            params.put(SAAllianceAdParamsConstant.KEY_APOSID, adDataInfo.originID);
            params.put(SAAllianceAdParamsConstant.KEY_DSPIS, adDataInfo.platformId);
            params.put(SAAllianceAdParamsConstant.KEY_AECPM, adDataInfo.sortPrice);
        }
        return params;
    }

    /**
     * Null arguments stay in the map as null values, which send then skips.
     */
    private static void putThirdSdk(Map<String, String> params, String tposid, String sdkid, String sdkVersion,
                                    String time, String durationTime) {
        params.put(SAAllianceAdConsoleConstant.KEY_TPOS_ID, tposid);
        params.put(SAAllianceAdConsoleConstant.KEY_SDK_ARR, sdkid);
        params.put(SAAllianceAdConsoleConstant.KEY_THIRD_SDK_VERSION, sdkVersion);
        params.put(SAAllianceAdConsoleConstant.KEY_ITIME, time);
        params.put(SAAllianceAdConsoleConstant.KEY_DTIME, durationTime);
    }

    /**
     * 空值不上报；抽样未中则丢弃。
     */
    private void send(Map<String, String> params) {
        // nextInt(100) yields 0 to 99, so a chance of 30 sends only draws 0 to 29, about 30
        // percent of messages; 0 drops every message and 100 or more sends all of them.
        if (mRandom.nextInt(100) >= AdAllianceManager.uploadFileChance) {
            return;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null or empty values leave their key out of the query entirely.
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            // The separator goes only between entries, so the query has no leading or trailing
            // ampersand.
            if (query.length() > 0) {
                query.append("&");
            }
            try {
                // Only values are encoded and keys are written raw; URLEncoder uses form encoding,
                // so a space becomes '+'. UTF-8 is a charset every Java platform must support, so
                // the catch is not expected to run.
                query.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        final String data = query.toString();
        // The send is fire-and-forget: success and failure are only logged, with no retry.
        new ConsoleMessageAction(data, new ActionListener<String>() {
            @Override
            public void onSuccess(String result) {
                LogX.d(SAAllianceAdConsoleMessageManager.this, "console message sent: " + data);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                LogX.d(SAAllianceAdConsoleMessageManager.this, "console message failed: " + errorCode + " " + errorMessage);
            }
        }).start();
    }
}
