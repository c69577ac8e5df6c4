/*
 * Tests IMShare.shareLinkDialog with the Efun channel on the game activity. The EfunShareType
 * extra picks the network: Facebook when it is absent or unknown, Line only when its app is
 * installed, and Twitter through an activity result. Each share ends in one callback, recorded
 * with its retCode and imsdkRetCode, and the Facebook path logs its link, texts, picture and
 * outcome.
 */
package com.tencent.imsdk.efun.share;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talnora.twqmcs.MainActivity2;
import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.api.IMShare;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IMSDK share with the channel Efun: the network chosen by the extras, and what the callback gets. */
@RunWith(RobolectricTestRunner.class)
public class EfunShareTest {
    private MainActivity2 game;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test gets a new game activity and sets the channel before sharing.
        game = Robolectric.buildActivity(MainActivity2.class).setup().get();
        IMShare.initialize(game);
        assertTrue(IMShare.setChannel("Efun"));
    }

    @Test
    public void linkDialogSharesOnFacebookByDefault() throws Exception {
        // A Facebook login account must exist for the Facebook share to succeed.
        shadowOf(AccountManager.get(game)).addAccount(new Account("fb100", "com.facebook.auth.login"));
        share(new JSONObject("{\"description\":\"新活動\"}"), "http://img.example/a.png");
        assertEquals("[ok 1 1]", answers.toString());
        // The extras' description is shared after the title and text, ahead of the picture.
        assertEquals("share http://www.game.example/event (活動, 一起來玩, 新活動, http://img.example/a.png): true", lastFacebookLog());
    }

    @Test
    public void typeFromTheExtrasChoosesTheNetworkAndItsErrorCode() throws Exception {
        share(new JSONObject("{\"EfunShareType\":\"LINE\"}"), null);
        assertEquals("[error 7 7]", answers.toString()); // Line is not installed: not tried
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        answers.clear();
        share(new JSONObject("{\"EfunShareType\":\"Myspace\"}"), "/sdcard/a.png");
        assertEquals("[error 0 0]", answers.toString()); // unknown: Facebook, which has no user here
        // The logged picture is null although a local path was given.
        assertTrue(lastFacebookLog(), lastFacebookLog().endsWith(", null): false"));

        answers.clear();
        share(new JSONObject("{\"EfunShareType\":\"twitter\",\"description\":\"新活動\"}"), null);
        // Twitter answers through an activity result; only after RESULT_OK is fed back does the
        // callback report success.
        Intent tweet = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(tweet, Activity.RESULT_OK, null);
        assertEquals("[ok 1 1]", answers.toString());
    }

    private void share(JSONObject extras, String picture) {
        IMShare.shareLinkDialog("http://www.game.example/event", "活動", "一起來玩", picture, extras, new IMCallback<IMResult>() {
            public void onSuccess(IMResult result) {
                answers.add("ok " + result.retCode + " " + result.imsdkRetCode);
            }

            public void onError(IMException exception) {
                answers.add("error " + exception.retCode + " " + exception.imsdkRetCode);
            }
        });
        // Runs the main looper so callbacks posted there have run before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The newest line under the EfunFacebookProxy tag.
     */
    private static String lastFacebookLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EfunFacebookProxy");
        return logs.get(logs.size() - 1).msg;
    }
}
