/*
 * Builds a map from service keys to base URLs, with both keys and URLs read from the app's string
 * resources, and passes it with the game code to UrlUtils.initUrl. The pay map supplies the game
 * code. The float, user and pay maps, together with the context, are handed to a
 * FloatPlatformInitUrlCallBack given to initUrl.
 */
package com.sydelin.platform.entrance;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.utils.UrlUtils;

import java.util.HashMap;

/**
 * 平台入口:组装各服务地址后初始化地址并启动平台
 */
public class PlatformControlApi {

    /**
     * payMap must be non-null because it is read at once; a missing gameCode entry turns into the
     * text null inside the config URL through string concatenation.
     */
    protected static void start(Context context, HashMap<String, String> floatMap,
                                HashMap<String, Object> userMap, HashMap<String, String> payMap) {
        String platformUrlArea = payMap.get("area");
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_platform"), EfunResourceUtil.findStringByName(context, "efun_pd_url_base"));
        urlMap.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_web"), EfunResourceUtil.findStringByName(context, "efun_pd_url_web_base"));
        urlMap.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_game"), EfunResourceUtil.findStringByName(context, "efun_pd_url_game_base"));
        urlMap.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_pay"), EfunResourceUtil.findStringByName(context, "efun_pd_url_pay_base"));
        urlMap.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_img_upload"), EfunResourceUtil.findStringByName(context, "efun_pd_url_img_upload_base"));
        urlMap.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_fb"), EfunResourceUtil.findStringByName(context, "efun_pd_url_fb_base"));
        urlMap.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_activity"), EfunResourceUtil.findStringByName(context, "efun_pd_url_activity_base"));
        // Only this URL depends on the game: the game code and the fixed switchConfig path are
        // appended, so game code g1 gives base + g1/v1/switchConfig.json.
        urlMap.put(EfunResourceUtil.findStringByName(context, "efun_pd_key_platform_config"), EfunResourceUtil.findStringByName(context, "efun_pd_url_platform_config_base") + payMap.get("gameCode") + "/v1/switchConfig.json");
        // This key is a literal rather than a resource value, so readers of the map must use this
        // exact name.
        urlMap.put("efunLogPreferredUrl", EfunResourceUtil.findStringByName(context, "efun_pd_LogPreferredUrl"));
        String cdnDownLoadBase = EfunResourceUtil.findStringByName(context, "efun_pd_sdk_cdn_download_base");
        String cndImgBase = EfunResourceUtil.findStringByName(context, "efun_pd_sdk_cdn_download_base");
        String platformUrlType = "";
        String gameCode = payMap.get("gameCode");
        UrlUtils.initUrl(context, cdnDownLoadBase, cndImgBase, platformUrlType, gameCode, urlMap, new
                FloatPlatformInitUrlCallBack(context, payMap, floatMap, userMap));

    }
}
