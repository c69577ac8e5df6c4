/*
 * Holds the parameters for one list request: the caller's game code, fixed locale, source, client,
 * platform and package values, and the running app's version name. Only gameCode has accessors
 * here, so the other fields keep the values the constructor gives them.
 */
package com.talnora.platform.http.request.bean;

import android.content.Context;

import com.talnora.platform.module.utils.AppUtils;

/**
 * 类描述：游戏活动列表页面参数(积分墙、游戏推荐等)
 * <p/>
 */
public class GameCommendListRequest extends BaseRequestBean {
    private String gameCode;
    private String language;
    private String fromType;
    private String version;
    private String platform;
    private String packageVersion;
    private String gameVersion;

    public GameCommendListRequest(Context context, String gameCode) {
        this.gameCode = gameCode;
        this.language = "zh_HK";
        this.fromType = "app";
        this.version = "android";
        this.platform = "tw";
        this.packageVersion="2.0.7.9";
        this.gameVersion= AppUtils.getAppVersionName(context);
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
