package com.sydelin.platform.http.task;

import android.content.Context;
import android.text.TextUtils;

import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.BaseRequestBean;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.http.response.CodeResponse;
import com.sydelin.platform.http.response.CsReplyListResponse;
import com.sydelin.platform.http.response.CsReplyStatusResponse;
import com.sydelin.platform.http.response.GiftListResponse;
import com.sydelin.platform.http.response.GiftNewStatusResponse;
import com.sydelin.platform.http.response.GiftSerialNewStatusResponse;
import com.sydelin.platform.http.response.LimitedActivityResponse;
import com.sydelin.platform.http.response.PhoneAreaCodeResponse;
import com.sydelin.platform.http.response.PlatformConfigInfosResponse;
import com.sydelin.platform.http.response.PlatformPointResponse;
import com.sydelin.platform.http.response.SysInfoNewStatusResponse;
import com.sydelin.platform.utils.L;
import com.sydelin.platform.utils.SaveInstance;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One platform request: its bean is POSTed to the platform URL plus the method of its type, and the
 * answer is read as the response class of its type. Each type is one line of the table below.
 */
public class Commend {

    /**
     * Request type to {setting name of the path, response class}; filled once in the static block,
     * only read after.
     */
    private static final Map<Integer, Object[]> TYPES = new HashMap<Integer, Object[]>();

    static {
        // request type, setting with the method (the path under the platform URL), answer
        type(21, "efun_pd_method_person_point", PlatformPointResponse.class);
        type(41, "efun_pd_method_gift_list", GiftListResponse.class);
        type(42, "efun_pd_method_get_gift_serial", CodeResponse.class);
        type(43, "efun_pd_method_new_gift_status", GiftNewStatusResponse.class);
        type(44, "efun_pd_method_gift_self_list", GiftListResponse.class);
        type(61, "efun_pd_method_check_unread_msg", SysInfoNewStatusResponse.class);
        type(62, "efun_pd_method_new_reply_status", CsReplyStatusResponse.class);
        type(63, "efun_pd_method_new_gift_serial_status", GiftSerialNewStatusResponse.class);
        type(65, "efun_pd_method_cs_ask", CodeResponse.class);
        type(66, "efun_pd_method_cs_new_or_old_reply_qs_list", CsReplyListResponse.class);
        type(92, "efun_pd_method_text_platform_config_infos", PlatformConfigInfosResponse.class);
        type(93, "efun_pd_method_text_phone_area_code", PhoneAreaCodeResponse.class);
        type(95, "efun_pd_method_limited_activity", LimitedActivityResponse.class);
    }

    /**
     * The response class needs a public no-argument constructor, since execute makes it with
     * newInstance, and the setting name must exist as a string resource.
     */
    private static void type(int reqType, String method, Class<? extends BaseResponse> response) {
        TYPES.put(reqType, new Object[] {method, response});
    }

    private final Context context;
    private final BaseRequestBean request;
    /**
     * Set only when an answer was read; a later failed execute keeps the earlier answer.
     */
    private ResponseProxy response;

    public Commend(Context context, BaseRequestBean request) {
        this.context = context;
        this.request = request;
    }

    /** The answer, or null when the request failed (no answer, or one that could not be read). */
    public ResponseProxy getResponse() {
        return response;
    }

    /** Sends the request and waits for the answer; call off the UI thread. */
    public void execute() {
        Object[] type = TYPES.get(request.getReqType());
        // An unmapped type ends like a failed request: nothing sent, response left as it was.
        if (type == null) {
            L.d("unknown request type " + request.getReqType());
            return;
        }
        String body = post(context, (String) type[0], request.buildPostMapInField());
        // No body, null or empty, means no answer.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            // Any failure to build or read the answer is logged and leaves response unset.
            BaseResponse answer = ((Class<? extends BaseResponse>) type[1]).newInstance();
            answer.read(body);
            response = new ResponseProxy(answer);
        } catch (Exception e) {
            L.d("unreadable answer to " + type[0] + ": " + e);
        }
    }

    /** POSTs params to the platform URL plus the path in the setting method; the answer's body. */
    public static String post(Context context, String method, Map<String, String> params) {
        // The base URL and the path are joined as they are; no "/" is added between them.
        String url = SaveInstance.get().getPlatUrlByKey(context, EfunResourceUtil.findStringByName(context, "efun_pd_key_platform"))
                + EfunResourceUtil.findStringByName(context, method);
        return HttpRequest.post(url, params);
    }
}
