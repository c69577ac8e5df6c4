/*
 * Static getters, each reading one named string from the settings resources through
 * EfunResourceUtil. Nothing is cached, so every call looks the value up again. Renaming a setting
 * in config.xml makes its getter return "".
 */
package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The game's SDK settings (game code, app key, language, service URLs), read by name from the
 * settings string resources (res/values/config.xml); "" when a setting is absent.
 */
public class EfunResConfiguration {

    public static String getGameCode(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunGameCode");
    }

    public static String getAppKey(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunAppKey");
    }

    public static String getLanguage(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLanguage");
    }

    public static String getAppPlatform(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunAppPlatform");
    }

    /**
     * The login URLs come as a preferred and spare pair, and choosing between them is left to the
     * caller.
     */
    public static String getLoginPreferredUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl");
    }

    public static String getLoginSpareUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl");
    }

    public static String getFBPreferredUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunFbPreferredUrl");
    }

    public static String getFBSpareUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunFbSpareUrl");
    }

    /**
     * The dynamic-URL service address, also a preferred and spare pair. Its resource names are
     * shorter than the other URL keys and must be matched exactly.
     */
    public static String getDynamicPreferredUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunDynamicPreUrl");
    }

    public static String getDynamicSpareUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunDynamicSpaUrl");
    }
}
