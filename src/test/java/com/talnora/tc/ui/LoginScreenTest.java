package com.talnora.tc.ui;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen as the game opens it: PageContainer on the login page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends LoginPages {

    @Test
    public void accountLoginEndsWithCode1000AndSavesTheAccount() throws Exception {
        register("player1", "secret1");
        PageContainer page = openLoginScreen();
        List<EditText> fields = editTexts(loginView(page).getLoginPager());
        fields.get(0).setText("player1");
        fields.get(1).setText("secret1");
        loginView(page).getLoginPager().getLoginConfirm().performClick();
        waitFor(page);

        LoginParameters result = results.get(0);
        assertEquals("1000", result.getCode());
        assertEquals("efun", result.getLoginType());
        assertNotNull(result.getUserId());
        assertFalse(result.getSign().isEmpty());
        assertNotNull(result.getTimestamp());
        assertTrue(page.isFinishing());
        assertArrayEquals(new String[] {"player1", "secret1"}, EfunUiHelper.getAccountInfo(page));
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("Efun.db", 0).getAll().toString();
        assertFalse(stored, stored.contains("secret1"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsThePage() throws Exception {
        register("player2", "secret2");
        PageContainer page = openLoginScreen();
        List<EditText> fields = editTexts(loginView(page).getLoginPager());
        fields.get(0).setText("player2");
        fields.get(1).setText("wrong");
        loginView(page).getLoginPager().getLoginConfirm().performClick();
        assertEquals("密碼錯誤，請重新輸入", waitForToast());
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        PageContainer page = openLoginScreen();
        editTexts(loginView(page).getLoginPager()).get(0).setText("player3");
        loginView(page).getLoginPager().getLoginConfirm().performClick();
        for (int i = 0; i < 30; i++) {
            idle();
        }
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        PageContainer page = openLoginScreen();
        LoginView view = loginView(page);
        List<EditText> fields = editTexts(view.getRegisterPager());
        fields.get(2).setText("912345678");
        view.getRegisterPager().getCheckNumBtn().performClick();
        // the code dialog shows the server's message, which carries the code
        String code = waitForMessageDialog().replaceAll("\\D", "");
        fields.get(0).setText("newplayer");
        fields.get(1).setText("secret9");
        fields.get(3).setText(code);
        view.getRegisterPager().getRegisterConfirm().performClick();
        waitFor(page);
        assertEquals("1000", results.get(0).getCode());
        assertArrayEquals(new String[] {"newplayer", "secret9"}, EfunUiHelper.getAccountInfo(page));
    }

    @Test
    public void registerWithWrongCodeShowsTheServersMessage() throws Exception {
        PageContainer page = openLoginScreen();
        List<EditText> fields = editTexts(loginView(page).getRegisterPager());
        fields.get(0).setText("other");
        fields.get(1).setText("secret8");
        fields.get(2).setText("987654321");
        fields.get(3).setText("000000");
        loginView(page).getRegisterPager().getRegisterConfirm().performClick();
        assertEquals("驗證碼錯誤", waitForToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void backOnTheLoginPageCancelsWith1101() throws Exception {
        PageContainer page = openLoginScreen();
        page.onBackPressed();
        idle();
        assertEquals("1101", results.get(0).getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginWaitsForThePhoneAndStoragePermissions() throws Exception {
        register("player4", "secret4");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PageContainer page = openLoginScreen();
        List<EditText> fields = editTexts(loginView(page).getLoginPager());
        fields.get(0).setText("player4");
        fields.get(1).setText("secret4");
        loginView(page).getLoginPager().getLoginConfirm().performClick();
        for (int i = 0; i < 30; i++) {
            idle();
        }
        assertTrue(results.isEmpty());
        assertEquals(21, shadowOf(page).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        page.onRequestPermissionsResult(21, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
        waitFor(page);
        assertEquals("1000", results.get(0).getCode());
    }

    private static void register(String name, String password) throws Exception {
        register(name, password, "");
    }

    private static LoginView loginView(PageContainer page) {
        LoginView view = shown(page, "STACKLOGIN", LoginView.class);
        assertNotNull(view);
        return view;
    }

    private static List<EditText> editTexts(View view) {
        return all(view, EditText.class);
    }

    private void waitFor(PageContainer page) {
        waitForLogin();
    }
}
