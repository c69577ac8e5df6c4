package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Told once when the login process ends: success ("1000"/"1006") or cancel ("1101").
 */
public interface OnEfunLoginListener {

    /**
     * Read loginParameters.getCode() first: "1101" means the player cancelled.
     */
    void onFinishLoginProcess(LoginParameters loginParameters);
}
