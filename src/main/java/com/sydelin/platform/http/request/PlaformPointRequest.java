/*
 * Asks for the player's point total (type 21, answered by PlatformPointResponse). The caller
 * supplies uid, signIn, sign and timestamp; nothing comes from saved state.
 */
package com.sydelin.platform.http.request;

/** The player's point total (request type 21). */
public class PlaformPointRequest extends BaseRequestBean {
    private String uid;
    private String signIn;
    private String sign;
    private String timestamp;

    public PlaformPointRequest(String uid, String signIn, String sign, String timestamp) {
        this.uid = uid;
        this.signIn = signIn;
        this.sign = sign;
        this.timestamp = timestamp;
    }
}
