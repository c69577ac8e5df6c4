package com.talnora.tc.command;

import android.content.Context;

import com.talnora.platform.login.comm.execute.EfunLoginCommand;

/**
 * Asks the login service to accept an activation code (the pre-launch gate). payType "1": a code
 * made on the device, "0": a code the player got elsewhere. The answer is JSON code/message.
 */
public class EfunActivationCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunActivationCmd(Context context, String code, String payType) {
        // The code goes both into the super call and in the activationCode parameter.
        super(context, "login_activation.shtml", code);
        put("activationCode", code);
        // Only "1" and "0" have a set meaning here.
        put("payType", payType);
    }

    /**
     * Passes straight through to setPreferredUrl and does nothing else.
     */
    public void setPreferedUrl(String preferedUrl) {
        setPreferredUrl(preferedUrl);
    }

    public void setSpareUrl(String spareUrl) {
        setSparedUrl(spareUrl);
    }
}
