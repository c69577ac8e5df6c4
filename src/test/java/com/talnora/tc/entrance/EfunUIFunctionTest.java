/*
 * Exercises the SDK entry points a game calls. Login goes through the login screen when the
 * platform app's service cannot be bound. Logout clears the session so the next login is not
 * automatic. The customer service page can be shown as an activity or as a dialog, and the terms
 * text is checked too. The customer service tests build a bean of fixed player values, then read
 * back the URL the WebView loaded and the game info the page's JavaScript bridge returns,
 * including the fallbacks for an empty pre-URL, game code and language.
 */
package com.talnora.tc.entrance;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.AutoLoginActivity;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.CustomServiceView;
import com.talnora.tc.widget.EfunServiceDialog;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's calls into the account SDK (EfunUIFunction): login, logout, customer service, terms. */
public class EfunUIFunctionTest extends LoginTestBase {
    /**
     * Each test instance builds its own game activity through the base class.
     */
    private final Activity game = game();

    @Test
    public void efunLoginWithoutThePlatformAppLogsInWith1000() throws Exception {
        // no platform app on this phone: its service cannot be bound
        shadowOf(app).declareActionUnbindable("com.talnora.platform.aidl.startgameservice");
        register("player7");
        // results::add collects each login result for result() to read.
        EfunUIFunction.efunLogin(game, false, results::add);
        PageContainer page = next(game, PageContainer.class);
        // Lets the login screen finish its start-up work before typing.
        idle(5);
        logIn(page, "player7", "secret1");
        assertEquals("1000", result().getCode());
    }

    @Test
    public void efunLogoutEndsTheSessionSoTheNextLoginShowsTheLoginScreen() {
        // A saved account, type efun and not-first-login together make efunLogin open the
        // auto-login screen.
        EfunUiHelper.saveAccountInfo(game, "player8", "secret8");
        EfunUiHelper.saveLoginType(game, "efun");
        EfunUiHelper.saveNotFirstLogin(game, true);
        AccessToken.setCurrentAccessToken(game, new AccessToken("token", "fb8"));
        EfunUIFunction.efunLogin(game, false, results::add);
        started(game, AutoLoginActivity.class);

        EfunUIFunction.efunLogout(game);
        assertEquals("", EfunUiHelper.getLoginType(game));
        assertNull(AccessToken.getCurrentAccessToken());
        // After logout the type is empty, so the same call now opens the login screen.
        EfunUIFunction.efunLogin(game, false, results::add);
        started(game, PageContainer.class);
    }

    @Test
    public void customerServiceShowsThePlayersPageAsActivityOrDialogAndCloses() throws Exception {
        // An empty pre-URL, with a game code and language given, exercises the default service
        // address.
        EfunCustomerServiceBean bean = bean("", "g2", "en_US");
        EfunUIFunction.startCustomerService(game, bean);
        EfunCustomerService activity = next(game, EfunCustomerService.class);
        WebView web = find(decor(activity), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://service.game.example/cs_gameService.shtml?fromType=app&uid=10001&"));
        // Loads the page itself to check that the server renders the player's role, server code
        // and VIP level from the URL parameters.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            String page = in.useDelimiter("\\A").next();
            assertTrue(page, page.contains("勇者 一號（s12）VIP 5"));
        }
        // The page's close call through the bridge finishes the activity once the main looper
        // runs.
        bridge(web).close();
        idle(5);
        assertTrue(activity.isFinishing());

        // Passing false shows the same page in an EfunServiceDialog instead of an activity.
        EfunUIFunction.startCustomerService(game, bean, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EfunServiceDialog && dialog.isShowing());
        WebView dialogWeb = find(decor(dialog), WebView.class);
        assertEquals(url, shadowOf(dialogWeb).getLastLoadedUrl());
        bridge(dialogWeb).close();
        idle(5);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customerServiceUrlAndGameInfoCarryTheBeanAndSessionWithFallbacks() throws Exception {
        EfunUiHelper.saveLoginType(game, "fb");
        EfunUiHelper.saveLoginSign(game, "sig1");
        EfunUiHelper.saveLoginTimeStamp(game, "1700000000");
        // With a pre-URL given and an empty game code and language, the URL uses the pre-URL as
        // its base, twqmcs as the game code and zh_HK as the language. It also carries the sign,
        // timestamp and login type saved for the session.
        EfunUIFunction.startCustomerService(game, bean("http://cs.game.example/help", "", ""));
        EfunCustomerService activity = next(game, EfunCustomerService.class);
        WebView web = find(decor(activity), WebView.class);
        // This is the form-encoded role name that bean() sets, with its space written as a plus
        // sign.
        String roleName = "%E5%8B%87%E8%80%85+%E4%B8%80%E8%99%9F";
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://cs.game.example/help/cs_gameService.shtml?fromType=app&uid=10001&sign=sig1"
                + "&timestamp=1700000000&gameCode=twqmcs&serverCode=s12&roleid=r77&loginType=fb&roleName=" + roleName
                + "&viplvl=5&deviceinfo=android_"));
        // The device info varies by device, so only its prefix and the final parameter are
        // checked.
        assertTrue(url, url.endsWith("&language=zh_HK"));

        // The bridge's game info repeats the URL's values, with the role name in the same encoded
        // form.
        JSONObject info = new JSONObject(bridge(web).gameInfo());
        assertEquals("10001|s12|r77|" + roleName + "|5|twqmcs|zh_HK|fb|sig1|1700000000|app",
                String.join("|", info.getString("uid"), info.getString("serverCode"), info.getString("roleid"),
                        info.getString("roleName"), info.getString("viplvl"), info.getString("gameCode"),
                        info.getString("language"), info.getString("loginType"), info.getString("sign"),
                        info.getString("timestamp"), info.getString("fromType")));
        assertTrue(info.getString("deviceinfo").startsWith("android_"));
    }

    @Test
    public void clauseContentIsTheTermsText() {
        // The terms text starts with its heading line followed by the first numbered clause.
        assertTrue(SdkListener.getInstance().sdkClauseContent(game).startsWith("用戶協議\n1. "));
    }

    private static EfunCustomerServiceBean bean(String preUrl, String gameCode, String language) {
        EfunCustomerServiceBean bean = new EfunCustomerServiceBean();
        bean.setEfunUserId("10001");
        bean.setEfunServerCode("s12");
        bean.setEfunRoleId("r77");
        bean.setEfunRoleName("勇者 一號");
        bean.setEfunViplvl("5");
        bean.setEfunGameCode(gameCode);
        bean.setEfunLanguage(language);
        bean.setEfunCustomerServicePreUrl(preUrl);
        return bean;
    }

    /**
     * Looks up the JavaScript interface the page calls and casts it to the view's bridge type, so
     * tests can invoke close and gameInfo as the page would.
     */
    private static CustomServiceView.EfunAndroidJS bridge(WebView web) {
        return (CustomServiceView.EfunAndroidJS) shadowOf(web).getJavascriptInterface(CustomServiceView.EFUN_JS_ANDROID_SERVICE);
    }
}
