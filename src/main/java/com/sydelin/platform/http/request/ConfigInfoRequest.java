package com.sydelin.platform.http.request;

import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** A configuration of the game's platform: 92 its pages, 93 the phone area codes. */
public class ConfigInfoRequest extends BaseRequestBean {
    private String gameCode;

    /**
     * The game code is read once, at construction; the caller sets type 92 or 93.
     */
    public ConfigInfoRequest() {
        gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
    }
}
