package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Logs in with a third-party id (mac = guest device, fb, google, eapp, baha), registering it on
 * first use; bids are the Facebook business ids ("" for the others).
 */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunLoginCommand {

    private static final long serialVersionUID = 1L;

    public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName, String partnerName,
                                       String platForm, String thirdPlate, String bids) {
        // Signed over thirdPlateId, the same value sent as thirdPlateId.
        super(context, "login_thirdPlatLogin.shtml", thirdPlateId);
        put("thirdPlateId", thirdPlateId);
        put("thirdPlate", thirdPlate);
        // Replaces the base "android" platForm; a null one is sent as "", not left as "android".
        put("platForm", platForm);
        put("advertisersName", advertisersName);
        put("partnerName", partnerName);
        put("bids", bids);
    }
}
