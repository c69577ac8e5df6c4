package com.talnora.invite.task.response;

import org.json.JSONObject;

/**
 * The invite service's answer to a Facebook bind: code ("1000" bound, "1006" bound before) and
 * message.
 */
public class FbBindResponse {

    private final String code;
    private final String message;

    public FbBindResponse(JSONObject json) {
        // Missing keys give "", so neither getter ever returns null.
        code = json.optString("code", "");
        message = json.optString("message", "");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
