package com.talnora.tc.util;

/**
 * Values of the in-game third-party bind request, in the order the login controller's bind
 * requests read them: account, password, password again, third-party id (the sign-in fills it),
 * in-game flag. The in-game account manager has no fields, so no account is given.
 */
public class EfunConfigUtil {

    public static String[] getThirdPlatformInfoValues() {
        return new String[] {"", "", "", "", "true"};
    }
}
