/*
 * Requests ad data for one ad slot from the console domain. The constructor fills the common
 * device params and the slot params. onReqStart records the request time under a per-request id.
 * switchResult parses the JSON body with Gson and stamps that id onto any ad that lacks one.
 */
package com.seldenix.ssp.ad.http.action;

import android.text.TextUtils;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.constant.SAAllianceAdParamsConstant;
import com.seldenix.ssp.ad.http.ActionListener;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * 广告请求：一个广告位(sposid，明文)取回广告数据。请求开始时以 crequestid 记下请求时间，
 * 渲染上报据此计算耗时。
 */
public class SAAllianceEngineAction extends BaseNetAction<SAAllianceEngineData> {

    /**
     * Read from ConsoleMessageAction.domainUrl at construction time.
     */
    private String mEngineUrl = ConsoleMessageAction.domainUrl + "getad/request/adHandle";
    /**
     * 32 hex chars: a random UUID with its dashes removed. It is shared by the outgoing param, the
     * request-time record and any ads the server leaves unmarked.
     */
    private String mCRequestId = "";
    private int mAdType = -1;
    private int mRenderType = -1;

    /**
     * The id is set before addParams, which sends it. Common params go in first, so a slot param
     * with an equal key overrides them.
     */
    public SAAllianceEngineAction(SAAllianceAdParams adParams, int adType, int renderType,
                                  ActionListener<SAAllianceEngineData> listener) {
        super(listener);
        mCRequestId = UUID.randomUUID().toString().replace("-", "");
        mAdType = adType;
        mRenderType = renderType;
        addAllParams(getCommonParams());
        addParams(adParams);
    }

    @Override
    public String getUrl() {
        return mEngineUrl;
    }

    @Override
    public void onReqStart(String url) {
        super.onReqStart(url);
        // Stores the wall-clock start under this request's id at the moment the url is final.
        SAAllianceAdConsoleConstant.putRequestTime(mCRequestId, System.currentTimeMillis());
    }

    /**
     * 空响应或解析失败返回 null。广告数据没带 crequestid 时记为本次请求的 id。
     */
    @Override
    protected SAAllianceEngineData switchResult(String result) throws Exception {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        SAAllianceEngineData engineData = null;
        try {
            // A malformed body is printed and leaves engineData null, which the method then
            // returns instead of throwing.
            engineData = new Gson().fromJson(result, SAAllianceEngineData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (engineData != null && engineData.getData() != null) {
            for (SAAllianceAdData adData : engineData.getData()) {
                // Null entries are skipped. Ads that already carry an id from the server keep it.
                if (adData != null && TextUtils.isEmpty(adData.getCrequestid())) {
                    adData.setCrequestid(mCRequestId);
                }
            }
        }
        return engineData;
    }

    /**
     * With null adParams, only the common params are sent.
     */
    private void addParams(SAAllianceAdParams adParams) {
        if (adParams == null) {
            return;
        }
        addParam(SAAllianceAdParamsConstant.KEY_SPOS_ID, adParams.getPosId());
        addParam(SAAllianceAdParamsConstant.KEY_CREQUEST_ID, mCRequestId);
        addParam(SAAllianceAdParamsConstant.KEY_COUNT, adParams.getAdCount());
        addParam(SAAllianceAdParamsConstant.KEY_LOAD_TYPE, mRenderType);
        addParam(SAAllianceAdParamsConstant.KEY_MAX_DURATION, adParams.getMaxDuration());
        addParam(SAAllianceAdParamsConstant.KEY_SID, adParams.getSid());
        addParam(SAAllianceAdParamsConstant.KEY_SECTION_ID, adParams.getSectionid());
        addParam(SAAllianceAdParamsConstant.KEY_LIVE, adParams.getLive());
        // 本地策略选中的广告源
        addParam(SAAllianceAdParamsConstant.KEY_APOSID, SAAllianceAdImpl.adStrategy_aposid);
        addParam(SAAllianceAdParamsConstant.KEY_DSPIS, SAAllianceAdImpl.adStrategy_dspis);
        addParam(SAAllianceAdParamsConstant.KEY_RESTYPE, SAAllianceAdImpl.adStrategy_restype);
        addParam(SAAllianceAdParamsConstant.KEY_AECPM, SAAllianceAdImpl.adStrategy_aecpm);
        addParam(SAAllianceAdParamsConstant.KEY_TFCGROUP, SAAllianceAdImpl.adStrategy_tfcgroup);
        // These static values are read once here, at construction, so later changes do not reach
        // an action that is already built.
        addParam(SAAllianceAdParamsConstant.KEY_ISNEW, SAAllianceAdConsoleMessageManager.isnew);
        addParam(SAAllianceAdParamsConstant.KEY_ONETIME, SAAllianceAdConsoleMessageManager.onetime);
    }
}
