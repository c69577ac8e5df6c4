package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;

/**
 * Asks whether this device's guest login is bound to an account ("1015" with userName) and, if
 * not, how many guest logins it has made (loginTimes).
 */
public class EfunHasBindEfunCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunHasBindEfunCmd(Context context, String partner) {
        // The MAC address is read once and used as both the mac parameter and the signed value, so
        // the two always match.
        this(context, EfunLocalUtil.getLocalMacAddress(context), partner);
    }

    private EfunHasBindEfunCmd(Context context, String mac, String partner) {
        super(context, "login_hasBind.shtml", mac);
        put("mac", mac);
        put("partnerName", partner);
    }
}
