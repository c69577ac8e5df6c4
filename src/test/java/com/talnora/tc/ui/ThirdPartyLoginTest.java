/*
 * Checks each third-party login path from the login pager, and the avatar URL that a login result
 * carries. Facebook and Google read device accounts added through the shadow AccountManager.
 * Facebook runs FacebookActivity, whose result facebookAnswers hands back to the page. The Baha
 * path loads a login page in a WebView and finishes when the WebView client is handed the server's
 * redirect. The platform-app path is request 27 on the page's own SdkManager. The avatar test
 * sends requests 30 and 23 from a bare game activity. It compares the URL picked from the current
 * AccessToken, saved Facebook data, the server and the default.
 */
package com.talnora.tc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logins through Facebook, Google, Baha and the platform app, and the avatar each login looks up. */
public class ThirdPartyLoginTest extends LoginTestBase {
    /**
     * The icon expected when no better avatar is found, as for Google login and after the saved
     * Facebook icon is emptied.
     */
    private static final String DEFAULT_ICON = "http://res.game.example/icon/default_icon.png";

    @Test
    public void facebookLoginSignsInWithTheDevicesFacebookUser() {
        // The device account of this type supplies fb2001, the Facebook id the result must carry.
        addAccount("com.facebook.auth.login", "fb2001");
        PageContainer page = openLoginScreen();
        loginView(page).getLoginPager().getFb().performClick();
        facebookAnswers(page);

        LoginParameters result = result();
        // Third-party success reports 1006, not the 1000 of an account login.
        assertEquals("1006", result.getCode());
        assertEquals("fb", result.getLoginType());
        assertEquals("fb2001", result.getFbId());
        // Only the prefix up to hashcode= is compared: the fb id and the 300x300 size.
        assertTrue(result.getUserIconUrl(), result.getUserIconUrl()
                .startsWith("http://graph.facebook.example/fb2001/picture?width=300&height=300&hashcode="));
        assertTrue(page.isFinishing());
    }

    @Test
    public void googleLoginSignsInWithTheDevicesGoogleAccount() {
        addAccount("com.google", "Player@mail.example");
        PageContainer page = openLoginScreen();
        loginView(page).getLoginPager().getGoogle().performClick();

        LoginParameters result = result();
        assertEquals("1006", result.getCode());
        assertEquals("google", result.getLoginType());
        assertEquals(EfunStringUtil.toMd5("player@mail.example", false), result.getThirdPlateId());
        assertEquals(DEFAULT_ICON, result.getUserIconUrl());
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutADeviceAccountFacebookAndGoogleSendNothing() {
        // With no device accounts, Facebook still runs its activity but yields no result, and
        // Google shows a toast.
        PageContainer page = openLoginScreen();
        loginView(page).getLoginPager().getFb().performClick();
        facebookAnswers(page);
        loginView(page).getLoginPager().getGoogle().performClick();
        assertEquals("此裝置沒有Google帳號", waitForToast());
        idle(20);
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void bahaLoginGoesThroughTheBahaLoginPage() throws Exception {
        PageContainer page = openLoginScreen();
        loginView(page).getLoginPager().getBaha().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = find(decor(dialog), WebView.class);
        // The dialog's WebView opens the login page with the game's consumer key in the query.
        assertEquals("http://baha.game.example/login?consumerKey=twqmcs-baha-consumer", shadowOf(web).getLastLoadedUrl());
        // the player signs in on that page; the page redirects to the callback, which the WebView hands on
        HttpURLConnection post = (HttpURLConnection) new URL("http://baha.game.example/login").openConnection();
        // Redirects are not followed, so the 302's Location header, the callback, can be read and
        // handed to the WebView client by hand.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("consumerKey=twqmcs-baha-consumer&uid=Gamer7&password=pw".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // The callback closes the dialog and finishes the login, and the uid comes back
        // lower-cased: Gamer7 becomes gamer7.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location"));

        assertFalse(dialog.isShowing());
        LoginParameters result = result();
        assertEquals("baha", result.getLoginType());
        assertEquals("gamer7", result.getThirdPlateId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void platformAppLoginLogsInAsEappOrShowsTheError() throws Exception {
        String playerId = register("plat1");
        PageContainer page = openLoginScreen();
        // An unknown id, 999, gives an error toast and leaves the page open, so the same page can
        // retry with the registered id.
        platformLogin(page, "999");
        assertEquals("平台App登入失敗，請重新登入", waitForToast());
        assertFalse(page.isFinishing());

        platformLogin(page, playerId);
        LoginParameters result = result();
        assertEquals("eapp", result.getLoginType());
        // The result's user id is compared as text with the id that register returned.
        assertEquals(playerId, String.valueOf(result.getUserId()));
        assertTrue(page.isFinishing());
    }

    @Test
    public void avatarIsTheFacebookPictureElseTheSavedOneElseTheServersElseTheDefault() throws Exception {
        Activity game = game();
        String userId = register("icon1");
        String serverIcon = "http://res.game.example/icon/" + userId + "_small.png";
        addAccount("com.facebook.auth.login", "fb3001");
        // With the fb3001 device account and a current token for it, request 30 with name and
        // password returns the Facebook picture.
        AccessToken.setCurrentAccessToken(app, new AccessToken("token", "fb3001"));
        String picture = icon(game, 30, "icon1", "secret1");
        assertTrue(picture, picture.startsWith("http://graph.facebook.example/fb3001/picture?width=300"));

        // A token for another id, or no token, falls back to the server's icon for this user,
        // res.game.example/icon/<userId>_small.png.
        AccessToken.setCurrentAccessToken(app, new AccessToken("token", "fb-gone"));
        assertEquals(serverIcon, icon(game, 30, "icon1", "secret1"));
        AccessToken.setCurrentAccessToken(app, null);
        assertEquals(serverIcon, icon(game, 30, "icon1", "secret1"));

        // Request 23 works from saved data: with this name and business id saved it gives the same
        // picture, and with the saved icon URL emptied, the default.
        EfunUiHelper.saveUserName(game, "fb3001");
        EfunUiHelper.saveFbBusinessId(game, "bid_fb3001");
        assertEquals(picture, icon(game, 23));
        EfunUiHelper.saveFbIconUrl(game, "");
        assertEquals(DEFAULT_ICON, icon(game, 23));
    }

    private static void platformLogin(PageContainer page, String playerId) {
        // Unlike request(), this goes through the page's own SdkManager, with the player id as the
        // only value.
        SdkManager.Request request = new SdkManager.Request();
        request.setRequestType(27);
        request.setContentValues(new String[] {playerId});
        page.getSdkManager().sdkRequest(page, request);
    }

    private String icon(Activity game, int type, String... values) throws Exception {
        // Clearing first is needed because result() asserts exactly one entry, and each call adds
        // one.
        results.clear();
        request(game, type, values);
        return result().getUserIconUrl();
    }
}
