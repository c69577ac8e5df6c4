/*
 * Covers guest login on the login screen and the limits on it, and binding a guest or third-party
 * login to a new account from the bind page. Guest counts are kept in two places: locally, set by
 * clickGuest, and on the server, raised by guestLoginOnServer. The tests walk the thresholds at
 * which the guest button logs straight in, offers a choice or forces a bind. Binds are checked
 * afterwards through server commands: the bound id's third-party login must return the same user
 * id as the new account's password login.
 */
package com.talnora.tc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunHasBindEfunCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.tc.ui.view.AccountManagerView;
import com.talnora.tc.ui.view.AuthView;
import com.talnora.tc.ui.view.BindView;
import com.talnora.tc.ui.view.DialogwithTwoBtnView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guest login and its limit, and binding a guest or third-party login to a new account. */
public class GuestAndBindTest extends LoginTestBase {

    private String mac() {
        // The device's MAC address serves as the guest id.
        return EfunLocalUtil.getLocalMacAddress(app);
    }

    /** A guest login of this device that the server counts. */
    private void guestLoginOnServer() throws Exception {
        // Logs in as a guest of this device through the server command, raising the server's count
        // without going through the login screen.
        run(new EfunThirdPlatLoginOrRegCmd2(app, mac(), "", "", "android", "mac", ""));
    }

    @Test
    public void guestLoginUnderFiveLogsInAsTheDevice() throws Exception {
        // With one earlier server login and a local count of 0, this login brings the local count
        // to 2.
        guestLoginOnServer(); // once before: the server counts 1
        PageContainer page = clickGuest(0);
        LoginParameters result = result();
        assertEquals("1000", result.getCode());
        assertEquals("mac", result.getLoginType());
        assertEquals(2, EfunUiHelper.getMacLoginTimes(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void guestLimitThresholds() throws Exception {
        // 4: straight in, the count goes up
        PageContainer page = clickGuest(4);
        // At a local count of 4 the guest logs straight in with code 1006, and the count becomes
        // 5.
        assertEquals("1006", result().getCode());
        assertEquals(5, EfunUiHelper.getMacLoginTimes(page));
        // 5 to 9: a choice; going on as a guest counts, choosing to bind does not
        results.clear();
        page = clickGuest(5);
        // The negative button goes on as a guest: it logs in and counts, so 5 becomes 6.
        waitForDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        result();
        assertEquals(6, EfunUiHelper.getMacLoginTimes(page));
        page = clickGuest(9);
        // The positive button goes to the bind page without counting, leaving the count at 9.
        waitForDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPage(page, "BIND", BindView.class);
        assertEquals(9, EfunUiHelper.getMacLoginTimes(page));
        // 10 on the server (local count 0): binding is the only way
        for (int i = 0; i < 10; i++) {
            guestLoginOnServer();
        }
        results.clear();
        page = clickGuest(0);
        // The server's count alone now brings up the dialog. It has no negative button, and its
        // positive button only opens the bind page, so no login result reaches the game.
        AlertDialog forced = waitForDialog(AlertDialog.class);
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPage(page, "BIND", BindView.class);
        assertTrue(results.isEmpty());
    }

    @Test
    public void boundDeviceOnlyShowsWhoItIsBoundTo() throws Exception {
        run(new EfunBindCmd(app, mac(), "owner1", "secret1", "", "mac", "android", "", ""));
        PageContainer page = clickGuest(0);
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        // For a bound device, the dialog names the owning account.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("owner1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button only closes it: even after idling there is no login result and no
        // bind page, and the login screen stays open.
        idle(30);
        assertTrue(results.isEmpty());
        assertNull(shown(page, "BIND", BindView.class));
        assertFalse(page.isFinishing());
    }

    @Test
    public void bindGuestToNewAccountThenLogIn() throws Exception {
        // A count of 10 shows the dialog, whose positive button opens the bind page.
        PageContainer page = clickGuest(10);
        waitForDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BindView bind = waitForPage(page, "BIND", BindView.class);
        type(bind, "guest1", "secret1");
        bind.getConfirmBtn().performClick();

        // After a successful bind, the choice dialog appears, the login view is back on the page
        // and the local guest count is reset to 0.
        DialogwithTwoBtnView choice = bindOrLoginChoice(page);
        loginView(page);
        assertEquals(0, EfunUiHelper.getMacLoginTimes(page));
        // The code here, after the bind, is 1015, against 1000 in the taken-account test where
        // nothing is bound.
        assertEquals("1015", run(new EfunHasBindEfunCmd(page, "")).getString("code"));
        choice.getLogin().performClick();
        LoginParameters result = result();
        assertEquals("1000", result.getCode());
        assertEquals("efun", result.getLoginType());
        // Choosing login logs in as efun with the same user id that the new account's password
        // login returns.
        assertEquals(userId("guest1", "secret1"), String.valueOf(result.getUserId()));
    }

    @Test
    public void takenAccountShowsTheMessageAndBindsNothing() throws Exception {
        register("taken");
        PageContainer page = openLoginScreen();
        bindAs(page, BindView.RB_FREE, "taken", "secret1");
        // The taken-name toast shows, the bind page stays, and the server still reports nothing
        // bound.
        assertEquals("此帳號已被註冊", waitForToast());
        assertNotNull(shown(page, "BIND", BindView.class));
        assertEquals("1000", run(new EfunHasBindEfunCmd(page, "")).getString("code"));
    }

    @Test
    public void bindKindsBindTheirOwnIds() throws Exception {
        // Adds the device accounts that the Facebook and Google binds take their ids from.
        addAccount("com.facebook.auth.login", "1234567890");
        addAccount("com.google", "player@gmail.example");

        // Facebook: the Facebook screen signs in and hands its id back
        PageContainer page = openLoginScreen();
        bindAs(page, BindView.RB_FB, "fbuser", "secret1");
        // The Facebook screen is started for a bind, marked by its bind extra. Choosing bind in
        // the dialog then opens the AUTH page showing the new account name.
        assertTrue(facebookAnswers(page).getBooleanExtra("bind", false));
        bindOrLoginChoice(page).getBind().performClick();
        assertEquals("fbuser", waitForPage(page, "AUTH", AuthView.class).getTextContent()[0]);
        assertBound("fb", "1234567890", "fbuser", "secret1");
        // Back leaves the AUTH page before the next bind; bindAs reopens the manager if it is not
        // showing.
        page.onBackPressed();
        idle();

        // Google: the device's Google account
        bindAs(page, BindView.RB_GOOGLE, "guser", "secret2");
        bindOrLoginChoice(page);
        assertBound("google", EfunStringUtil.toMd5("player@gmail.example", false), "guser", "secret2");

        // Baha: the Baha login page goes on to the callback with the user's id
        bindAs(page, BindView.RB_BAHA, "buser", "secret3");
        WebView web = find(decor(waitForDialog(Dialog.class)), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://baha.game.example/login?consumerKey="));
        // Simulates the login page redirecting to its callback with the user's Baha id, which
        // finishes the bind with id 777.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://baha.game.example/done?bahaUid=777");
        bindOrLoginChoice(page);
        assertBound("baha", "777", "buser", "secret3");
    }

    /** Opens the login screen with this local guest count and clicks the guest button. */
    private PageContainer clickGuest(int count) {
        // The local count decides the guest path; the server keeps its own count.
        EfunUiHelper.setMacLoginTimes(app, count);
        PageContainer page = openLoginScreen();
        loginView(page).getLoginPager().getFree().performClick();
        return page;
    }

    /** Binds on the bind page, opened from the account manager (from the login page if need be). */
    private static void bindAs(PageContainer page, int kind, String name, String password) {
        // The manager is reached through the login page's settings button only when it is not
        // already showing.
        if (shown(page, "MANAGER", AccountManagerView.class) == null) {
            loginView(page).getSetBtn().performClick();
        }
        waitForPage(page, "MANAGER", AccountManagerView.class).getBindBtn().performClick();
        BindView bind = waitForPage(page, "BIND", BindView.class);
        // Selects the radio button whose id matches the kind constant and leaves the others alone.
        for (RadioButton button : all(bind, RadioButton.class)) {
            if (button.getId() == kind) {
                button.performClick();
            }
        }
        type(bind, name, password);
        bind.getConfirmBtn().performClick();
        idle();
    }

    /** The bind-or-login dialog shown after a bind; the bind page is gone by then. */
    private static DialogwithTwoBtnView bindOrLoginChoice(PageContainer page) {
        // Waits until the latest dialog is showing and holds the two-button view, since other
        // dialogs may show first.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(decor(ShadowDialog.getLatestDialog()), DialogwithTwoBtnView.class) != null);
        assertNull(shown(page, "BIND", BindView.class));
        return find(decor(ShadowDialog.getLatestDialog()), DialogwithTwoBtnView.class);
    }

    /** The third-party id logs in as the account it was bound to. */
    private void assertBound(String plate, String id, String name, String password) throws Exception {
        // The third-party login with the bound id returns the user id of the account it is bound
        // to.
        String viaThirdParty = run(new EfunThirdPlatLoginOrRegCmd2(app, id, "", "",
                "android", plate, "")).getString("userid");
        assertEquals(userId(name, password), viaThirdParty);
    }

    private String userId(String name, String password) throws Exception {
        // Logs the new account in by password; its user id is the one the bound id must map to.
        return run(new EfunUserLoginCmd(app, name, password, "", "")).getString("userid");
    }
}
