/*
 * Sends push broadcasts to the app, then inspects the notification manager and the PushFile
 * preferences to check the inbox-style notification kept under id 10. Pushes merge: fields a later
 * push gives replace earlier ones, content lines add up with empty ones skipped, and the number
 * counts the lines. Dismissing or tapping the notification cancels it and empties the stored
 * inbox, and tapping also starts MainActivity in a new task. A GCM token refresh is checked
 * through the receiver's log.
 */
package com.tencent.moba.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talnora.twqmcs.MainActivity;
import com.tencent.android.gcm.XGGcmInstanceIDListenerService;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XGPushExtendReceiverTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void twoPushesMakeOneInboxNotification() {
        // The second push lacks ContentText and BigTitle, so the first push's values stay, and one
        // line plus two lines give 3.
        push("{\"Title\":\"活動\",\"ContentText\":\"新活動\",\"BigTitle\":\"兩則\",\"ContentList\":[\"第一則\"]}");
        push("{\"Title\":\"活動\",\"ContentList\":[\"第二則\",\"第三則\"]}");
        Notification n = shadowOf(notifications).getNotification(10);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(3, n.number);
        assertEquals("活動", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("[第一則, 第二則, 第三則]", Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
    }

    @Test
    public void laterPushOverwritesOnlyTheFieldsItGives() {
        push("{\"Title\":\"舊標題\",\"ContentText\":\"舊內容\",\"BigTitle\":\"舊大標題\",\"ContentList\":[\"一\"]}");
        // The empty string in ContentList is dropped, so the lines are 一 and 二 and the number is
        // 2. The title and big title come from the first push.
        push("{\"ContentText\":\"新內容\",\"ContentList\":[\"\",\"二\"]}");
        Notification n = shadowOf(notifications).getNotification(10);
        assertEquals("舊標題", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("新內容", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("舊大標題", n.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertArrayEquals(new CharSequence[] {"一", "二"}, n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertEquals(2, n.number);
    }

    @Test
    public void aPushThatIsNoJsonObjectIsIgnored() {
        // A JSON array and plain text are not JSON objects, so neither posts a notification.
        push("[\"一\"]");
        push("hello");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void dismissingClearsTheNotificationAndTheInbox() throws Exception {
        push("{\"Title\":\"t\",\"ContentList\":[\"a\",\"b\"]}");
        // Sending the delete intent acts as a dismissal, and idle runs the work it posts.
        shadowOf(notifications).getNotification(10).deleteIntent.send();
        idle();
        assertNull(shadowOf(notifications).getNotification(10));
        // The inbox stays under InboxStylePush as an empty string, not removed, so the next push
        // starts counting from 1 again.
        assertEquals("", app.getSharedPreferences("PushFile", Context.MODE_PRIVATE).getString("InboxStylePush", null));
        push("{\"Title\":\"t\",\"ContentList\":[\"c\"]}");
        assertEquals(1, shadowOf(notifications).getNotification(10).number);
    }

    @Test
    public void tappingOpensTheLauncherAndClearsTheNotificationAndTheInbox() throws Exception {
        push("{\"Title\":\"t\",\"ContentList\":[\"a\"]}");
        shadowOf(notifications).getNotification(10).contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The intent carries FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is
        // started from outside an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(notifications).getNotification(10));
        assertEquals("", app.getSharedPreferences("PushFile", Context.MODE_PRIVATE).getString("InboxStylePush", null));
    }

    @Test
    public void gcmTokenRefreshRegistersAgainWithXgPush() throws Exception {
        Intent refresh = new Intent("com.google.android.gms.iid.InstanceID");
        // Starting the service with the InstanceID action starts a new registration that finishes
        // asynchronously. The loop polls up to 500 times, 10 ms apart, and idles the main looper
        // each time.
        Robolectric.buildService(XGGcmInstanceIDListenerService.class, refresh).create().startCommand(0, 1);
        for (int i = 0; i < 500 && !registered(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(ShadowLog.getLogsForTag("XGPushExtendReceiver").toString(), registered());
    }

    private static boolean registered() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGPushExtendReceiver")) {
            // Success is a log line with a 40-character lowercase hex token and errorCode 0.
            if (item.msg.matches(".*onRegisterResult.*Token = [0-9a-f]{40} errorCode = 0")) {
                return true;
            }
        }
        return false;
    }

    private void push(String content) {
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content));
        idle();
    }

    private static void idle() {
        // Robolectric delivers broadcasts and posted work on the main looper, so it is idled
        // before any assertion reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
