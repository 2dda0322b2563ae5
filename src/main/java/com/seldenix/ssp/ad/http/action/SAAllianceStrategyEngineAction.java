/*
 * Requests ad strategy data from the adOriginHandle endpoint under ConsoleMessageAction.domainUrl
 * and parses the JSON reply into SAAllianceEngineStartegyData. The constructor fixes a per-request
 * id, then adds the inherited common parameters followed by the ad parameters, so all parameters
 * exist before the request starts. When the request begins, onReqStart records the start time in
 * SAAllianceAdConsoleConstant, keyed by the same id that is sent as crequestid.
 */
package com.seldenix.ssp.ad.http.action;

import android.util.Log;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.bean.SAAllianceEngineStartegyData;
import com.seldenix.ssp.ad.constant.SAAllianceAdConsoleConstant;
import com.seldenix.ssp.ad.http.ActionListener;
import com.seldenix.ssp.ad.http.HttpException;
import com.seldenix.ssp.ad.manager.AdAllianceManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.UUID;

public class SAAllianceStrategyEngineAction extends BaseNetAction<SAAllianceEngineStartegyData> {

    private String mEngineUrl = ConsoleMessageAction.domainUrl + "getad/request/adOriginHandle";
    private String mCRequestId = "";
    private long mRequestTime = 0;
    private int mAdType = -1;
    private int mRenderType = -1;
    public SAAllianceStrategyEngineAction(SAAllianceAdParams adParams, int adType,int renderType,ActionListener<SAAllianceEngineStartegyData> listener) {

        super(listener);
        // A random UUID with hyphens removed, i.e. 32 hex characters. It is sent as crequestid and
        // keys the recorded start time.
        mCRequestId = UUID.randomUUID().toString().replace("-","");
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
        Log.e("ADallianceLog",url);
        mRequestTime = System.currentTimeMillis();
        SAAllianceAdConsoleConstant.putRequestTime(mCRequestId,mRequestTime);
    }

    @Override
    protected SAAllianceEngineStartegyData switchResult(String result) throws Exception {

        long resultTime = System.currentTimeMillis();

        SAAllianceEngineStartegyData engineStartegyData = null;

        // A null or empty body, or one Gson cannot parse, yields null. The parse error is only
        // printed, so the request completes as a success with a null result.
        if (result != null && !result.equals("")) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<SAAllianceEngineStartegyData>() {}.getType();
                engineStartegyData = gson.fromJson(result, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return engineStartegyData;
    }

    @Override
    protected void onSuccess(SAAllianceEngineStartegyData engineStartegyData) {
        super.onSuccess(engineStartegyData);
        long successTime = System.currentTimeMillis();
    }

    @Override
    protected void onFail(HttpException exception) {
        super.onFail(exception);
        long failTime = System.currentTimeMillis();

        if (exception != null && exception.getErrorCode() == 404)
        {

        }
    }


    private void addParams(SAAllianceAdParams adParams) {
        // Without adParams none of the fields below are added, not even the app and device ones,
        // which leaves only the common parameters.
        if (adParams == null) {
            return;
        }

        addParam("appVersion", DeviceUtil.getAppVersion(AdAllianceManager.getInstance().getApplicationContext()));
        // The five position ids are joined with commas in the order splash, reward, banner, feed,
        // interstitial.
        addParam("ids", SAAllianceAdImpl.SSP_POSID_SPLASH + "," + SAAllianceAdImpl.SSP_POSID_REWARD + ","
                + SAAllianceAdImpl.SSP_POSID_BANNER + "," + SAAllianceAdImpl.SSP_POSID_FEED + "," +
                SAAllianceAdImpl.SSP_POSID_INTERSTITIAL);
        // appId and appid are separate keys with different sources, SAAllianceAdImpl.SSP_APP_ID
        // and DeviceUtil.getSSPAppId(); both are added.
        addParam("appId", SAAllianceAdImpl.SSP_APP_ID);
        addParam("apppackage", AdAllianceManager.getInstance().getApplicationContext().getPackageName());
        addParam("uniqueUserId",SAAllianceAdConsoleMessageManager.cookieid);
        addParam("ip",SAAllianceAdConsoleMessageManager.hostIp4);
        addParam("sdkVersion",DeviceUtil.getVersion());
        addParam("channel",SAAllianceAdImpl.mainChannelId);
        addParam("childChannel", SAAllianceAdImpl.childChannelId);
        addParam("appid",DeviceUtil.getSSPAppId());
        addParam("crequestid",mCRequestId);
        addParam("maxduration",adParams.getMaxDuration());
        addParam("count",adParams.getAdCount());
        addParam("sid",adParams.getSid());
        addParam("sectionid",adParams.getSectionid());
        addParam("live",adParams.getLive());
        // loadtype carries the renderType passed to the constructor.
        addParam("loadtype",mRenderType);
    }

}
