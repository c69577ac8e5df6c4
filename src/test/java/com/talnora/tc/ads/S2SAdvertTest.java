/*
 * Creates the ads start hook by the class name held in a string resource, as the ads service does,
 * then checks which tracking starts by counting log lines per tag. It covers the every-start hook,
 * which loads dynamic URLs and switches, the once-only hook, which starts the event logger, and
 * the gating of both by the saved channel.
 */
package com.talnora.tc.ads;

import android.content.Context;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.talnora.twqmcs.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ads start hook as the ads service starts it: created by the name in efunS2SListenerName. */
public class S2SAdvertTest extends StandInTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private S2SListener hook;

    @Before
    public void setUp() throws Exception {
        // Reflection needs the named class to have a public no-argument constructor.
        hook = (S2SListener) Class.forName(context.getString(R.string.efunS2SListenerName)).newInstance();
    }

    @Test
    public void everyStartLoadsUrlsAndSwitchesAndStartsTracking() throws Exception {
        // The switch is cleared first so that the wait below can only pass once the hook has
        // fetched it again.
        EfunDynamicHelper.setNewYuReEnable(null);
        hook.s2sRunEvery(context, null, 0);
        // The loading is asynchronous, so the test waits until both the switch and a dynamic URL
        // have arrived.
        waitUntil(() -> EfunDynamicHelper.getNewYuReEnable() != null && !EfunDynamicUrl.getDynamicUrl(context, "useterms", "").isEmpty());
        assertEquals("http://www.game.example/twqmcs/useterms.html", EfunDynamicUrl.getDynamicUrl(context, "useterms", ""));
        assertEquals("true", EfunDynamicHelper.getNewYuReEnable());
        assertEquals(2, ShadowLog.getLogsForTag("AppsFlyer").size()); // its key, then the launch
        assertEquals(1, ShadowLog.getLogsForTag("AdWordsConversion").size());
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").isEmpty());

        // The once-only hook is the one that starts the event logger.
        hook.s2sResultRunOnlyOne(context);
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").size());
    }

    @Test
    public void onlyTheGoogleChannelOrNoneStartsTheNetworks() {
        String[] channels = {"", "Efun_Google", "CHANNEL_GOOGLE", "CHANNEL_EFUN", "CHANNEL_LONGZHONG"};
        for (int i = 0; i < channels.length; i++) {
            EfunUiHelper.saveChannel(context, channels[i]);
            hook.s2sResultRunOnlyOne(context);
            // Log lines accumulate over the loop. The first three channels, the empty one and the
            // two Google ones, each add one line (1, 2, 3), and the last two leave the count at 3.
            assertEquals(channels[i], Math.min(i + 1, 3), ShadowLog.getLogsForTag("AppEventsLogger").size());
        }
        // The last saved channel, CHANNEL_LONGZHONG, does not start tracking, so the every-start
        // hook logs nothing either.
        hook.s2sRunEvery(context, null, 0);
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AdWordsConversion").isEmpty());
    }
}
