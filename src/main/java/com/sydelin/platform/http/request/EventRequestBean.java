/*
 * Holds one click-statistics event as plain strings, each filled through its own setter. There is
 * no constructor work and nothing is read from saved platform state, so the caller supplies the
 * device, game, player and role fields as well as the action and its timing.
 */
package com.sydelin.platform.http.request;

/** One click-statistics event: the role, the menu item chosen, its start and end time and duration (ms). */
public class EventRequestBean extends BaseRequestBean {
    private String versionCode;
    private String systemVersion;
    private String deviceType;
    private String gameCode;
    /**
     * The bean computes neither the sign nor the timestamp; both are stored exactly as the caller
     * gives them.
     */
    private String sign;
    private String timestamp;
    private String userId;
    private String roleId;
    private String serverCode;
    private String actionName;
    private String actionType;
    /**
     * Duration is not derived from start and end, so the caller keeps the three consistent: start
     * 1000 and end 3500 go with duration 2500.
     */
    private String startTime;
    private String endTime;
    private String duration;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
