package com.tencent.imsdk.pay;

import com.android.billingclient.api.BillingClient;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.twqmcs.MainActivity2;
import com.tencent.imsdk.pay.api.IMPay;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.unity.pay.PayHandler;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game activity (the Unity player's current activity), no player logged in, nothing sent to Unity or bought yet. */
public abstract class PayTestBase extends LoginTestBase {
    protected MainActivity2 game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // These listeners and lists are process-wide and outlive a test. Resetting them keeps an
        // earlier test's message or purchase from satisfying this test's unity() or launched()
        // checks.
        IMLogin.logout(ignored());
        IMPay.setPayListener(null);
        IMPay.setPayListener2(null);
        IMPay.setPayExtendListener(null);
        UnityPlayer.messages().clear();
        BillingClient.launched().clear();
    }

    /** Logs in through IMSDK with channel Efun; the account SDK answers 1000 for user 10001. */
    protected void login() {
        imsdkLogin(game, 10001L, null);
        // The account SDK's user id becomes IMSDK's channelUserId as a string.
        assertEquals("10001", IMLogin.getLoginResult().channelUserId);
    }

    /** The extend keys of a role: {"roleId":"r1","roleName":"小明","roleLevel":"9","serverId":"s1"} and more. */
    protected static String role(String... more) throws Exception {
        JSONObject extend = new JSONObject().put("roleId", "r1").put("roleName", "小明").put("roleLevel", "9").put("serverId", "s1");
        // more is read as key, value pairs. An odd count throws on the last key. A repeated key
        // replaces the earlier value, so role("roleId", "r2") changes the role id.
        for (int i = 0; i < more.length; i += 2) {
            extend.put(more[i], more[i + 1]);
        }
        return extend.toString();
    }

    /** Waits until the calls posted to the pay thread so far have run. */
    protected static void drainPay() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The pay thread's handler runs posts in order, so once this one runs, every earlier post
        // has run.
        PayHandler.getHandler().post(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // Fails after 5 seconds instead of hanging when the pay thread is stuck.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** The first message Unity got for this method (then forgotten), once there is one. */
    protected static String unity(String method) {
        // Answers may come later from the pay thread, so this waits for one.
        waitUntil(() -> find(method) != null);
        String[] message = find(method);
        // Removing the message lets the next call for the same method find the next answer instead
        // of this one.
        UnityPlayer.messages().remove(message);
        // Every pay answer goes to the Unity object Tencent.iMSDK.IMPay. message[1] is the method
        // and message[2] the payload.
        assertEquals("Tencent.iMSDK.IMPay", message[0]);
        return message[2];
    }

    private static String[] find(String method) {
        // The list is read under its own lock because answers are added from other threads.
        synchronized (UnityPlayer.messages()) {
            for (String[] message : UnityPlayer.messages()) {
                if (message[1].equals(method)) {
                    return message;
                }
            }
        }
        return null;
    }
}
