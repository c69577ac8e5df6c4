/*
 * Covers phone binding and the code countdown on the account manager, retrieving a password by
 * e-mail, and changing a password. Each outcome is then confirmed on the server with a direct
 * command. openManagerPageAs registers an account, saves it on the device and opens the manager
 * page from the login page's settings button. Later pages are found by fragment tag through
 * waitForPage. A verification code is never known in advance; it is read as the digits of the
 * server's message dialog.
 */
package com.talnora.tc.ui;

import android.widget.Button;
import android.widget.RadioButton;

import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.tc.ui.view.AccountManagerView;
import com.talnora.tc.ui.view.AuthView;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.ui.view.ResetPasswordView;
import com.talnora.tc.ui.view.RetrievePasswordView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Binding a phone or e-mail with a verification code, and retrieving and changing a password. */
public class VerifyAndPasswordTest extends LoginTestBase {

    @Test
    public void bindPhoneWithTheCodeSentToIt() throws Exception {
        // A fresh account with no e-mail, shown on the manager page.
        PageContainer page = openManagerPageAs("player1", "secret1", "");
        shown(page, "MANAGER", AccountManagerView.class).getAuthBtn().performClick();
        AuthView auth = waitForPage(page, "AUTH", AuthView.class);
        // The phone goes into the auth form's third field.
        type(auth, null, null, "912345678");
        auth.getAuthBtn().performClick();
        String code = waitForMessageDialog().replaceAll("\\D", "");
        // The phone is taken from the third entry of getTextContent, the form the view sends, for
        // the server check at the end.
        String phone = auth.getTextContent()[2];

        // The code goes in the fifth field; 000000 is refused with a toast before the real code is
        // tried.
        type(auth, null, null, null, null, "000000");
        auth.getConfirmBtn().performClick();
        assertEquals("驗證碼錯誤", waitForToast());
        type(auth, null, null, null, null, code);
        auth.getConfirmBtn().performClick();
        waitForPage(page, "MANAGER", AccountManagerView.class);
        assertEquals("綁定成功", waitForToast());
        // The binding shows on the server: a forget-password request for player1 by that phone now
        // returns 1000.
        assertEquals("1000", run(new EfunForgetPasswordCmd(app, "player1", "", phone)).getString("code"));
    }

    @Test
    public void codeCountdownIs60ForPhoneAnd120ForEmailAndSurvivesATabSwitch() throws Exception {
        PageContainer page = openManagerPageAs("player2", "secret2", "");
        shown(page, "MANAGER", AccountManagerView.class).getAuthBtn().performClick();
        AuthView auth = waitForPage(page, "AUTH", AuthView.class);
        // One button serves both tabs, so its label and clickability show each tab's countdown.
        Button button = auth.getAuthBtn();
        List<RadioButton> tabs = all(auth, RadioButton.class);
        type(auth, null, null, "912345678", "p2@mail.example");
        button.performClick();
        waitForMessageDialog();
        // The phone countdown starts at 60 and locks the button; moving the looper clock on 20 s
        // leaves 40.
        assertSecondsLeft(60, button);
        assertFalse(button.isClickable());
        later(20);
        assertSecondsLeft(40, button);

        tabs.get(1).performClick();
        // The second tab, e-mail, has no countdown running, so it shows the plain label.
        assertEquals("獲取驗證碼", button.getText().toString());
        // away from the phone tab for 2 s of wall-clock time, which the saved countdown counts in
        Thread.sleep(2000);
        tabs.get(0).performClick();
        idle();
        // Back on the phone tab, the 2 s spent away are counted: 40 - 2 = 38.
        assertSecondsLeft(38, button);
        // 40 more seconds end the phone countdown and restore the label and clickability.
        later(40);
        assertEquals("獲取驗證碼", button.getText().toString());
        assertTrue(button.isClickable());

        tabs.get(1).performClick();
        button.performClick();
        waitForMessageDialog();
        // On the e-mail tab the label reads 重新發送 at once rather than a seconds count, while the
        // lock lasts 120 s: still locked after 118, free after 2 more.
        assertEquals("重新發送", button.getText().toString());
        later(118);
        assertFalse(button.isClickable());
        later(2);
        assertTrue(button.isClickable());
        assertEquals("重新發送", button.getText().toString());
    }

    @Test
    public void retrievePasswordByEmailClearsTheSavedPassword() throws Exception {
        // The e-mail makes retrieval that way possible; the password is also saved on the device
        // so the test can see it cleared.
        register("player3", "secret3", "p3@mail.example");
        PageContainer page = openLoginScreen();
        EfunUiHelper.saveAccountInfo(app, "player3", "secret3");
        LoginView login = loginView(page);
        type(login.getLoginPager(), "player3");
        login.getLoginPager().getRetrieve().performClick();
        RetrievePasswordView retrieve = waitForPage(page, "RETRIEVE", RetrievePasswordView.class);
        // The second radio button picks e-mail retrieval, which getTextContent reports as
        // FLAG_EMAIL with an empty phone.
        all(retrieve, RadioButton.class).get(1).performClick();
        type(retrieve, null, null, "p3@mail.example");
        assertArrayEquals(new String[] {"player3", "", "p3@mail.example", "FLAG_EMAIL"}, retrieve.getTextContent());
        retrieve.getRetrieveBtn().performClick();

        String message = waitForToast();
        waitForPage(page, "STACKLOGIN", LoginView.class);
        // Back on the login page, the saved password is emptied while the name is kept.
        assertArrayEquals(new String[] {"player3", ""}, EfunUiHelper.getAccountInfo(app));
        // The new password follows the full-width colon in the toast; logging in with it proves
        // the server set it.
        String sent = message.substring(message.indexOf('：') + 1);
        assertEquals("1000", run(new EfunUserLoginCmd(app, "player3", sent, "", "")).getString("code"));
    }

    @Test
    public void changePasswordSavesTheNewOneAndGoesBackTwoPages() throws Exception {
        PageContainer page = openManagerPageAs("player4", "secret4", "");
        shown(page, "MANAGER", AccountManagerView.class).getResetBtn().performClick();
        ResetPasswordView reset = waitForPage(page, "RESET", ResetPasswordView.class);
        // A wrong old password gives a toast and leaves the saved account as it was.
        type(reset, null, "wrong", "newpass4");
        reset.getConfirmBtn().performClick();
        assertEquals("舊密碼錯誤", waitForToast());
        assertArrayEquals(new String[] {"player4", "secret4"}, EfunUiHelper.getAccountInfo(app));

        type(reset, null, "secret4", "newpass4");
        reset.getConfirmBtn().performClick();
        // Success returns to the login page, and the device then holds the new password.
        waitForPage(page, "STACKLOGIN", LoginView.class);
        assertEquals("密碼修改成功", waitForToast());
        assertArrayEquals(new String[] {"player4", "newpass4"}, EfunUiHelper.getAccountInfo(app));
        assertEquals("1000", run(new EfunUserLoginCmd(app, "player4", "newpass4", "", "")).getString("code"));
    }

    /** The account manager page, opened from the login page; this account is the one saved last. */
    private PageContainer openManagerPageAs(String name, String password, String email) throws Exception {
        // The account is registered and saved as the last one, so the manager page opens on it.
        register(name, password, email);
        PageContainer page = openLoginScreen();
        EfunUiHelper.saveAccountInfo(app, name, password);
        loginView(page).getSetBtn().performClick();
        waitForPage(page, "MANAGER", AccountManagerView.class);
        return page;
    }

    /** The button counts down "N秒後重發", N within a second of the expected (timer ticks fall short). */
    private static void assertSecondsLeft(int expected, Button button) {
        String text = button.getText().toString();
        assertTrue(text, text.endsWith("秒後重發"));
        // For an expected 60, a label such as 59秒後重發 yields 59, which passes within the delta of
        // 1.
        assertEquals(text, expected, Integer.parseInt(text.replaceAll("\\D", "")), 1);
    }
}
