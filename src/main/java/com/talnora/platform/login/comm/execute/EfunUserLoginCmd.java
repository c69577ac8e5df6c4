/*
 * Builds a name-and-password login request at construction; the inherited execute() posts it, and
 * getResponse() returns the server's raw answer.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Logs in with an Efun account name and password.
 */
public class EfunUserLoginCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunUserLoginCmd(Context context, String userName, String password, String advertisersName, String partnerName) {
        super(context, "login_login.shtml", userName);
        put("userName", userName);
        // An empty password is sent as "" rather than as the md5 of an empty string.
        put("password", password(password));
        put("advertisersName", advertisersName);
        put("partnerName", partnerName);
    }
}
