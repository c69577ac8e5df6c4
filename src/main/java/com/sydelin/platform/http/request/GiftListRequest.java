package com.sydelin.platform.http.request;

import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** The game's gifts as the player sees them (request type 41), or the serials the player took (44). */
public class GiftListRequest extends BaseRequestBean {
    private String token;
    /**
     * The game code is read when the bean is made; the same bean serves types 41 and 44.
     */
    private String gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();

    public GiftListRequest(String token) {
        this.token = token;
    }
}
