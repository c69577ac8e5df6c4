package com.talnora.core.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtil {

    private static final String[] PHONE_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True if the phone-state and storage permissions are held; otherwise requests the missing ones
     * with requestCode (the answer comes to the activity's onRequestPermissionsResult) and returns false.
     */
    public static boolean requestPermissions_PHONE_STORAGE(Activity activity, int requestCode) {
        // Before Android 6 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : PHONE_STORAGE) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for, so grantResults in the answer covers just
        // those.
        activity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    /** True if there is at least one result and every one is granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as not granted.
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
