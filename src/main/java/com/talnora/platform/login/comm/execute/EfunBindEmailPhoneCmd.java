package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Binds a phone number or an email to an account with the code sent to it.
 */
public class EfunBindEmailPhoneCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunBindEmailPhoneCmd(Context context, String userName, String authCode, String phone, String email) {
        super(context, "login_bindEmailPhone.shtml", userName);
        put("userName", userName);
        // The code sent to the phone or email goes as vcode; a null phone or email goes as "".
        put("vcode", authCode);
        put("phone", phone);
        put("email", email);
    }
}
