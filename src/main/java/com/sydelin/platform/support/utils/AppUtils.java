/*
 * Reads the host app's version. The name comes through EfunLocalUtil and the code from
 * PackageManager; the code is 0 when the package lookup throws.
 */
package com.sydelin.platform.support.utils;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;

public class AppUtils {

    /** The game's versionName, "" if unknown. */
    public static String getAppVersionName(Context context) {
        return EfunLocalUtil.getVersionName(context);
    }

    /** The game's versionCode, 0 if unknown. */
    public static int getAppVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
