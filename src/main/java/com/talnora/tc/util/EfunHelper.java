package com.talnora.tc.util;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

/**
 * The build's channel and its ad-network switches (settings strings ADS_APPFLYER, ADS_ADWORDS,
 * ADS_FACEBOOK: "true" turns a network on).
 */
public class EfunHelper {

    /** The stored channel name, "" when none was set. */
    public static String getChannel(Context context) {
        // Delegates to EfunUiHelper, so both classes give the same channel.
        return EfunUiHelper.getChannel(context);
    }

    public static boolean addAppflyer(Context context) {
        return isOn(context, "ADS_APPFLYER");
    }

    public static boolean addAdWords(Context context) {
        return isOn(context, "ADS_ADWORDS");
    }

    public static boolean addFacebook(Context context) {
        return isOn(context, "ADS_FACEBOOK");
    }

    private static boolean isOn(Context context, String name) {
        // Case and surrounding blanks are ignored, so " TRUE " turns a network on; any other value
        // leaves it off.
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, name).trim());
    }
}
