package com.talnora.tc.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.tc.ui.view.AutoLoginView;
import com.talnora.tc.ui.view.ResetPasswordView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auto-login screen that selectLoginActivity opens for a saved login. */
public class AutoLoginTest extends LoginTestBase {

    @Test
    public void selectLoginActivityOpensAutoLoginForEachSavedLoginType() {
        Activity game = game();
        assertEquals(PageContainer.class.getName(), selected(game));
        EfunUiHelper.saveAccountInfo(game, "player", "secret");
        assertEquals(AutoLoginActivity.class.getName(), selected(game));
        assertEquals("efun", EfunUiHelper.getLoginType(game));
        for (String type : new String[] {"fb", "google", "baha", "eapp"}) {
            EfunUiHelper.saveLoginType(game, type);
            assertEquals(type, AutoLoginActivity.class.getName(), selected(game));
        }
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
        AutoLoginActivity auto = next(selectedFrom(game()), AutoLoginActivity.class);
        countdown(1);
        assertNotNull(find(auto.getWindow().getDecorView(), TextView.class, "(3秒)"));
        assertTrue(results.isEmpty());
        countdown(4);

        LoginParameters result = result();
        assertEquals("1000", result.getCode());
        assertEquals("efun", result.getLoginType());
        assertEquals("http://res.game.example/icon/" + userId + "_small.png", result.getUserIconUrl());
        assertTrue(auto.isFinishing());
    }

    @Test
    public void savedThirdPartyLoginsLogInAgain() throws Exception {
        String platformId = register("platform1");
        String[][] logins = {{"fb", "fb100"}, {"google", "g100"}, {"baha", "baha100"}, {"eapp", platformId}};
        for (String[] login : logins) {
            userId(new EfunThirdPlatLoginOrRegCmd2(app, login[1], "", "", "android", login[0], ""));
            EfunUiHelper.saveLoginType(app, login[0]);
            EfunUiHelper.saveUserName(app, login[1]);
            EfunUiHelper.saveFbBusinessId(app, "bid_fb100");
            results.clear();
            AutoLoginActivity auto = next(selectedFrom(game()), AutoLoginActivity.class);
            countdown(5);
            LoginParameters result = result();
            assertEquals(login[0], "1000", result.getCode());
            assertEquals(login[0], result.getLoginType());
            assertEquals(login[1], result.getThirdPlateId());
            assertTrue(auto.isFinishing());
        }
    }

    @Test
    public void failedAutoLoginOpensTheLoginScreen() throws Exception {
        EfunUiHelper.saveAccountInfo(app, "nobody", "secret");
        EfunUiHelper.saveLoginType(app, "efun");
        AutoLoginActivity auto = next(selectedFrom(game()), AutoLoginActivity.class);
        countdown(5);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("帳號不存在", ShadowToast.getTextOfLatestToast());
        next(auto, PageContainer.class);
        assertTrue(auto.isFinishing());
        assertEquals("", EfunUiHelper.getLoginType(app));
        assertTrue(results.isEmpty());
    }

    @Test
    public void changeAccountOrPasswordOpensTheLoginScreen() throws Exception {
        EfunUiHelper.saveLoginType(app, "google");
        AutoLoginActivity auto = next(selectedFrom(game()), AutoLoginActivity.class);
        find(auto.getWindow().getDecorView(), AutoLoginView.class, null).getChangeBtn().performClick();
        next(auto, PageContainer.class);
        assertTrue(EfunDatabase.getSimpleBoolean(app, "Efun.db", "IS_AUTOLOGIN"));
        countdown(5);
        assertTrue(results.isEmpty());

        EfunUiHelper.saveLoginType(app, "google");
        EfunUiHelper.saveAccountInfo(app, "player", "secret");
        auto = next(selectedFrom(game()), AutoLoginActivity.class);
        find(auto.getWindow().getDecorView(), AutoLoginView.class, null).getChangePassBtn().performClick();
        PageContainer page = next(auto, PageContainer.class);
        idle();
        assertNotNull(find(page.getWindow().getDecorView(), ResetPasswordView.class, null));
    }

    private static String selected(Activity game) {
        return shadowOf(selectedFrom(game)).getNextStartedActivity().getComponent().getClassName();
    }

    private static Activity selectedFrom(Activity game) {
        EfunUiHelper.selectLoginActivity(game);
        return game;
    }

    private static void countdown(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idle();
    }
}
