/*
 * Timer task that runs on the timer's thread and turns back navigation on in the given activity;
 * the activity must be a csFragmentActivity or the cast fails.
 */
package com.sydelin.platform.support.utils;

import android.app.Activity;

import com.sydelin.platform.support.cs.csFragmentActivity;

import java.util.TimerTask;

public class BackTimer extends TimerTask {
    private Activity mActivity;

    public BackTimer(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void run() {
        ((csFragmentActivity)mActivity).setCanOnBack(true);
    }
}
