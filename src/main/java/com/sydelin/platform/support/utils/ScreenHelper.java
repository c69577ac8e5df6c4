package com.sydelin.platform.support.utils;

import android.content.Context;
import android.content.res.Configuration;

/** The screen's orientation as the platform's pages lay out for it. */
public class ScreenHelper {

    private final Context context;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    public boolean isPortrait() {
        // The configuration is read on every call, so it follows rotations. Square and undefined
        // orientations count as not portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
