package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Binds a guest device or third-party id to an Efun account (a new one, or an existing one whose
 * password is given).
 */
public class EfunBindCmd extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunBindCmd(Context context, String thirdPlateId, String name, String password, String email, String thirdPlate,
                       String platForm, String advertisersName, String partnerName) {
        // Signed over name, the same value that is sent as userName.
        super(context, "login_bind.shtml", name);
        put("thirdPlateId", thirdPlateId);
        put("thirdPlate", thirdPlate);
        put("userName", name);
        put("password", password(password));
        put("email", email);
        // Replaces the "android" set by the base constructor; a null platForm is sent as "".
        put("platForm", platForm);
        put("advertisersName", advertisersName);
        put("partnerName", partnerName);
    }
}
