/*
 * Drives the login screen, as selectLoginActivity opens it, through account login, SMS
 * registration, back and the permission wait, with the SDK's commands answered by a local server.
 * Accounts are created directly with register before the screen opens and are then typed into the
 * login pager. Success is read as the single LoginParameters with code 1000. Failure is read as a
 * toast, with results left empty and the page not finishing.
 */
package com.talnora.tc.ui;

import android.Manifest;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.ui.view.RegisterPager;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen as the game opens it: PageContainer on the login page, against the stand-in server. */
public class LoginScreenTest extends LoginTestBase {

    @Test
    public void accountLoginEndsWithCode1000AndSavesTheAccount() throws Exception {
        // The account must exist on the server before the screen opens; register itself asserts
        // code 1000.
        register("player1");
        PageContainer page = openLoginScreen();
        logIn(page, "player1", "secret1");

        LoginParameters result = result();
        assertEquals("1000", result.getCode());
        assertEquals("efun", result.getLoginType());
        assertNotNull(result.getUserId());
        assertFalse(result.getSign().isEmpty());
        assertNotNull(result.getTimestamp());
        assertTrue(page.isFinishing());
        // The device returns the account as typed, yet the raw password must not appear anywhere
        // in the Efun.db preferences.
        assertArrayEquals(new String[] {"player1", "secret1"}, EfunUiHelper.getAccountInfo(page));
        String stored = app.getSharedPreferences("Efun.db", 0).getAll().toString();
        assertFalse(stored, stored.contains("secret1"));
        // Neither the stored LOGIN_PASSWORD value nor the typed password may appear in any log
        // message.
        String password = EfunDatabase.getSimpleString(app, "Efun.db", "LOGIN_PASSWORD");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(password) || item.msg.contains("secret1"));
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsThePage() throws Exception {
        register("player2");
        PageContainer page = openLoginScreen();
        // The server's refusal becomes a toast; no result is sent and the page stays open.
        logIn(page, "player2", "wrong");
        assertEquals("密碼錯誤，請重新輸入", waitForToast());
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothing() {
        PageContainer page = openLoginScreen();
        // A null password leaves that field empty, so the login sends nothing even after extra
        // idling.
        logIn(page, "player3", null);
        idle(30);
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        PageContainer page = openLoginScreen();
        RegisterPager pager = loginView(page).getRegisterPager();
        // The type helper skips null entries, so only the third field, the phone, is filled before
        // the code is requested.
        type(pager, null, null, "912345678");
        pager.getCheckNumBtn().performClick();
        // the code dialog shows the server's message, which carries the code
        String code = waitForMessageDialog().replaceAll("\\D", "");
        // The fourth field takes the code, which is the digits stripped from the dialog's message.
        type(pager, "newplayer", "secret9", null, code);
        pager.getRegisterConfirm().performClick();
        assertEquals("1000", result().getCode());
        assertArrayEquals(new String[] {"newplayer", "secret9"}, EfunUiHelper.getAccountInfo(page));
    }

    @Test
    public void registerWithWrongCodeShowsTheServersMessage() {
        RegisterPager pager = loginView(openLoginScreen()).getRegisterPager();
        // A made-up code, 000000, is refused by the server with a toast.
        type(pager, "other", "secret8", "987654321", "000000");
        pager.getRegisterConfirm().performClick();
        assertEquals("驗證碼錯誤", waitForToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void backOnTheLoginPageCancelsWith1101() {
        PageContainer page = openLoginScreen();
        // Back on the login page reports 1101 and finishes the page.
        page.onBackPressed();
        idle();
        assertEquals("1101", results.get(0).getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginWaitsForThePhoneAndStoragePermissions() throws Exception {
        register("player4");
        // Without READ_PHONE_STATE the login waits: it asks for the permission with request code
        // 21 and sends nothing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PageContainer page = openLoginScreen();
        logIn(page, "player4", "secret1");
        idle(30);
        assertTrue(results.isEmpty());
        assertEquals(21, shadowOf(page).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Feeding the granted result for code 21 back to the page resumes the pending login, which
        // reaches 1000 without pressing login again.
        page.onRequestPermissionsResult(21, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
        assertEquals("1000", result().getCode());
    }
}
