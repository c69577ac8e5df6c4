/*
 * Drives Facebook social features through the EfunFBSocialProxy singleton on a Robolectric
 * activity: binding a game account to a Facebook user, reading the saved profile, listing and
 * inviting friends, and listing friends who play. The Facebook user and their friend lists are set
 * up as account data in the Android AccountManager, and the bound profile shows the proxy reads
 * them from there. Each callback pushes one result onto a shared list, and await waits for it and
 * removes it, so each step is checked before the next call starts.
 */
package com.talnora.thirdparty.invite;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.efun.EfunFacebookProxy;
import com.facebook.efun.InviteFriend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook social as the game drives it through EfunFBSocialProxy.getInstance(), against the stand-in servers. */
public class EfunFBSocialProxyTest extends StandInTestBase {
    private Activity game;
    /**
     * A single shared instance; setUp re-initialises it with each test's new activity.
     */
    private final EfunFBSocialProxy proxy = EfunFBSocialProxy.getInstance();
    /**
     * Filled by the callbacks and emptied one item at a time by await.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Init runs with the activity before any proxy call in the tests.
        proxy.efunFacebookProxyInit(game);
    }

    @Test
    public void bindInviteAndPlayingFriends() throws Exception {
        // fb100 gets one playing friend, 阿明, plus the two invitable friends that every
        // facebookUser call adds.
        facebookUser("fb100", "[{\"id\":\"fb200\",\"name\":\"阿明\",\"gender\":\"male\"}]");
        proxy.relateEfunAccountToThirdAccount(game, "10001", bindCallback());
        // Status 0 here, where the friends data parses; the next test gets BIND_SUCCES_SYNC_FAIL
        // when it does not.
        assertEquals(0, await());
        EfunUserMes.UserMessage saved = proxy.getUserProfile(game, 50, 50);
        assertEquals("fb100", saved.getFBuid());
        // The saved name and gender come from the Facebook account's own data, not from its
        // friends.
        assertEquals("小華", saved.getFBUserName());
        assertEquals("female", saved.getGender());

        proxy.fetchInvitableFriendsdef(game, new EfunFacebookProxy.EfunFbGetInviteFriendsCallBack() {
            public void onSuccess(JSONObject response, List<InviteFriend> friends) {
                results.add(friends);
            }

            public void onError() {
                results.add("error");
            }
        });
        List<?> invitable = (List<?>) await();
        // These are the two invitable friends set in facebookUser, in order, so index 1 is fb301
        // (小強).
        assertEquals(2, invitable.size());
        List<InviteFriend> chosen = new ArrayList<>();
        chosen.add((InviteFriend) invitable.get(1));
        proxy.inviteFriends(game, chosen, "10001", "role1", "s1", new EfunFBInviteCallback() {
            public void onFinish(int status, List<String> ids) {
                results.add(status + " " + ids);
            }
        });
        // The invite callback gets the status and the ids that were invited.
        assertEquals(EfunBindFBCallback.INVITE_SUCCES + " [fb301]", await());
        // The proxy logs the invitation text, which names the game code twqmcs.
        assertTrue(logged("EfunFacebookProxy", "with message: 我在玩twqmcs，快來一起玩吧！"));
        // the invitation is written on the server, which answers with the number invited so far
        waitUntil(() -> logged("efun", "邀請已記錄\",\"invited\":1}"));

        // Only the friends list, which holds 阿明, feeds this call; invitable friends do not appear.
        proxy.fetchPlayingFriends(game, new EfunFacebookProxy.EfunFbMyFriendsCallBack() {
            public void onSuccess(JSONArray friends, JSONObject graphObject) {
                results.add(friends.optJSONObject(0).optString("name"));
            }

            public void onError() {
                results.add("error");
            }
        });
        assertEquals("阿明", await());
    }

    @Test
    public void bindFailsOnTheServerOrTheFriendSyncFails() throws Exception {
        facebookUser("fb100", "not a list");
        proxy.relateEfunAccountToThirdAccount(game, "10001", bindCallback());
        // The bind still succeeds when the friends data is not a JSON list; only the sync is
        // reported as failed.
        assertEquals(EfunBindFBCallback.BIND_SUCCES_SYNC_FAIL, await());
        // the same Facebook user for another game account: refused, and the Facebook session ends
        proxy.relateEfunAccountToThirdAccount(game, "10002", bindCallback());
        assertEquals(EfunBindFBCallback.BIND_FAIL, await());
        assertEquals("此Facebook帳號已綁定其他遊戲帳號", ShadowToast.getTextOfLatestToast());
        // A refused bind also clears Facebook's current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void bindWithNoAnswerFails() throws Exception {
        facebookUser("fb100", "[]");
        // The bind route answers with an empty body, which the proxy treats as a failed bind.
        server.route(null, "/invite_bindFb.shtml", call -> "");
        proxy.relateEfunAccountToThirdAccount(game, "10001", bindCallback());
        assertEquals(EfunBindFBCallback.BIND_FAIL, await());
    }

    /**
     * Registers id as a Facebook login account with a fixed name and gender, the given friends
     * JSON, and the two invitable friends fb300 and fb301.
     */
    private void facebookUser(String id, String friends) {
        AccountManager accounts = AccountManager.get(game);
        Account account = new Account(id, "com.facebook.auth.login");
        shadowOf(accounts).addAccount(account);
        accounts.setUserData(account, "name", "小華");
        accounts.setUserData(account, "gender", "female");
        accounts.setUserData(account, "friends", friends);
        accounts.setUserData(account, "invitable_friends", "[{\"id\":\"fb300\",\"name\":\"小美\"},{\"id\":\"fb301\",\"name\":\"小強\"}]");
    }

    private EfunBindFBCallback bindCallback() {
        return new EfunBindFBCallback() {
            public void onCallback(int status) {
                results.add(status);
            }
        };
    }

    /** Waits for the next result and takes it. */
    private Object await() {
        // Fails if more than one result arrived, which catches a callback fired twice.
        waitUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return results.remove(0);
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
