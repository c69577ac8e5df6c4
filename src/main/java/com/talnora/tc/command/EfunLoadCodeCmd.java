package com.talnora.tc.command;

import android.content.Context;

import com.talnora.platform.login.comm.execute.EfunLoginCommand;

/**
 * Asks the login service to send the register verification code (SMS) to a phone number: the code
 * endpoint without a user name. The answer is JSON code/message.
 */
public class EfunLoadCodeCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunLoadCodeCmd(Context context, String phone) {
        // The phone number goes both into the super call and in the phone parameter.
        super(context, "login_getCode.shtml", phone);
        put("phone", phone);
    }

    /**
     * Passes straight through to setPreferredUrl unchanged.
     */
    public void setPreferedUrl(String preferedUrl) {
        setPreferredUrl(preferedUrl);
    }

    public void setSpareUrl(String spareUrl) {
        setSparedUrl(spareUrl);
    }
}
