package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other installed apps.
 */
public class ApkUtil {

    /** True if the package is installed (and visible to this app). */
    public static boolean isInstallApp(Context context, String packageName) {
        // A null context or empty name counts as not installed.
        if (context == null || EfunStringUtil.isEmpty(packageName)) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException for an unknown package instead of returning
        // null.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
