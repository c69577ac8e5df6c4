/* Stand-in for the AppsFlyer SDK's old static tracking API. There is no AppsFlyer here: an event is only logged. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.i(TAG, "event " + eventName + " value=" + eventValue);
    }
}
