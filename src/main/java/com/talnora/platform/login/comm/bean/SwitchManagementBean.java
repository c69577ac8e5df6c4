/*
 * Reads the management switch object once, in the constructor, and keeps its four strings
 * unchangeable for the account manager to read.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * The "management" switch: the website links of the in-game account manager.
 */
public class SwitchManagementBean {

    private final String code;
    private final String officialWebsite;
    private final String fbWebsite;
    private final String bahaWebsite;

    public SwitchManagementBean(JSONObject json) {
        // optString returns "" for a missing key, so an absent link is an empty string, not null.
        // Test for emptiness before opening a site.
        code = json.optString("code");
        officialWebsite = json.optString("officialWebsite");
        fbWebsite = json.optString("fbWebsite");
        bahaWebsite = json.optString("bahaWebsite");
    }

    public String getCode() {
        return code;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }

    public String getFbWebsite() {
        return fbWebsite;
    }

    public String getBahaWebsite() {
        return bahaWebsite;
    }
}
