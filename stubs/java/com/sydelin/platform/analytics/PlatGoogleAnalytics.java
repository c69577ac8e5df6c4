/*
 * Stand-in for the platform's Google Analytics tracker (the events its screens report): each event
 * is only written to the log, tag "platform".
 */
package com.sydelin.platform.analytics;

import android.content.Context;
import android.util.Log;

public class PlatGoogleAnalytics {

    public PlatGoogleAnalytics(Context context) {
    }

    public void googleTrackerEvent(String category, String action) {
        Log.i("platform", "GA event " + category + " / " + action);
    }

    public void googleTrackerEvent_COMMON_PROBLEM(String name) {
        googleTrackerEvent("common_problem", name);
    }

    public void googleTrackerEvent_REPLY_LIST(String name) {
        googleTrackerEvent("reply_list", name);
    }

    public void googleTrackerEvent_SHOP(String name) {
        googleTrackerEvent("shop", name);
    }

    public void googleTrackerEvent_SUMMARY(String name) {
        googleTrackerEvent("summary", name);
    }
}
