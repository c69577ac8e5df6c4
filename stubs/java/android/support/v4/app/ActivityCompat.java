/* Stand-in for the support library's ActivityCompat, over the platform's runtime permission calls. */
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    /** What an activity implements to hear the answer of a permission request. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                @NonNull int[] grantResults);
    }

    /** True if the app should explain why it needs the permission before asking again. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }
}
