package com.sydelin.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the platform's answers for display. */
public class TimeFormatUtil {

    /** Epoch milliseconds as text to "yyyy-MM-dd HH:mm"; anything else is returned as it is. */
    public static String StringFormatDate2(String millis) {
        try {
            // A new formatter is made per call because SimpleDateFormat objects are not
            // thread-safe. It uses the device zone: "0" gives "1970-01-01 00:00" on a device set
            // to UTC.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            // Long.parseLong(null) also throws NumberFormatException, so null ends here as "".
            return millis == null ? "" : millis;
        }
    }
}
