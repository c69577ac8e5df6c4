package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * The "notice" switch: code "1000" means the announcement is open, with its URLs.
 */
public class SwitchNoticeBean {

    private final String code;
    private final String notice;
    private final String gameUrl;

    public SwitchNoticeBean(JSONObject json) {
        // Missing keys become "" rather than null; an answer without a code never equals "1000".
        code = json.optString("code");
        notice = json.optString("notice");
        gameUrl = json.optString("gameUrl");
    }

    public String getCode() {
        return code;
    }

    /** Notice URL of the full package. */
    public String getNotice() {
        return notice;
    }

    /** Notice URL of the Google Play package. */
    public String getGameUrl() {
        return gameUrl;
    }
}
