package com.sydelin.platform.http.request;

import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** When the game's newest gift came out (request type 43). */
public class GiftNewStatusRequest extends BaseRequestBean {
    /**
     * No token: the newest gift's time belongs to the game, not the player.
     */
    private String gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
}
