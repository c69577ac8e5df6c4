package com.talnora.ads.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's AppsFlyer events: the "next-day login" event, sent at most once a calendar day on the
 * days after the day of the first login.
 */
public class EfunAF {

    private static final String DB = "Efun.db";
    private static final String KEY_FIRST_LOGIN_DAY = "EFUN_AF_FIRST_LOGIN_DAY";
    private static final String KEY_LAST_EVENT_DAY = "EFUN_AF_NEXT_DAY_LOGIN_DAY";
    private static final String EVENT_NEXT_DAY_LOGIN = "next_day_login";

    private static EfunAF instance;

    private EfunAF() {
    }

    public static synchronized EfunAF getInstance() {
        if (instance == null) {
            instance = new EfunAF();
        }
        return instance;
    }

    /** Called after each successful login. */
    public void addNextDayLoginEvent(Context context) {
        // Locale.US keeps the digits ASCII under any device locale, so stored days compare equal.
        // The day follows the device's time zone.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String firstDay = EfunDatabase.getSimpleString(context, DB, KEY_FIRST_LOGIN_DAY);
        // An empty value means no day was ever stored, because getSimpleString gives "" for a
        // missing key.
        if (EfunStringUtil.isEmpty(firstDay)) {
            // The first login only remembers its day.
            EfunDatabase.saveSimpleInfo(context, DB, KEY_FIRST_LOGIN_DAY, today);
            EfunLogUtil.logI("AppsFlyer first login day " + today);
            return;
        }
        // No event on the first login's own day, and none twice on one day. Only equality is
        // tested, so a day earlier than the first day also sends.
        if (today.equals(firstDay)
                || today.equals(EfunDatabase.getSimpleString(context, DB, KEY_LAST_EVENT_DAY))) {
            return;
        }
        EfunLogUtil.logI("AppsFlyer " + EVENT_NEXT_DAY_LOGIN + " " + today);
        AppsFlyerLib.sendTrackingWithEvent(context, EVENT_NEXT_DAY_LOGIN, "");
        // The day is recorded after the send. If the process dies in between, the event can go out
        // again that day.
        EfunDatabase.saveSimpleInfo(context, DB, KEY_LAST_EVENT_DAY, today);
    }
}
