/*
 * Posts one launch-statistics record. The constructor reads the game code, package area and report
 * base URL from configuration and gathers device details through EfunLocalUtil. It puts these into
 * an ordered parameter map along with fixed values. execute appends the endpoint path to the
 * report URL and posts the map, keeping the raw reply for getResponse. A missing package area or
 * report URL is only logged, not rejected.
 */
package com.talnora.tc.command;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.ParamsConstant;

import java.util.LinkedHashMap;
import java.util.Map;

public class LaunchStatisticCmd extends EfunCommand implements ParamsConstant {

    private static final long serialVersionUID = 1L;

    /**
     * 接口返回数据
     */
    private String result;

    /**
     * 首选URL
     */
    private String preferedUrl;

    /**
     * 参数列表
     */
    private Map<String, String> params;

    /**
     * 键值对的拼接
     */
    private StringBuilder postData;

    /**
     * 构造函数
     *
     * @param context
     * @param mUid
     * @param mOperationType
     */
    public LaunchStatisticCmd(Context context, String mUid, String mOperationType) {
        // gameCode--游戏客户端号
        String gameCode = EfunResConfiguration.getGameCode(context);
        // packageArea--渠道代码
        String packageArea = EfunResourceUtil.findStringByName(context, "efunPackageArea");
        // Only logged; the empty value is still sent as packageArea.
        if (TextUtils.isEmpty(packageArea)) {
            EfunLogUtil.logE("packageArea 没有設置");
        }
        // 首选URL
        preferedUrl = EfunResourceUtil.findStringByName(context, "efunDataReportUrl");
        // Only logged; setPreferedUrl can replace the base URL at any time before execute.
        if (TextUtils.isEmpty(preferedUrl)) {
            EfunLogUtil.logE("efunDataReportUrl 没有設置");
        }
        //固定值 "sdk"
        String fromType = "sdk";
        //SDK功能模块
        String module = "";
        //SDK操作码
        String operationType = mOperationType;
        //用户ID
        String uid = mUid;
        //设备mac地址
        String mac = EfunLocalUtil.getLocalMacAddress(context);
        //设备号
        String imei = EfunLocalUtil.getLocalImeiAddress(context);
        //广告条码
        String idfa = "";
        String cfuuid = "";
        //设备型号
        String deviceType = EfunLocalUtil.getDeviceType();
        //系统版本
        String systemVersion = EfunLocalUtil.getOsVersion();
        //系统平台
        String version = "android";
        //包的versionName
        String packageVersion = EfunLocalUtil.getVersionName(context);
        //来源
        String platform = "tw";
        // 请求参数
        params = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps the keys in the order they are put here, so iterating over params
        // follows this list.
        params.put("gameCode", gameCode);
        params.put("packageArea", packageArea);
        params.put("fromType", fromType);
        // module, idfa and cfuuid are always sent as empty strings, while fromType, version and
        // platform are fixed literals.
        params.put("module", module);
        params.put("operationType", operationType);
        params.put("uid", uid);
        params.put("mac", mac);
        params.put("imei", imei);
        params.put("idfa", idfa);
        params.put("cfuuid", cfuuid);
        params.put("deviceType", deviceType);
        params.put("systemVersion", systemVersion);
        params.put("version", version);
        params.put("packageVersion", packageVersion);
        params.put("platform", platform);
    }

    @Override
    public void execute() throws Exception {
        // 构造 URL
        String URL = preferedUrl + "pf_statgame.shtml";
        // The base URL is joined to the path without a slash check, so efunDataReportUrl must end
        // with a slash.
        EfunLogUtil.logD("LaunchStatisticCmd URL:" + URL);
        result = HttpRequest.post(URL, params);
    }

    @Override
    public String getResponse() {
        return result;
    }

    public String getPreferedUrl() {
        return preferedUrl;
    }

    /**
     * Replaces the base URL read in the constructor; it only matters if called before execute.
     */
    public void setPreferedUrl(String preferedUrl) {
        this.preferedUrl = preferedUrl;
    }
}
