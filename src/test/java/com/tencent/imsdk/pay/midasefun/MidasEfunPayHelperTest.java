/*
 * Exercises the two ways MidasEfunPayHelper fills a Midas game request. convertExtra takes the
 * role JSON from the request's extend and joins roleId, roleName, roleLevel and serverId with the
 * logged-in user id into the extras query string. It also sets the pay channel from showChannel.
 * convertRequestInfoToGame reads a whole request JSON and appends the user id to the extras given.
 * Both return null when data is missing, as with no login, an empty serverId, empty extend or no
 * extras.
 */
package com.tencent.imsdk.pay.midasefun;

import com.tencent.imsdk.pay.PayTestBase;
import com.tencent.imsdk.pay.entity.IMPayRequestInfo;
import com.tencent.midas.oversea.api.request.APMidasGameRequest;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Efun channel's Midas requests: the extras the payhub channel reads, the channel chosen, and the refusals. */
public class MidasEfunPayHelperTest extends PayTestBase {
    private final MidasEfunPayHelper helper = new MidasEfunPayHelper();

    /**
     * Presets os_efun and gem60 so the tests show whether convertExtra replaces or blanks them.
     */
    private APMidasGameRequest classic(String extend) throws Exception {
        IMPayRequestInfo info = new IMPayRequestInfo();
        info.extend = extend;
        APMidasGameRequest request = new APMidasGameRequest();
        request.mpInfo.payChannel = "os_efun";
        request.mpInfo.productid = "gem60";
        return helper.convertExtra(request, info);
    }

    private static String extend(String... pairs) throws Exception {
        JSONObject json = new JSONObject().put("resId", "ic_launcher").put("productid", "gem60");
        for (int i = 0; i < pairs.length; i += 2) {
            json.put(pairs[i], pairs[i + 1]);
        }
        return json.toString();
    }

    @Test
    public void classicPayBuildsTheExtrasFromTheRoleAndTheUser() throws Exception {
        login();
        APMidasGameRequest request = classic(role("showChannel", "efunwap"));
        assertEquals("roleId=r1&roleName=小明&roleLevel=9&serverId=s1&userid=10001", request.extras);
        assertEquals("efunwap gem60", request.mpInfo.payChannel + " " + request.mpInfo.productid);
        request = classic(role("showChannel", "ALL"));
        // showChannel ALL leaves both the channel and the product id empty.
        assertEquals("/", request.mpInfo.payChannel + "/" + request.mpInfo.productid);
        // An empty serverId is enough to refuse the request, even with the other role keys
        // present.
        assertNull(classic("{\"roleId\":\"r1\",\"roleName\":\"小明\",\"roleLevel\":\"9\",\"serverId\":\"\"}"));
        assertNull(classic(""));
    }

    @Test
    public void extendPayAppendsTheUserAndKeepsTheChannelAsked() throws Exception {
        helper.init(game, "");
        // Before login there is no user id to append, so the request is refused.
        assertNull(helper.convertRequestInfoToGame(extend("extras", "roleId=r1")));
        login();
        APMidasGameRequest request = helper.convertRequestInfoToGame(extend("extras", "roleId=r1", "payChannel", "efunwap"));
        assertEquals("roleId=r1&userid=10001 efunwap gem60", request.extras + " " + request.mpInfo.payChannel + " " + request.mpInfo.productid);
        // A request without payChannel still comes out with efunwap.
        assertEquals("efunwap", helper.convertRequestInfoToGame(extend("extras", "roleId=r1")).mpInfo.payChannel);
        request = helper.convertRequestInfoToGame(extend("extras", "roleId=r1", "payChannel", "all"));
        assertEquals("/", request.mpInfo.payChannel + "/" + request.mpInfo.productid);
        assertNull(helper.convertRequestInfoToGame(extend()));
    }
}
