/*
 * Drives the in-game account manager dialog from the game's own activity: its links, logout, and
 * binding a guest or third-party player to a typed account. Each test saves a login type, opens
 * the manager through startAccountManager, and finds the manager view inside the latest dialog.
 * The callback passed to startAccountManager records logout values into logouts. Link clicks are
 * read back as the VIEW intents the activity started. Binds are proven by logging in on the login
 * screen and comparing user ids with a third-party login of the bound id.
 */
package com.talnora.tc.entrance;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.tc.control.ThirdPlatformControl;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.AccountManagerInGameView;
import com.talnora.tc.ui.view.BindView;
import com.talnora.tc.util.res.drawable.EfunCheckLoginHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.talnora.twqmcs.MainActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-game account manager the game opens with EfunUIFunction.startAccountManager. */
public class AccountManagerInGameTest extends LoginTestBase {
    /**
     * Receives each value the manager passes to the game's logout callback.
     */
    private final List<Integer> logouts = new ArrayList<>();
    /** The game's own activity, a support FragmentActivity as the Google sign-in needs. */
    private FragmentActivity game;

    @Before
    public void startTheGame() {
        game = Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    /**
     * The link beans live on the ThirdPlatformControl singleton and would otherwise carry over
     * into later tests.
     */
    @After
    public void forgetTheLinks() {
        ThirdPlatformControl.instance().setOfficialWebsiteBean(null);
        ThirdPlatformControl.instance().setBahaWebsiteBean(null);
        ThirdPlatformControl.instance().setFbWebsiteBean(null);
    }

    @Test
    public void linksOpenTheSwitchUrlElseTheSettingAndBackCloses() {
        // Only officialWebsite has a non-empty remark, so that link opens its remark. Baha and fb,
        // with empty remarks, fall back to their configured addresses.
        EfunCheckLoginHelper.checkManagerFunctions("[{\"buttonKey\":\"officialWebsite\",\"status\":\"1\",\"remark\":\"http://www.game.example/news\"},"
                + "{\"buttonKey\":\"bahaWebsite\",\"status\":\"1\",\"remark\":\"\"},{\"buttonKey\":\"fbWebsite\",\"status\":\"1\",\"remark\":\"\"}]");
        AccountManagerInGameView view = open("efun");
        view.getGuanWang().performClick();
        assertEquals("http://www.game.example/news", opened());
        view.getBaha().performClick();
        assertEquals("http://forum.game.example/baha/twqmcs", opened());
        view.getFacebook().performClick();
        assertEquals("http://fans.game.example/twqmcs", opened());
        // Back only closes the dialog; it does not call the logout callback.
        view.getBackIV().performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logouts.isEmpty());
    }

    @Test
    public void aSwitchEntryThatIsNotAnObjectKeepsTheOnesBeforeIt() {
        // An entry that is not an object must not undo the officialWebsite entry parsed before it.
        EfunCheckLoginHelper.checkManagerFunctions("[{\"buttonKey\":\"officialWebsite\",\"status\":\"1\",\"remark\":\"http://www.game.example/news\"},null]");
        assertEquals("http://www.game.example/news", ThirdPlatformControl.instance().getOfficialWebsiteBean().getRemark());
    }

    @Test
    public void logoutClearsTheSessionSignsOutOfFacebookAndTellsTheGame() {
        EfunUiHelper.saveLoginSign(game, "sig");
        AccessToken.setCurrentAccessToken(game, new AccessToken("token", "fb1"));
        open("fb").getLogout().performClick();
        // Both the login type and the sign are cleared to empty, so the joined string is just the
        // separator.
        assertEquals("|", EfunUiHelper.getLoginType(game) + "|" + EfunUiHelper.getLoginSign(game));
        assertNull(AccessToken.getCurrentAccessToken());
        // The game's callback receives 0 exactly once.
        assertEquals("[0]", logouts.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void guestBindsTheTypedAccountWhichThenLogsIn() throws Exception {
        // For efun and eapp players the bind entry is not attached to any layout, so it cannot be
        // shown.
        assertNull(open("efun").getBindAccount().getParent());
        assertNull(open("eapp").getBindAccount().getParent());

        BindView form = bindForm("mac");
        type(form, "ingame1");
        form.getConfirmBtn().performClick();
        // A name without a password is rejected with a toast.
        assertEquals("參數錯誤", waitForToast());
        type(form, null, "secret1");
        form.getConfirmBtn().performClick();
        // A guest's id for the bind is the device MAC address.
        logsInAfterTheBind("ingame1", "secret1", "mac", EfunLocalUtil.getLocalMacAddress(game));
    }

    @Test
    public void facebookPlayerBindsTheTypedAccountWhichThenLogsIn() throws Exception {
        addAccount("com.facebook.auth.login", "fb1001");
        BindView form = bindForm("fb");
        type(form, "ingame2", "secret2");
        form.getConfirmBtn().performClick();
        logsInAfterTheBind("ingame2", "secret2", "fb", "fb1001");
    }

    @Test
    public void googlePlayerBindsTheTypedAccountWhichThenLogsIn() throws Exception {
        addAccount("com.google", "player@gmail.example");
        BindView form = bindForm("google");
        type(form, "ingame3", "secret3");
        form.getConfirmBtn().performClick();
        // A Google player is bound by the MD5 of the device account's address rather than by the
        // address itself.
        logsInAfterTheBind("ingame3", "secret3", "google", EfunStringUtil.toMd5("player@gmail.example", false));
    }

    /** The bind form that 綁定帳號 of the manager shows to a player of this login type. */
    private BindView bindForm(String loginType) {
        open(loginType).getBindAccount().performClick();
        // The bind form opens in a new dialog over the manager.
        return find(decor(waitForDialog(Dialog.class)), BindView.class);
    }

    /** Once the bind is saved, the account logs in on the login screen; the player's id is bound to it. */
    private void logsInAfterTheBind(String name, String password, String plate, String id) throws Exception {
        // A successful bind stores the account name as the saved account info; waiting for it
        // keeps the test from racing the asynchronous request.
        waitUntil(() -> name.equals(EfunUiHelper.getAccountInfo(game)[0]));
        PageContainer page = Robolectric.buildActivity(PageContainer.class).setup().get();
        idle();
        logIn(page, name, password);
        // Code 1000 with type efun shows the bound account logs in by password. The user id check
        // that follows ties that account to the third-party id.
        assertEquals("1000", result().getCode());
        assertEquals("efun", result().getLoginType());
        assertEquals(String.valueOf(result().getUserId()),
                run(new EfunThirdPlatLoginOrRegCmd2(app, id, "", "", "android", plate, "")).getString("userid"));
    }

    private AccountManagerInGameView open(String loginType) {
        EfunUiHelper.saveLoginType(game, loginType);
        // logouts::add serves as the game's logout callback.
        EfunUIFunction.startAccountManager(game, logouts::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return find(decor(dialog), AccountManagerInGameView.class);
    }

    private String opened() {
        // getNextStartedActivity takes the intent off the queue, so each call reads the next link
        // opened.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
