package com.sydelin.platform.http.request;

import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** Takes a serial of one of the game's gifts for the player (request type 42). */
public class GiftSerialGetRequest extends BaseRequestBean {
    private String token;
    private String gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
    private String giftId;

    /**
     * Type 42 is answered with a CodeResponse, so the reply holds only a status.
     */
    public GiftSerialGetRequest(String token, String giftId) {
        this.token = token;
        this.giftId = giftId;
    }
}
