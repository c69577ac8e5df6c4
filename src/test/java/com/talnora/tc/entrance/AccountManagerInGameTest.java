package com.talnora.tc.entrance;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.control.ThirdPlatformControl;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.tc.ui.view.AccountManagerInGameView;
import com.talnora.tc.util.res.drawable.EfunCheckLoginHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-game account manager the game opens with EfunUIFunction.startAccountManager. */
public class AccountManagerInGameTest extends LoginTestBase {
    private final FragmentActivity game = game();
    private final List<Integer> logouts = new ArrayList<>();
    /** The bind requests the login server got. */
    private final List<Map<String, String>> binds = new ArrayList<>();

    @Before
    public void countBinds() {
        server.route(null, "/login_bind.shtml", call -> {
            binds.add(call.params);
            return "{\"code\":\"1000\",\"message\":\"綁定成功\"}";
        });
    }

    @After
    public void forgetTheLinks() {
        ThirdPlatformControl.instance().setOfficialWebsiteBean(null);
        ThirdPlatformControl.instance().setBahaWebsiteBean(null);
        ThirdPlatformControl.instance().setFbWebsiteBean(null);
    }

    @Test
    public void linksOpenTheSwitchUrlElseTheSettingAndBackCloses() {
        EfunCheckLoginHelper.checkManagerFunctions("[{\"buttonKey\":\"officialWebsite\",\"status\":\"1\",\"remark\":\"http://www.game.example/news\"},"
                + "{\"buttonKey\":\"bahaWebsite\",\"status\":\"1\",\"remark\":\"\"},{\"buttonKey\":\"fbWebsite\",\"status\":\"1\",\"remark\":\"\"}]");
        AccountManagerInGameView view = open("efun");
        view.getGuanWang().performClick();
        assertEquals("http://www.game.example/news", opened());
        view.getBaha().performClick();
        assertEquals("http://forum.game.example/baha/twqmcs", opened());
        view.getFacebook().performClick();
        assertEquals("http://fans.game.example/twqmcs", opened());
        view.getBackIV().performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logouts.isEmpty());
    }

    @Test
    public void logoutClearsTheSessionSignsOutOfFacebookAndTellsTheGame() {
        EfunUiHelper.saveLoginSign(game, "sig");
        AccessToken.setCurrentAccessToken(game, new AccessToken("token", "fb1"));
        open("fb").getLogout().performClick();
        assertEquals("|", EfunUiHelper.getLoginType(game) + "|" + EfunUiHelper.getLoginSign(game));
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("[0]", logouts.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bindIsOfferedAndRunByTheSavedLoginType() {
        assertNull(open("efun").getBindAccount().getParent());
        assertNull(open("eapp").getBindAccount().getParent());

        open("mac").getBindAccount().performClick();
        idle(5);
        assertTrue(binds.isEmpty());

        addAccount("com.facebook.auth.login", "fb1001");
        open("fb").getBindAccount().performClick();
        waitUntil(() -> !binds.isEmpty());
        assertBind("fb", "fb1001");
        // a bind result the game passes on from its onActivityResult goes the same way
        EfunUIFunction.onLoginActivityResult(game, 4033, 1003, new Intent().putExtra("data", "fb1002"));
        waitUntil(() -> !binds.isEmpty());
        assertBind("fb", "fb1002");

        addAccount("com.google", "player@gmail.com");
        open("google").getBindAccount().performClick();
        waitUntil(() -> !binds.isEmpty());
        assertBind("google", EfunStringUtil.toMd5("player@gmail.com", false));
        assertEquals("true", EfunUiHelper.getBindStartType(game));
    }

    private AccountManagerInGameView open(String loginType) {
        EfunUiHelper.saveLoginType(game, loginType);
        EfunUIFunction.startAccountManager(game, logouts::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return find(decor(dialog), AccountManagerInGameView.class);
    }

    private String opened() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private void assertBind(String thirdPlate, String id) {
        Map<String, String> bind = binds.remove(0);
        assertEquals(thirdPlate + ":" + id, bind.get("thirdPlate") + ":" + bind.get("thirdPlateId"));
        assertTrue(binds.isEmpty());
    }
}
