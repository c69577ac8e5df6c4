package com.talnora.ads.callback;

import android.content.Context;
import android.content.Intent;

/**
 * The game's ads hook, created by the class name in the string efunS2SListenerName and driven by
 * the ads service: s2sRunEvery on every start, s2sResultRunOnlyOne once after the first start's
 * report, the others at the service's own moments.
 */
public interface S2SListener {
    /**
     * This runs on every start, so its work repeats and must bear repeating.
     */
    void s2sRunEvery(Context context, Intent intent, int startId);

    void onlyOnceForADS(Context context, Intent intent, int startId);

    void s2sonDestroy(Context context);

    void s2sonStopServic(Context context, Intent intent);

    void s2sResultRunOnlyOne(Context context);
}
