package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * The "login" switch: which login ways are shown, and whether the new pre-register code is on.
 */
public class SwitchLoginBean {

    private final String code;
    private final String loginways;
    private final String userSwitchEnable;

    public SwitchLoginBean(JSONObject json) {
        // optString with no fallback gives "" for a missing key, so no getter returns null; a JSON
        // boolean true is read as "true".
        code = json.optString("code");
        loginways = json.optString("loginways");
        userSwitchEnable = json.optString("userSwitchEnable");
    }

    public String getCode() {
        return code;
    }

    /** Comma-separated list such as "mac,fb,google,baha". */
    public String getLoginways() {
        return loginways;
    }

    /** "true" or "false". */
    public String getUserSwitchEnable() {
        return userSwitchEnable;
    }
}
