/* Stand-in for the Facebook SDK's app-event logger. There is no Facebook here: the activation is only logged. */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    /** Reports that the app (Facebook app id) was opened. */
    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activate app " + applicationId + " for " + context.getPackageName());
    }
}
