/*
 * Tests IMSDK's login with the channel set to Efun. IMLogin.login opens the account SDK's
 * PageContainer login screen; a form login, a back press, or answers sent straight to SdkManager's
 * Efun login listener each end in one IMLoginResult or IMException, which the callback adds to
 * answers. It also checks the login state seen through IMLogin and IMSDKExtendEfun, logout, and
 * how EfunLogin fills its result and server parameters from the last Efun login.
 */
package com.tencent.imsdk.efun.login;

import android.app.Activity;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.LoginPager;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.talnora.twqmcs.MainActivity2;
import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.efun.api.IMSDKExtendEfun;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** IMSDK login with the channel Efun: the account SDK's login screen, the result, cancel and logout. */
public class EfunLoginTest extends LoginTestBase {
    /**
     * Each IMCallback from callback() adds its result or exception here, in arrival order.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void accountLoginGivesTheEfunResultAndLogoutEndsBoth() throws Exception {
        // The returned user id is what the login must report as the channel user id.
        String userId = register("imsdk1");
        MainActivity2 game = Robolectric.buildActivity(MainActivity2.class).setup().get();
        PageContainer page = loginScreen(game);
        idle();
        LoginPager form = loginView(page).getLoginPager();
        form.setContent(new String[] {"imsdk1", "secret1"});
        form.getLoginConfirm().performClick();
        waitUntil(() -> !answers.isEmpty());

        IMLoginResult result = (IMLoginResult) answers.get(0);
        // A form login reports channel Efun, channel id 16, the Efun user id and retCode 1.
        assertEquals("Efun 16 " + userId + " 1", result.channel + " " + result.channelId + " " + result.channelUserId + " " + result.retCode);
        assertSame(result, IMLogin.getLoginResult());
        assertEquals(userId, IMSDKExtendEfun.getLoginParameter("UserId"));
        assertEquals("efun", IMSDKExtendEfun.getLoginParameter("loginType"));
        // The account logged in without Facebook, so the Facebook id is empty text rather than
        // null.
        assertEquals("", IMSDKExtendEfun.getFacebookID());

        IMLogin.logout(callback());
        // After logout the result reads NOLOGIN and the stored login type is empty text.
        assertEquals(IMErrorDef.NOLOGIN, IMLogin.getLoginResult().retCode);
        assertEquals("", EfunUiHelper.getLoginType(game));

        // Logging in as user 7 and then as the first user shows openId follows the Efun user id:
        // the same user gets the same openId back, another user a different one.
        imsdkLogin(game, 7L, null);
        String other = IMLogin.getLoginResult().openId;
        imsdkLogin(game, Long.parseLong(userId), null);
        assertEquals(result.openId, IMLogin.getLoginResult().openId);
        assertNotEquals(result.openId, other);
        assertNotNull(IMLogin.getLoginResult().channelToken);
    }

    @Test
    public void backOnTheLoginScreenIsACancel() throws Exception {
        // Back on the login screen ends the login with CANCELED and third-party code 1101.
        loginScreen(game()).onBackPressed();
        waitUntil(() -> !answers.isEmpty());
        IMException cancel = (IMException) answers.get(0);
        assertEquals(IMErrorDef.CANCELED + " 1101", cancel.retCode + " " + cancel.thirdRetCode);
    }

    @Test
    public void resultAndServerParametersFallBackToTheLastEfunLogin() throws Exception {
        EfunLogin login = new EfunLogin();
        login.initialize(game());
        // Before any Efun login the result has an empty channel user id and no token, and there
        // are no extra request parameters.
        IMLoginResult none = login.getChannelLoginResult(null, null, 0);
        assertEquals("", none.channelUserId);
        assertNull(none.channelToken);
        assertTrue(login.getExtraRequestParams(IMLoginBase.LoginAction.LOGIN).isEmpty());
        // Token, permissions and expiry passed in are copied to the result unchanged.
        IMLoginResult given = login.getChannelLoginResult("tok", Arrays.asList("friends"), 5);
        assertEquals("tok [friends] 5", given.channelToken + " " + given.channelPermissions + " " + given.channelTokenExpire);

        // Code 1001 becomes an IMException with SYSTEM, keeping 1001 as the third-party code.
        answer(login, "1001", null);
        IMException error = (IMException) answers.remove(0);
        assertEquals(IMErrorDef.SYSTEM + " 1001", error.retCode + " " + error.thirdRetCode);
        // Code 1006 counts as success; afterwards even a call with nulls gives user id 42 and code
        // 1006 from that last login.
        answer(login, "1006", "fb9");
        assertTrue(answers.remove(0) instanceof IMResult);
        IMLoginResult last = login.getChannelLoginResult(null, null, 0);
        assertEquals("42 1006", last.channelUserId + " " + last.thirdRetCode);
        // The server parameters come from the same last login: user id 42, game code twqmcs,
        // channel 16 and the icon URL.
        HashMap<String, String> params = login.getExtraRequestParams(IMLoginBase.LoginAction.LOGIN);
        assertEquals("42 twqmcs 16 http://img.example/42.png", params.get("userid") + " " + params.get("gameCode")
                + " " + params.get("iChannel") + " " + params.get("sPictureUrl"));
        // Re-initialising the extension picks up the Facebook id of the last login.
        IMSDKExtendEfun.initialize(game());
        assertEquals("fb9", IMSDKExtendEfun.getFacebookID());
    }

    /**
     * Sets the Efun channel, starts an IMSDK login and returns the login screen activity it opens.
     */
    private PageContainer loginScreen(Activity game) throws Exception {
        IMLogin.initialize(game);
        assertTrue(IMLogin.setChannel("Efun"));
        IMLogin.login(null, this.<IMLoginResult>callback());
        return next(game, PageContainer.class);
    }

    /** Starts the channel's login and answers it as the account SDK's login screen would. */
    private void answer(EfunLogin login, String code, String fbId) {
        // The channel login is started first so its callback is waiting when the listener is
        // called.
        login.login2Channel(IMLoginBase.LoginAction.LOGIN, null, callback());
        LoginParameters parameters = new LoginParameters();
        parameters.setCode(code);
        parameters.setUserId(42L);
        parameters.setTimestamp(1700000000L);
        parameters.setSign("sig");
        parameters.setFbId(fbId);
        parameters.setUserIconUrl("http://img.example/42.png");
        // This is the listener the login screen calls when its process ends.
        SdkManager.getEfunLoginListener().onFinishLoginProcess(parameters);
    }

    private <T> IMCallback<T> callback() {
        return new IMCallback<T>() {
            public void onSuccess(T result) {
                answers.add(result);
            }

            public void onError(IMException exception) {
                answers.add(exception);
            }
        };
    }
}
