package com.talnora.platform.login.comm.execute;

import android.content.Context;

import java.util.Map;

/**
 * Asks for a verification code for binding a phone (or else an email) to an account.
 */
public class EfunGetVerificationCodeCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunGetVerificationCodeCmd(Context context, String userName, String password, String phone, String email) {
        super(context, "login_getCode.shtml", userName);
        put("userName", userName);
        put("password", password(password));
        put("phone", phone);
        put("email", email);
    }

    /** The request parameters, for extra ones such as "forceCode". */
    public Map<String, String> getListenerParameters() {
        // Returns the live map, not a copy: entries put here are posted by execute(), so add them
        // before the command runs.
        return params();
    }
}
