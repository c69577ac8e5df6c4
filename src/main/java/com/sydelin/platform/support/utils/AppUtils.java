package com.sydelin.platform.support.utils;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;

public class AppUtils {

    /** The game's versionName, "" if unknown. */
    public static String getAppVersionName(Context context) {
        return EfunLocalUtil.getVersionName(context);
    }
}
