/*
 * Starts two independent asynchronous requests and stores their results in the shared
 * GameToPlatformParamsSaveUtil singleton. The request of type 92 is handled as platform config
 * infos, and the request of type 93 as phone area codes. Each callback casts its response to the
 * matching type and saves the data it holds. Neither request waits for the other, so callers
 * cannot rely on either value being set when initPlatformConfigs returns, or on the order in which
 * they arrive.
 */
package com.sydelin.platform.support.utils;

import android.content.Context;
import android.util.Log;

import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.ConfigInfoRequest;
import com.sydelin.platform.http.response.PhoneAreaCodeResponse;
import com.sydelin.platform.http.response.PlatformConfigInfosResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/**
 * 平台配置信息获取工具类
 */

public class ConfigInfoUtils {

    /**
     * Each proxy is held in a static field, so a second call replaces the references while an
     * earlier request may still be running.
     */
    private static RequestProxy proxy;
    private static RequestProxy phoneAreaProxy;

    //初始化 平台配置 与 手机区号 信息
    public static void initPlatformConfigs(Context context){
        proxy = new RequestProxy(context);
        ConfigInfoRequest platformSwitchInfoReq = new ConfigInfoRequest();
        // Only the request type tells this request apart from the area-code request below.
        platformSwitchInfoReq.setReqType(92);
        proxy.setRequestBean(platformSwitchInfoReq);
        proxy.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend cmd) {
                ResponseProxy responseProxy = cmd.getResponse();
                // A null response is ignored, so any config stored earlier stays in place.
                if (responseProxy != null) {
                    Log.e("platform", "=======加载配置成功");
                    // The cast relies on the proxy building a PlatformConfigInfosResponse for
                    // request type 92.
                    PlatformConfigInfosResponse configResponse = (PlatformConfigInfosResponse)
                            responseProxy.getBaseResponseBean();

                    GameToPlatformParamsSaveUtil.getInstanse().setConfigInfos(configResponse.getData());
                }
            }
        });

        phoneAreaProxy = new RequestProxy(context);
        ConfigInfoRequest phoneAreaCodeReq = new ConfigInfoRequest();
        phoneAreaCodeReq.setReqType(93);
        phoneAreaProxy.setRequestBean(phoneAreaCodeReq);
        phoneAreaProxy.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend cmd) {
                ResponseProxy responseProxy = cmd.getResponse();
                if (responseProxy != null) {
                    Log.e("platform", "=======手机区号加载配置成功");
                    // The cast relies on the proxy building a PhoneAreaCodeResponse for request
                    // type 93.
                    PhoneAreaCodeResponse configResponse = (PhoneAreaCodeResponse)
                            responseProxy.getBaseResponseBean();

                    GameToPlatformParamsSaveUtil.getInstanse().setPhoneAreas(configResponse.getData());
                }
            }
        });

    }

}
