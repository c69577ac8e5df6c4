package com.sydelin.platform.http.request;

/** The player's questions: replyType "new" (replies not read yet) or "old" (request type 66). */
public class CsReplyListRequest extends BaseRequestBean {
    private String token;
    private String replyType;

    /**
     * replyType is sent as given; nothing here limits it to "new" or "old".
     */
    public CsReplyListRequest(String token, String replyType) {
        this.token = token;
        this.replyType = replyType;
    }
}
