/*
 * Holds the parameters for a settings check: the caller's game code, fixed locale, source, client,
 * platform and package values, and both the app's version code and version name.
 */
package com.talnora.platform.http.request.bean;

import android.content.Context;

import com.talnora.platform.module.utils.AppUtils;

public class SettingCheckRequest extends BaseRequestBean{
    private String curVersion;
    private String gameCode;
    private String language;
    private String fromType;
    private String version;
    private String platform;
    private String packageVersion;
    private String gameVersion;

    public SettingCheckRequest(Context context,String gameCode) {
        // The integer version code is turned into text by string concatenation, so a code of 42
        // becomes "42".
        this.curVersion = AppUtils.getAppVersionCode(context) + "";
        this.gameCode = gameCode;
        this.language = "zh_HK";
        this.fromType = "app";
        this.version = "android";
        this.platform = "tw";
        this.packageVersion="2.0.7.9";
        this.gameVersion= AppUtils.getAppVersionName(context);
    }

    public String getCurVersion() {
        return curVersion;
    }

    /**
     * Despite the parameter name, this writes curVersion; the fixed version field stays "android".
     */
    public void setCurVersion(String version) {
        this.curVersion = version;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
