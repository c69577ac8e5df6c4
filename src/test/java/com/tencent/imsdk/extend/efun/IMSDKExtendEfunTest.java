/*
 * Tests the IMSDKExtendEfun API and the EfunHelper Unity bridge for a player logged in through
 * IMSDK as user 10001 with Facebook id fb100. Listener results, like the bridge's messages to
 * UnityPlayer, arrive asynchronously and are awaited one at a time. Covered are binding and
 * profile, event tracking seen in the AppsFlyer log, the platform float button, the choice between
 * announcement and login screen, channel and share-type mapping, and the Unity calls that answer
 * with a tag followed by JSON.
 */
package com.tencent.imsdk.extend.efun;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageInfo;

import com.facebook.AccessToken;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.util.res.drawable.EfunAnnouncementHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.talnora.twqmcs.MainActivity2;
import com.tencent.imsdk.efun.login.EfunLogin;
import com.tencent.imsdk.extend.efun.api.IMSDKExtendEfun;
import com.tencent.imsdk.extend.efun.api.IMSDKExtendEfunListener;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunFriendResult;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunInviteFriendsResult;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunPlatformEntity;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunUserProfile;
import com.tencent.imsdk.unity.efun.EfunHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sydelin.platform.floate.window.view.EEEBaseRelativeLayout;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The extension API and its Unity bridge, with the game activity, for a player (10001, Facebook fb100) logged in through IMSDK. */
public class IMSDKExtendEfunTest extends LoginTestBase {
    private MainActivity2 game;
    /**
     * Listener results land here; await takes them one by one.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Sets up the Facebook account fb100 with a name and two invitable friends, which the
        // bind, profile and friend calls read.
        game = Robolectric.buildActivity(MainActivity2.class).setup().get();
        AccountManager accounts = AccountManager.get(game);
        Account facebook = new Account("fb100", "com.facebook.auth.login");
        shadowOf(accounts).addAccount(facebook);
        accounts.setUserData(facebook, "name", "小華");
        accounts.setUserData(facebook, "invitable_friends", "[{\"id\":\"fb300\",\"name\":\"小美\"},{\"id\":\"fb301\",\"name\":\"小強\"}]");
    }

    @After
    public void tearDown() {
        // Resets the static flag that setShowNotice(false) turns off, so it does not carry into
        // later tests.
        EfunLogin.isShowNotice = true;
    }

    @Test
    public void extensionServesTheLoggedInPlayer() throws Exception {
        imsdkLogin(game, 10001L, "fb100");
        IMSDKExtendEfun.setListener(new IMSDKExtendEfunListener() {
            public void onGetInvitableFriends(IMSDKEfunFriendResult result) {
                heard.add(result);
            }

            public void onGetUserProfile(IMSDKEfunUserProfile profile) {
                heard.add(profile);
            }

            public void onRelate2ThirdAccount(int retCode) {
                heard.add(retCode);
            }

            public void onInviteFriends(IMSDKEfunInviteFriendsResult result) {
                heard.add(result);
            }
        });
        assertEquals("fb100 10001", IMSDKExtendEfun.getFacebookID() + " " + IMSDKExtendEfun.getLoginParameter("UserId"));
        IMSDKExtendEfun.relate2ThirdAccount(0);
        // The listener gets 1 for a bind whose friends were synced.
        assertEquals(1, await()); // bound to Facebook, friends synced
        IMSDKExtendEfun.getUserProfile(0, 50, 50);
        IMSDKEfunUserProfile profile = (IMSDKEfunUserProfile) await();
        assertEquals("fb100 小華", profile.userId + " " + profile.userName);
        // The image URL is built for the Facebook user and so contains fb100.
        assertTrue(profile.imageUrl, profile.imageUrl.contains("fb100"));

        // The logged event carries the logged-in user id added to the given values, and "Values"
        // is written as the number 5, not text.
        Map<String, String> values = new HashMap<>();
        values.put("Values", "5");
        values.put("actionName", "invite");
        IMSDKExtendEfun.trackEvent("actionEvent", values);
        String event = ShadowLog.getLogsForTag("AppsFlyer").get(ShadowLog.getLogsForTag("AppsFlyer").size() - 1).msg;
        assertTrue(event, event.startsWith("event actionEvent value={") && event.contains("\"userId\":\"10001\"")
                && event.contains("\"Values\":5") && event.contains("\"actionName\":\"invite\""));
    }

    @Test
    public void showPlatformPutsTheFloatButtonUpForTheRoleAndHiddenPlatformTakesItDown() throws Exception {
        imsdkLogin(game, 10001L, "fb100");
        // what a login through the account SDK keeps for the platform
        EfunUiHelper.saveLoginSign(game, "sig");
        EfunUiHelper.saveLoginTimeStamp(game, "1700000000000");
        IMSDKExtendEfun.showPlatform(new IMSDKEfunPlatformEntity("{\"roleId\":\"r1\",\"serverCode\":\"s1\",\"roleLevel\":\"10\"}"));
        // The float button appears asynchronously, so the test waits for one visible
        // EEEBaseRelativeLayout window.
        waitUntil(() -> floatWindows() == 1);
        IMSDKExtendEfun.hiddenPlatform(true);
        idle();
        // After the looper runs, hiddenPlatform(true) leaves no visible float button.
        assertEquals(0, floatWindows());
    }

    /**
     * Counts visible float-button views among the game's windows; hidden ones are not counted.
     */
    private int floatWindows() {
        int count = 0;
        for (android.view.View view : windows(game)) {
            count += view instanceof EEEBaseRelativeLayout && view.getVisibility() == android.view.View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showNoticeChoosesWhetherTheAnnouncementComesFirst() throws Exception {
        // With an announcement URL set, the login first shows the announcement dialog; the finally
        // clears the URL again.
        EfunAnnouncementHelper.initmWebView(game, "http://notice.game.example/notice.html");
        try {
            imsdkLoginStarts(game);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(game).getNextStartedActivity());
            // With the notice off the login skips the dialog and opens the login screen at once.
            IMSDKExtendEfun.setShowNotice(false);
            imsdkLoginStarts(game);
            assertEquals(PageContainer.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        } finally {
            EfunAnnouncementHelper.initmWebView(game, "");
        }
    }

    @Test
    public void channelAndShareTypesMapByNumberAndName() {
        String[] channels = {"CHANNEL_GOOGLE", "CHANNEL_EFUN", "CHANNEL_LONGZHONG", "CHANNEL_EFD_ASUS", "CHANNEL_EFD_FETNET", "CHANNEL_DA_GE_DA"};
        // Channel types 1 to 6 map to the names in the array, in order.
        for (int i = 0; i < channels.length; i++) {
            IMSDKExtendEfun.setChannelType(i + 1);
            assertEquals(channels[i], EfunUiHelper.getChannel(game));
        }
        // 7 and 0 are out of range and leave the last valid channel, 6, in place.
        IMSDKExtendEfun.setChannelType(7);
        IMSDKExtendEfun.setChannelType(0);
        assertEquals("CHANNEL_DA_GE_DA", EfunUiHelper.getChannel(game));

        // Twitter is supported as is; Line only after its package is installed; Kakao, unknown
        // names and null are refused.
        assertTrue(IMSDKExtendEfun.isSupportShareWithType("twitter"));
        assertFalse(IMSDKExtendEfun.isSupportShareWithType("Line"));
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(game.getPackageManager()).installPackage(line);
        assertTrue(IMSDKExtendEfun.isSupportShareWithType("LINE"));
        assertFalse(IMSDKExtendEfun.isSupportShareWithType("Kakao"));
        assertFalse(IMSDKExtendEfun.isSupportShareWithType("Myspace"));
        assertFalse(IMSDKExtendEfun.isSupportShareWithType(null));
    }

    @Test
    public void unityBridgeAnswersTheTagWithJson() throws Exception {
        imsdkLogin(game, 10001L, "fb100");
        // Gives Facebook a current token for fb100 before the bridge is used.
        AccessToken.setCurrentAccessToken(game, new AccessToken("token", "fb100"));
        assertTrue(EfunHelper.initialize());
        EfunHelper.unityGetInvitableFriends(7, "OnFriends", 0);
        // The answer is the request number and a bar, then JSON that IMSDKEfunFriendResult parses
        // back.
        IMSDKEfunFriendResult friends = new IMSDKEfunFriendResult(unityAnswer("OnFriends", "7|"));
        assertEquals(1, friends.retCode);
        assertEquals("fb301 小強 300", friends.friendList.get(1).userId + " " + friends.friendList.get(1).userName
                + " " + friends.friendList.get(1).width);

        EfunHelper.unityInviteFriends(8, "OnInvite", "s1", "r1", "[{\"userId\":\"fb301\",\"userName\":\"小強\"}]");
        IMSDKEfunInviteFriendsResult invited = new IMSDKEfunInviteFriendsResult(unityAnswer("OnInvite", "8|"));
        // The invite answer carries retCode 1 and the ids invited.
        assertEquals("1 [fb301]", invited.retCode + " " + invited.friendIds);

        // The bridge reads login parameters by the lowercase key userid.
        assertEquals("10001", EfunHelper.unityGetLoginParameter("userid"));
        EfunHelper.unityTrackEvent("levelUp", "{\"lv\":3}");
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(ShadowLog.getLogsForTag("AppsFlyer").size() - 1).msg
                .contains("\"lv\":\"3\""));
        EfunHelper.unityShowPlatform("not json"); // refused without harm
    }

    private Object await() {
        waitUntil(() -> !heard.isEmpty());
        // Exactly one result is expected per call.
        assertEquals(1, heard.size());
        return heard.remove(0);
    }

    /** The JSON of Unity's last message to the method, which must start with the tag. */
    private static String unityAnswer(String method, String tag) {
        // Waits until the newest Unity message targets the method, since earlier messages stay in
        // the list.
        waitUntil(() -> !UnityPlayer.messages().isEmpty() && last()[1].equals(method));
        String[] last = last();
        // Each message is receiver object, method and payload; every answer here goes to
        // Tencent.iMSDK.IMEfun.
        assertEquals("Tencent.iMSDK.IMEfun", last[0]);
        assertTrue(last[2], last[2].startsWith(tag));
        return last[2].substring(tag.length());
    }

    private static String[] last() {
        return UnityPlayer.messages().get(UnityPlayer.messages().size() - 1);
    }
}
