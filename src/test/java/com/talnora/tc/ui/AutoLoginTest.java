/*
 * Checks which screen selectLoginActivity opens for each saved login, and how the auto-login
 * screen behaves. After its countdown it logs the saved efun or third-party account in again and
 * reports the result. On failure it opens the login screen and clears the login type, and its
 * buttons lead to the login screen instead. Registration and third-party logins run through
 * commands on the server first, so the auto-login has an account to succeed against; results
 * collects what the game receives.
 */
package com.talnora.tc.ui;

import android.app.Activity;

import com.talnora.core.db.EfunDatabase;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.tc.ui.view.AutoLoginView;
import com.talnora.tc.ui.view.ResetPasswordView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auto-login screen that selectLoginActivity opens for a saved login. */
public class AutoLoginTest extends LoginTestBase {

    @Test
    public void selectLoginActivityOpensAutoLoginForEachSavedLoginType() {
        Activity game = game();
        // With nothing saved yet, it opens the login screen.
        assertEquals(PageContainer.class.getName(), selected(game));
        EfunUiHelper.saveAccountInfo(game, "player", "secret");
        // Saving account info alone is enough, and the login type then reads as efun.
        assertEquals(AutoLoginActivity.class.getName(), selected(game));
        assertEquals("efun", EfunUiHelper.getLoginType(game));
        for (String type : new String[] {"fb", "google", "baha", "eapp"}) {
            EfunUiHelper.saveLoginType(game, type);
            assertEquals(type, AutoLoginActivity.class.getName(), selected(game));
        }
        // A guest login is not logged in automatically.
        EfunUiHelper.saveLoginType(game, "mac");
        assertEquals(PageContainer.class.getName(), selected(game));
        // logged out (type cleared) after an earlier login: the login screen, account or not
        EfunUiHelper.saveLoginType(game, "");
        EfunUiHelper.saveNotFirstLogin(game, true);
        assertEquals(PageContainer.class.getName(), selected(game));
    }

    @Test
    public void savedAccountLogsInAgainAfterTheCountdown() throws Exception {
        String userId = register("auto1");
        EfunUiHelper.saveAccountInfo(app, "auto1", "secret1");
        EfunUiHelper.saveLoginType(app, "efun");
        AutoLoginActivity auto = selectedLogin(AutoLoginActivity.class);
        // One second into the countdown the screen shows 3 seconds left and has reported nothing;
        // the login fires by the fifth second.
        later(1);
        assertNotNull(text(decor(auto), "(3秒)"));
        assertTrue(results.isEmpty());
        later(4);

        LoginParameters result = result();
        assertEquals("1000", result.getCode());
        assertEquals("efun", result.getLoginType());
        // The icon URL is built from the user id that the registration returned.
        assertEquals("http://res.game.example/icon/" + userId + "_small.png", result.getUserIconUrl());
        assertTrue(auto.isFinishing());
    }

    @Test
    public void savedThirdPartyLoginsLogInAgain() throws Exception {
        String platformId = register("platform1");
        // For eapp the platform id is the user id of an account registered here; the other kinds
        // use ids that the third-party command registers.
        String[][] logins = {{"fb", "fb100"}, {"google", "g100"}, {"baha", "baha100"}, {"eapp", platformId}};
        for (String[] login : logins) {
            run(new EfunThirdPlatLoginOrRegCmd2(app, login[1], "", "", "android", login[0], ""));
            EfunUiHelper.saveLoginType(app, login[0]);
            EfunUiHelper.saveUserName(app, login[1]);
            EfunUiHelper.saveFbBusinessId(app, "bid_fb100");
            // Cleared each round so that result() reads this login's result.
            results.clear();
            AutoLoginActivity auto = selectedLogin(AutoLoginActivity.class);
            later(5);
            LoginParameters result = result();
            assertEquals(login[0], "1000", result.getCode());
            assertEquals(login[0], result.getLoginType());
            // The third-party id saved as the user name comes back as the result's platform id.
            assertEquals(login[1], result.getThirdPlateId());
            assertTrue(auto.isFinishing());
        }
    }

    @Test
    public void aFailedLoginAfterASuccessfulOneIsReportedAsFailed() throws Exception {
        register("again1");
        List<Boolean> reported = new ArrayList<>();
        Activity game = game();
        for (String password : new String[] {"secret1", "wrong"}) {
            SdkManager.Request request = new SdkManager.Request();
            // Request type 30 carries the name and password as content values, and the listener
            // reports true or false for the login.
            request.setRequestType(30);
            request.setContentValues(new String[] {"again1", password});
            request.setRequestLinstener(reported::add);
            SdkListener.getInstance().sdkRequest(game, request);
            // Waits for one new report per round, so the second request's answer is read
            // separately from the first.
            waitUntil(() -> reported.size() == (password.equals("wrong") ? 2 : 1));
        }
        // The earlier success must not be reported again for the wrong password.
        assertEquals("[true, false]", reported.toString());
    }

    @Test
    public void failedAutoLoginOpensTheLoginScreen() {
        EfunUiHelper.saveAccountInfo(app, "nobody", "secret");
        EfunUiHelper.saveLoginType(app, "efun");
        AutoLoginActivity auto = selectedLogin(AutoLoginActivity.class);
        later(5);
        // The unknown account's error toast shows before the login screen opens.
        assertEquals("帳號不存在", waitForToast());
        next(auto, PageContainer.class);
        assertTrue(auto.isFinishing());
        // The login type is cleared, and the game gets no result.
        assertEquals("", EfunUiHelper.getLoginType(app));
        assertTrue(results.isEmpty());
    }

    @Test
    public void changeAccountOrPasswordOpensTheLoginScreen() {
        EfunUiHelper.saveLoginType(app, "google");
        AutoLoginActivity auto = selectedLogin(AutoLoginActivity.class);
        find(decor(auto), AutoLoginView.class).getChangeBtn().performClick();
        next(auto, PageContainer.class);
        // Changing account records IS_AUTOLOGIN in the Efun.db store, and the countdown no longer
        // logs in after 5 seconds.
        assertTrue(EfunDatabase.getSimpleBoolean(app, "Efun.db", "IS_AUTOLOGIN"));
        later(5);
        assertTrue(results.isEmpty());

        EfunUiHelper.saveLoginType(app, "google");
        EfunUiHelper.saveAccountInfo(app, "player", "secret");
        auto = selectedLogin(AutoLoginActivity.class);
        // The change-password button opens the login screen on its reset-password page.
        find(decor(auto), AutoLoginView.class).getChangePassBtn().performClick();
        PageContainer page = next(auto, PageContainer.class);
        idle();
        assertNotNull(find(decor(page), ResetPasswordView.class));
    }

    private static String selected(Activity game) {
        EfunUiHelper.selectLoginActivity(game);
        // Reads and removes the intent that selectLoginActivity started, so repeated calls each
        // see their own start.
        return shadowOf(game).getNextStartedActivity().getComponent().getClassName();
    }
}
