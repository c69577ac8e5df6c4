/*
 * Initializes the Unitylog singleton on a bare activity and checks that its log text begins with
 * "unity log started". On failure it shows the whole log.
 */
package com.tencent.moba;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnitylogTest {

    @Test
    public void logConfigEnablesTheNativeLog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Unitylog.Instance().init(activity);
        assertTrue(Unitylog.Instance().getLog(), Unitylog.Instance().getLog().startsWith("unity log started"));
    }
}
