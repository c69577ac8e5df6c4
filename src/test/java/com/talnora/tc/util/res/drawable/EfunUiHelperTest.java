/*
 * Checks rules the login depends on: how a JSON login reply becomes LoginParameters, what
 * decryptEfunData gives for text that was never encrypted, and how EfunUserLoginCmd moves to its
 * spare URL when the preferred host throws. It uses LoginTestBase's server, whose routes answer by
 * host and path, and its run, which executes a command and returns the reply.
 */
package com.talnora.tc.util.res.drawable;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.tc.ui.LoginTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules the login rests on: the login reply's parsing, the stored-account cipher, the spare-URL fallback. */
public class EfunUiHelperTest extends LoginTestBase {

    @Test
    public void loginReplyParsesAndEmptyFieldsBecomeNull() {
        // Numeric strings become typed fields: "10001" becomes a Long user id and the millisecond
        // timestamp becomes a Long.
        LoginParameters p = EfunUiHelper.StrToLoginParameters(
                "{\"code\":\"1000\",\"message\":\"ok\",\"sign\":\"ab\",\"timestamp\":\"1700000000000\",\"userid\":\"10001\"}");
        assertEquals("1000", p.getCode());
        assertEquals(Long.valueOf(10001), p.getUserId());
        assertEquals(Long.valueOf(1700000000000L), p.getTimestamp());
        // A failed reply with an empty message leaves both message and user id null, so callers
        // must test for null rather than empty text.
        LoginParameters failed = EfunUiHelper.StrToLoginParameters("{\"code\":\"1001\",\"message\":\"\"}");
        assertNull(failed.getMessage());
        assertNull(failed.getUserId());
        // An empty reply gives no parameters object at all.
        assertNull(EfunUiHelper.StrToLoginParameters(""));
        // The two-argument form returns null for a reply that holds only a code.
        assertNull(EfunUiHelper.StrToLoginParameters("{\"code\":\"1000\"}", "fb"));
    }

    /** The encrypted round trip is LoginScreenTest's (the account login saves it); this is the other branch. */
    @Test
    public void storedDataThatIsNotEncryptedReadsAsEmpty() {
        assertEquals("", EfunCipher.decryptEfunData("not encrypted"));
    }

    @Test
    public void commandFallsBackToTheSpareUrlWhenThePreferredFails() throws Exception {
        // Every call to the preferred host's login path throws, so the command only gets an answer
        // if it goes on to the spare host.
        server.route("down.game.example", "/login_login.shtml", call -> {
            throw new IllegalStateException("preferred host is down");
        });
        EfunUserLoginCmd cmd = new EfunUserLoginCmd(app, "nobody", "pw", "", "");
        cmd.setPreferredUrl("http://down.game.example/");
        cmd.setSparedUrl("http://login.game.example/");
        // Code 1003 can only have come from the spare host, since the preferred one never answers.
        assertEquals("1003", run(cmd).getString("code"));
    }
}
