/* Stand-in for the AppsFlyer SDK's old static tracking API. There is no AppsFlyer here: the key, the launch and each event are only logged. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    public static void setAppsFlyerKey(String devKey) {
        Log.i(TAG, "dev key " + devKey);
    }

    /** Reports the app's launch (the install on the first one). */
    public static void sendTracking(Context context) {
        Log.i(TAG, "tracking " + context.getPackageName());
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.i(TAG, "event " + eventName + " value=" + eventValue);
    }
}
