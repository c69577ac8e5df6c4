/*
 * Checks the app's start through the launcher MainActivity and the game activity MainActivity2.
 * With the phone-state and storage permissions granted, the launcher starts the game and finishes;
 * otherwise it explains, asks, and closes when storage is refused. The game activity becomes
 * UnityPlayer.currentActivity, passes activity results on to an SDK share's listener, and its
 * destroy shows up in the EfunFacebookProxy log.
 */
package com.talnora.twqmcs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talnora.callback.FbFeedCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher's permission gate, then the game activity and what it hands the SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * The permissions the launcher requests, in request order; both tests compare the requested
     * array with this one.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedLauncherOpensTheGameWhichForwardsResultsAndDestroy() {
        // Granting both before the launcher is created is the path that shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class, next).setup();
        MainActivity2 game = controller.get();
        // Creating the game activity registers it as Unity's current activity.
        assertSame(game, UnityPlayer.currentActivity);
        // The game activity requests no permission of its own.
        assertNull(shadowOf(game).getLastRequestedPermission());

        // a share's answer comes back to the game activity and reaches the share's listener
        final List<String> shares = new ArrayList<>();
        EfunShareEntity share = new EfunShareEntity();
        share.setShareType(EfunShareType.EFUN_SHARE_TWITTER);
        share.setShareDescrition("一起來玩");
        share.setEfunCallBack(new FbFeedCallback.FbFeedListener() {
            public void onSuccess() {
                shares.add("ok");
            }

            public void onFail() {
                shares.add("fail");
            }
        });
        // A Twitter share starts an activity for result; feeding RESULT_OK back to the game
        // activity is what makes the listener report success.
        EfunSDK.getInstance().efunShare(game, share);
        Intent tweet = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(tweet, Activity.RESULT_OK, null);
        assertEquals("[ok]", shares.toString());

        controller.pause().stop().destroy();
        // The last EfunFacebookProxy log line is onDestroy, so destroying the game activity
        // reaches the proxy.
        assertEquals("onDestroy", ShadowLog.getLogsForTag("EfunFacebookProxy").get(ShadowLog.getLogsForTag("EfunFacebookProxy").size() - 1).msg);
    }

    @Test
    public void firstLaunchExplainsThenRefusedStorageClosesTheApp() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing granted, the launcher first shows an explanation instead of asking.
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("為了更好的體驗遊戲，請允許開啟相關權限", shadowOf(explain).getMessage().toString());
        // Back leaves the explanation open; only its button moves on.
        explain.onBackPressed();
        assertTrue(explain.isShowing());
        explain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The request is made after the click, so the main looper is run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(ASKED, asked.requestedPermissions);

        // the player allows the phone but refuses storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED[0]);
        launcher.onRequestPermissionsResult(asked.requestCode, ASKED,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        // Refusing storage brings a second dialog whose negative button finishes the launcher.
        assertTrue(shadowOf(refused).getMessage().toString().startsWith("拒絕相關權限后無法正常登入"));
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());

        // the next launch asks at once, without the explanation
        ShadowAlertDialog.reset();
        // On this later launch the request goes straight out, and the launcher stays open while it
        // waits.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(ASKED, shadowOf(again).getLastRequestedPermission().requestedPermissions);
        assertFalse(again.isFinishing());
    }
}
