/*
 * Holds parameters for an activity request built without a Context, so gameVersion comes from the
 * caller rather than being read from the installed app as the other request beans do. The
 * no-argument constructor sets only the four fixed values, leaving serverCode, isPayactivity,
 * gameCode, gameVersion and platform null until they are set. The five-argument constructor chains
 * to it and then fills them.
 */
package com.talnora.platform.http.request.bean;

/**
 * 类描述：游戏活动列表页面参数(积分墙、游戏推荐等)
 * <p/>
 */
public class LimitedActivityRequest extends BaseRequestBean {
    private String language;
    private String fromType;
    private String version;
    private String packageVersion;
    private String serverCode;
    /**
     * Stored as a String and passed through unchanged; no value is checked or converted here.
     */
    private String isPayactivity;
    private String gameCode;
    private String gameVersion;
    private String  platform;

    public LimitedActivityRequest(){
        this.language = "zh_HK";
        this.fromType = "app";
        this.version = "android";
        this.packageVersion="2.0.7.9";
    }

    /**
     * Sets the fixed fields, as the no-argument constructor does, and the five given values.
     */
    public LimitedActivityRequest(String serverCode, String isPayactivity, String gameCode, String gameVersion, String platform) {
        // Chaining keeps the four fixed literals in one place, so a change in the no-argument
        // constructor applies to both constructors.
        this();
        this.serverCode = serverCode;
        this.isPayactivity = isPayactivity;
        this.gameCode=gameCode;
        this.gameVersion=gameVersion;
        this.platform =platform;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }


    public String getIsPayactivity() {
        return isPayactivity;
    }

    public void setIsPayactivity(String isPayactivity) {
        this.isPayactivity = isPayactivity;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
