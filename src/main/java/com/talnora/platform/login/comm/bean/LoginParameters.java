/*
 * A plain mutable holder of one login outcome: the login flow fills it in through the setters and
 * then passes the whole object to OnEfunLoginListener. Nothing is checked or defaulted, so every
 * field that was never set reads as null.
 */
package com.talnora.platform.login.comm.bean;

/**
 * The result of a login, register or cancel, as the login server and SdkListener fill it in.
 */
public class LoginParameters {

    /**
     * The code is kept as text and compared as a string, with values such as "1000", "1006" or
     * "1101", not parsed as a number.
     */
    private String code;
    private String message;
    /**
     * The server's signature is stored exactly as given; this class never checks it against
     * timestamp or userId.
     */
    private String sign;
    /**
     * Boxed Long, so an unset timestamp stays null instead of reading as 0; check it for null
     * before unboxing.
     */
    private Long timestamp;
    /**
     * Boxed for the same reason as timestamp: a cancel that never sets it leaves null, and
     * unboxing that null throws.
     */
    private Long userId;
    private String loginType;
    private String thirdPlateId;
    private String fbId;
    private String userIconUrl;
    // Not part of this login server's answer, so they stay null.
    private String emailMsn;
    private String region;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getEmailMsn() {
        return emailMsn;
    }

    public String getRegion() {
        return region;
    }
}
