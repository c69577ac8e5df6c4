package com.sydelin.platform.bean;

/**
 * The status every platform answer carries: its code ("1000" is success for most requests) and
 * message.
 */
public class CodeBean {
    private String code;
    private String message;

    public String getCode() {
        // Never null, so callers can compare with "1000" without a null check.
        return code == null ? "" : code;
    }

    public String getMessage() {
        return message;
    }
}
