package com.talnora.tc.network;

import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLogUtil;

import java.util.Map;

/**
 * Form POST of the UI commands to the preferred URL, then to the spare one when the first answer
 * is empty.
 */
public class EfunTcUiRequest {

    /** Blocking: call off the UI thread. Returns the answer's body, "" if neither URL answered. */
    public static String doEfunTcUiRequest(Map<String, String> params, String preferredUrl, String spareUrl) {
        // Both URLs get the same params map.
        String result = HttpRequest.post(preferredUrl, params);
        // TextUtils.isEmpty treats both a null answer and "" as no answer, so either one falls
        // back to the spare URL.
        if (TextUtils.isEmpty(result)) {
            EfunLogUtil.logW("efun tc request", "no answer from " + preferredUrl + ", trying " + spareUrl);
            result = HttpRequest.post(spareUrl, params);
        }
        // A null answer from the spare URL becomes "", so callers never get null.
        return result == null ? "" : result;
    }
}
