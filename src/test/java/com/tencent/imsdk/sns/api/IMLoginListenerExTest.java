/*
 * Registers an anonymous IMLoginListenerEx, then performs a login, a bind-info query and a logout.
 * It checks that the listener heard them in that order, with channel Efun and user 10001. The
 * listener is held statically by IMLogin, so the After method clears it for later tests.
 */
package com.tencent.imsdk.sns.api;

import com.talnora.tc.ui.LoginTestBase;
import com.talnora.twqmcs.MainActivity2;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.base.IMLoginBindResult;
import com.tencent.imsdk.sns.base.IMLoginResult;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The game's IMSDK login listener, a subclass of IMLoginListenerEx, hears the login, bind info and logout. */
public class IMLoginListenerExTest extends LoginTestBase {
    private final List<String> heard = new ArrayList<>();

    @After
    public void forgetListener() {
        IMLogin.setListener(null);
    }

    @Test
    public void gameListenerHearsLoginBindInfoAndLogout() {
        IMLogin.setListener(new IMLoginListenerEx() {
            public void onLogin(IMLoginResult result) {
                heard.add("login " + result.retCode + " " + result.channelUserId);
            }

            public void onGetBindInfo(IMLoginBindResult result) {
                heard.add("bind " + result.channel + " " + result.channelUserId);
            }

            public void onLogout(IMResult result) {
                heard.add("logout " + result.retCode);
            }
        });
        imsdkLogin(Robolectric.buildActivity(MainActivity2.class).setup().get(), 10001L, null);
        IMLogin.getBindInfo();
        IMLogin.logout(ignored());
        // Nothing waits before this check, so all three callbacks must have run by the time logout
        // returns.
        assertEquals("[login 1 10001, bind Efun 10001, logout 1]", heard.toString());
    }
}
