package com.sydelin.platform.http.request;

/** How many system messages (events, guides, notices) the player has not read (request type 61). */
public class CheckUnReadMsgRequest extends BaseRequestBean {
    private String token;

    /**
     * The token is passed in here, while CsAskRequest reads the saved player itself.
     */
    public CheckUnReadMsgRequest(String token) {
        this.token = token;
    }
}
