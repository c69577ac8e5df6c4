/*
 * Three static starters, one per ad network. Each reads its keys from string resources by name and
 * hands the application context to that network's library.
 */
package com.talnora.tc.ads;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * Starts the ad networks' install and launch tracking with the keys of the settings strings.
 */
public class AdvertUtil {

    public static class AdsAppflyer {
        public static void appFlyer(Context context) {
            EfunLogUtil.logI("start AppsFlyer");
            // The dev key is set first, so sendTracking reports under it.
            AppsFlyerLib.setAppsFlyerKey(EfunResourceUtil.findStringByName(context, "ADS_APPFLYER_DEVKEY"));
            AppsFlyerLib.sendTracking(context.getApplicationContext());
        }
    }

    public static void adsAdWords(Context context) {
        EfunLogUtil.logI("start AdWords");
        // The last argument is true only for the text "true" in any case; any other value, or a
        // null string, makes the conversion non-repeatable.
        AdWordsConversionReporter.reportWithConversionId(context.getApplicationContext(),
                EfunResourceUtil.findStringByName(context, "ADS_ADWORDS_CONVERSIONID"),
                EfunResourceUtil.findStringByName(context, "ADS_ADWORDS_LABEL"),
                EfunResourceUtil.findStringByName(context, "ADS_ADWORDS_VALUE"),
                "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "ADS_ADWORDS_ISREPEATABLE")));
    }

    public static class AdsFacebook {
        public static void facebook(Context context) {
            EfunLogUtil.logI("start Facebook app events");
            // Activates app-event logging under the application id from the "efunFBApplicationId"
            // string.
            AppEventsLogger.activateApp(context.getApplicationContext(),
                    EfunResourceUtil.findStringByName(context, "efunFBApplicationId"));
        }
    }
}
