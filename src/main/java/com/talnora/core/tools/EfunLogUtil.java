/*
 * Thin static wrapper over android.util.Log: each level has a one-argument form that uses the
 * "efun" tag and a two-argument form that takes its own tag, and both pass through tagOf and
 * String.valueOf. efunToast also shows a toast, but only in debuggable builds.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Log wrapper of the SDK: writes to android.util.Log under the tag "efun" unless a tag is given.
 */
public class EfunLogUtil {

    private static final String TAG = "efun";

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so callers may pass null at
        // every level.
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void logE(String msg) {
        logE(TAG, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void logW(String msg) {
        logW(TAG, msg);
    }

    public static void logW(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    /**
     * Developer hint: always logged, and shown as a short toast only in a debuggable build.
     */
    public static void efunToast(final Context context, final String msg) {
        logW(msg);
        if (context == null) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // FLAG_DEBUGGABLE is set only in builds marked debuggable, so a release build stops here
        // after logging.
        if (info == null || (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        // Posting to the main looper lets this be called from a worker thread, which has no looper
        // of its own for a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null or empty tag falls back to "efun".
     */
    private static String tagOf(String tag) {
        return tag == null || tag.length() == 0 ? TAG : tag;
    }
}
