package com.sydelin.platform.http.request;

/** The player's serials not seen yet: op "q" counts them, "u" marks them seen (request type 63). */
public class GiftSerialNewStatusRequest extends BaseRequestBean {
    private String token;
    private String op;

    /**
     * op is passed on unchecked; only "q" and "u" have a meaning.
     */
    public GiftSerialNewStatusRequest(String token, String op) {
        this.token = token;
        this.op = op;
    }
}
