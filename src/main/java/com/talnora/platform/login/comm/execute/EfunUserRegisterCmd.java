/*
 * Builds a registration request at construction; the inherited execute() posts it to the register
 * endpoint.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Registers an Efun account; the phone is confirmed by the SMS code sent to it.
 */
public class EfunUserRegisterCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunUserRegisterCmd(Context context, String userName, String password, String email, String advertisersName,
                               String partnerName, String platForm, String phone, String smsCode) {
        // It is signed with the user name, the same signValue the login and change-password
        // commands use.
        super(context, "login_register.shtml", userName);
        put("userName", userName);
        // Only the password is hashed; the email, phone and SMS code are sent as given, with null
        // becoming "".
        put("password", password(password));
        put("email", email);
        put("phone", phone);
        put("vcode", smsCode);
        // This replaces the "android" value the base constructor put under "platForm", because the
        // map keeps only the last put per key.
        put("platForm", platForm);
        put("advertisersName", advertisersName);
        put("partnerName", partnerName);
    }
}
