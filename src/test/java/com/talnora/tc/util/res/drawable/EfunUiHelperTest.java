package com.talnora.tc.util.res.drawable;

import android.content.Context;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EfunUiHelperTest {

    @Test
    public void loginReplyParsesAndEmptyFieldsBecomeNull() {
        LoginParameters p = EfunUiHelper.StrToLoginParameters(
                "{\"code\":\"1000\",\"message\":\"ok\",\"sign\":\"ab\",\"timestamp\":\"1700000000000\",\"userid\":\"10001\"}");
        assertEquals("1000", p.getCode());
        assertEquals(Long.valueOf(10001), p.getUserId());
        assertEquals(Long.valueOf(1700000000000L), p.getTimestamp());
        LoginParameters failed = EfunUiHelper.StrToLoginParameters("{\"code\":\"1001\",\"message\":\"\"}");
        assertNull(failed.getMessage());
        assertNull(failed.getUserId());
        assertNull(EfunUiHelper.StrToLoginParameters(""));
        assertNull(EfunUiHelper.StrToLoginParameters("{\"code\":\"1000\"}", "fb"));
    }

    @Test
    public void savedAccountIsEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        EfunUiHelper.saveAccountInfo(context, "player", "pass1234");
        assertArrayEquals(new String[] {"player", "pass1234"}, EfunUiHelper.getAccountInfo(context));
        String stored = context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored, stored.contains("pass1234"));
        assertEquals("", EfunCipher.decryptEfunData("not encrypted"));
    }

    @Test
    public void commandFallsBackToTheSpareUrlWhenThePreferredFails() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        try {
            server.route("down.game.example", "/login_login.shtml", new StandInServer.Endpoint() {
                @Override
                public String answer(StandInServer.Call call) {
                    throw new IllegalStateException("preferred host is down");
                }
            });
            EfunUserLoginCmd cmd = new EfunUserLoginCmd(RuntimeEnvironment.getApplication(), "nobody", "pw", "", "");
            cmd.setPreferredUrl("http://down.game.example/");
            cmd.setSparedUrl("http://login.game.example/");
            cmd.execute();
            assertEquals("1003", new JSONObject(cmd.getResponse()).getString("code"));
        } finally {
            server.stop();
        }
    }
}
