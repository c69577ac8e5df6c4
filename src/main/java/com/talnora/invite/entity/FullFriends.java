package com.talnora.invite.entity;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;

/**
 * The game account that the invite service's requests are about: its user id with the game's code
 * and key.
 */
public class FullFriends {

    private final String efunUid;
    private final String gameCode;
    private final String appKey;

    /**
     * gameCode and appKey are read once, here; a later configuration change does not reach an
     * existing instance.
     */
    public FullFriends(Context context, String efunUid) {
        this.efunUid = efunUid;
        this.gameCode = EfunResConfiguration.getGameCode(context);
        this.appKey = EfunResConfiguration.getAppKey(context);
    }

    public String getEfunUid() {
        return efunUid;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getAppKey() {
        return appKey;
    }
}
