package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Asks for a new password of an account, sent to the email or phone bound to it.
 */
public class EfunForgetPasswordCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunForgetPasswordCmd(Context context, String userName, String email, String phone) {
        // The signature covers userName only; email and phone go as given, null as "".
        super(context, "login_forgetPassword.shtml", userName);
        put("userName", userName);
        put("email", email);
        put("phone", phone);
    }
}
