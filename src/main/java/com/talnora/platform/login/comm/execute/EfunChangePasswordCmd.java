/*
 * Builds a password-change request whose parameters are fixed at construction; the inherited
 * execute() posts them to the change-password endpoint.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Changes an account's password, given the old one.
 */
public class EfunChangePasswordCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunChangePasswordCmd(Context context, String userName, String oldPassword, String newPassword) {
        // The user name is the signValue, so the signature covers the account whose password
        // changes.
        super(context, "login_changePassword.shtml", userName);
        put("userName", userName);
        // Both the old and the new password are md5-hashed; an empty one is sent as "".
        put("password", password(oldPassword));
        put("newPassword", password(newPassword));
    }
}
