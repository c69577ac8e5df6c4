/*
 * Requests extended profile fields for one user. The constructor builds the signed request
 * parameters and picks the preferred and spare login base URLs, using dynamic values first and the
 * static configuration second. execute appends the endpoint path to each URL and sends the request
 * through EfunTcUiRequest, storing the raw reply. getResponse returns that reply, so it gives null
 * until execute has run.
 */
package com.talnora.tc.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.network.EfunTcUiRequest;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EfunUserInfoCmd extends EfunCommand {

    private static final long serialVersionUID = 1L;

    /**
     * 接口返回数据
     */
    private String result;

    /**
     * 首选与备用URL
     */
    private String preferedUrl;

    private String spareUrl;

    /**
     * 参数列表
     */
    private Map<String, String> params;

    public EfunUserInfoCmd(Context context, String userId, List<String> fieldsList) {
        String gameCode = EfunResConfiguration.getGameCode(context);
        String timestamp = System.currentTimeMillis() + "";
        String appKey = EfunResConfiguration.getAppKey(context);
        // The signature is the MD5 of appKey, timestamp, userId and gameCode joined in that order.
        // The same timestamp string is sent in params, so both must come from this one value.
        String signature = appKey + timestamp + userId + gameCode;
        signature = EfunStringUtil.toMd5(signature,false);
        // 请求参数
        StringBuffer fields = new StringBuffer();
		// Fields are joined with commas, so [icon, name] gives "icon,name" once the trailing comma
		// is removed. A null or empty list makes fields default to "icon".
		if (fieldsList != null && fieldsList.size() > 0) {
			for (String field : fieldsList) {
				fields.append(field);
				fields.append(",");
			}
		}
		if(fields.length() > 0){
			fields.deleteCharAt(fields.length() - 1);
		}else{
			fields = new StringBuffer("icon");
		}
        params = new HashMap<String, String>();
		// Always asks for the small icon size.
		String iconSize = "small";
        params.put("userId", userId);
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("gameCode", gameCode);
        params.put("fields", fields.toString());
        params.put("iconSize", iconSize);
        EfunLogUtil.logI("EfunUserInfoCmd params:" + params.toString());
        // A dynamic URL wins; each static configured URL is used only when its dynamic counterpart
        // is empty.
        preferedUrl = EfunDynamicHelper.getEfunLoginPreferredUrl(context);
        spareUrl = EfunDynamicHelper.getEfunLoginSpareUrl(context);
        if (TextUtils.isEmpty(preferedUrl)) {
            preferedUrl = EfunResConfiguration.getLoginPreferredUrl(context);
        }
        if (TextUtils.isEmpty(spareUrl)) {
            spareUrl = EfunResConfiguration.getLoginSpareUrl(context);
        }
    }

    @Override
    public void execute() throws Exception {
        if (params == null || params.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(preferedUrl) && TextUtils.isEmpty(spareUrl)) {
            Log.e("efun userinfo cmd", "preferedUrl and spareUrl all null");
        } else {
            if (!TextUtils.isEmpty(preferedUrl)) {
                // A slash is added only when missing, so "base" and "base/" both end up as
                // "base/assist_loadUserExpandMsg.shtml".
                if (!preferedUrl.endsWith("/")) {
                    preferedUrl = preferedUrl + "/";
                }
            }
            preferedUrl = preferedUrl + "assist_loadUserExpandMsg.shtml";
            // 备用 URL
            if (!TextUtils.isEmpty(spareUrl)) {
                if (!spareUrl.endsWith("/")) {
                    spareUrl = spareUrl + "/";
                }
            }
            spareUrl = spareUrl + "assist_loadUserExpandMsg.shtml";

            EfunLogUtil.logI("EfunUserInfoCmd  preurl:" + preferedUrl + "    EfunUserInfoCmd sraUrl:" + spareUrl);

            // Both URLs are passed on; EfunTcUiRequest chooses between them.
            result = EfunTcUiRequest.doEfunTcUiRequest(params, preferedUrl, spareUrl);
        }
    }

    @Override
    public String getResponse() {
        Log.i("efun userinfo cme", "获取用户信息结果：  " + result);
        return result;
    }
}
