/*
 * Stand-in for the Midas billing SDK's API. A pay goes to the payhub (APPayHub): the channel class
 * the project holds gets the order, others answer unpaid. The "mp" query answers the asked product
 * with no marketing offer; the store product query answers each asked product without a price. No
 * order waits for delivery. Answers come on the main thread.
 */
package com.tencent.midas.oversea.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.oversea.api.request.APMidasBaseRequest;
import com.tencent.midas.oversea.api.request.APMidasGameRequest;
import com.tencent.midas.oversea.api.request.IProductInfoCallback;
import com.tencent.midas.oversea.business.payhub.APPayHub;
import com.tencent.midas.oversea.comm.APLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class APMidasPayAPI {
    private static final APMidasPayAPI INSTANCE = new APMidasPayAPI();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String env = "release";
    private String releaseIDC = "";
    private boolean logEnable;

    public static APMidasPayAPI singleton() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        APLog.i("APMidasPayAPI", "init " + activity);
    }

    /** Keeps the player's session for the pays to come. */
    public void init(Activity activity, APMidasGameRequest request) {
        APLog.i("APMidasPayAPI", "init session of " + request.openId + " zone " + request.zoneId);
    }

    /** As init; with needPayUpdate it also answers the update check: nothing waits (retCode 0, "[]"). */
    public void init(Activity activity, APMidasGameRequest request, boolean needPayUpdate, final IAPPayUpdateCallBack callBack) {
        init(activity, request);
        if (needPayUpdate) {
            MAIN.post(new Runnable() {
                public void run() {
                    callBack.onUpdate(0, "[]");
                }
            });
        }
    }

    public void deinit() {
        APLog.i("APMidasPayAPI", "deinit");
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getEnv() {
        return env;
    }

    public void setReleaseIDC(String idc) {
        releaseIDC = idc;
    }

    public String getReleaseIDC() {
        return releaseIDC;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    /** 0 landscape, 1 portrait. */
    public void setScreenType(int type) {
        APLog.i("APMidasPayAPI", "screen type " + type);
    }

    public void pay(final Activity activity, final APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
        MAIN.post(new Runnable() {
            public void run() {
                APPayHub.pay(activity, request, callBack);
            }
        });
    }

    public void net(final String reqType, Activity activity, final APMidasGameRequest request, final IAPMidasNetCallBack callBack) {
        MAIN.post(new Runnable() {
            public void run() {
                if (!"mp".equals(reqType)) {
                    callBack.MidasNetError(reqType, APMidasResponse.ERROR, "unknown request " + reqType);
                    return;
                }
                try {
                    JSONArray products = new JSONArray();
                    if (request.mpInfo.productid.length() > 0) {
                        products.put(new JSONObject().put("productid", request.mpInfo.productid));
                    }
                    callBack.MidasNetFinish(reqType, new JSONObject().put("ret", 0).put("mp_info", new JSONObject())
                            .put("product_list", products).toString());
                } catch (JSONException e) {
                    callBack.MidasNetError(reqType, APMidasResponse.ERROR, e.getMessage());
                }
            }
        });
    }

    public static void getProductInfo(String channel, final List<String> productIds, final IProductInfoCallback callback) {
        MAIN.post(new Runnable() {
            public void run() {
                JSONArray products = new JSONArray();
                try {
                    for (String id : productIds) {
                        products.put(new JSONObject().put("productId", id).put("currency", "TWD").put("price", "").put("microprice", ""));
                    }
                    callback.onProductInfoResp(new JSONObject().put("ret", "0").put("productInfo", products).toString());
                } catch (JSONException e) {
                    callback.onProductInfoResp("");
                }
            }
        });
    }
}
