/*
 * Sets the stat channel to Efun and counts log lines under two tags to see the ads start hook run.
 * Each setChannel adds two lines under the first tag, while the app-events tag stays at one line
 * after the second call.
 */
package com.tencent.imsdk.statics.efun;

import com.talnora.tc.ui.LoginTestBase;
import com.talnora.twqmcs.MainActivity2;
import com.tencent.imsdk.stat.api.IMStat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** IMSDK stat with the channel Efun: its start runs the account SDK's ads start hook. */
public class EfunStatHelperTest extends LoginTestBase {

    @Test
    public void statChannelStartsTheAdsHookWhoseResultRunsOnce() {
        MainActivity2 game = Robolectric.buildActivity(MainActivity2.class).setup().get();
        IMStat.initialize(game);
        assertTrue(IMStat.setChannel("Efun"));
        waitUntil(() -> ShadowLog.getLogsForTag("AppsFlyer").size() == 2); // its key, then the launch
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").size());

        IMStat.setChannel("Efun");
        waitUntil(() -> ShadowLog.getLogsForTag("AppsFlyer").size() == 4);
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").size());
    }
}
