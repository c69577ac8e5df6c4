package com.sydelin.platform.http.request;

/** How many customer-service replies the player has not read yet (request type 62). */
public class CsReplyStatusRequest extends BaseRequestBean {
    private String token;

    /**
     * Only the token is sent; the server counts replies for that player.
     */
    public CsReplyStatusRequest(String token) {
        this.token = token;
    }
}
