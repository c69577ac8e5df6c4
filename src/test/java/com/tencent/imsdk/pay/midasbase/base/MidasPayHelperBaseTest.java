/*
 * Uses a MidasFortumoPayHelper as the shared base to check two things: the pf string built from
 * login data, and the turning of Midas responses into IMSDK responses. The pf pieces are joined
 * with hyphens, and blank arguments fall back to fixed values and the login's openId.
 * changeMidasResp2IMRespInfo and convertResponseToIMSDKResponse give the same JSON for one
 * response. Only a null passed to changeMidasResp2IMRespInfo reaches the listener, as a system
 * error.
 */
package com.tencent.imsdk.pay.midasbase.base;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.pay.PayTestBase;
import com.tencent.imsdk.pay.api.IMPayListener2;
import com.tencent.imsdk.pay.entity.IMPayResponseInfo;
import com.tencent.imsdk.pay.midasbase.entity.MidasPayResponseBase;
import com.tencent.imsdk.pay.midasfortumo.MidasFortumoPayHelper;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.midas.oversea.api.APMidasResponse;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The Midas channels' shared rules: the pf string and turning Midas's responses into the listeners'. */
public class MidasPayHelperBaseTest extends PayTestBase {
    private final MidasPayHelperBase helper = new MidasFortumoPayHelper();

    @Test
    public void pfNamesTheChannelsTheLoginTheGameAndTheUser() {
        login();
        // Blank or null arguments become 2001, 2011, the login's openId and AppCode. The next call
        // passes r9, s9, tw, o1, which land after IEG_iTOP, after android, last, and just before
        // the last.
        assertEquals("IEG_iTOP-2001-android-2011-EF-0-" + IMLogin.getLoginResult().openId + "-AppCode", helper.getPF("", null, "", ""));
        assertEquals("IEG_iTOP-r9-android-s9-EF-0-o1-tw", helper.getPF("r9", "s9", "tw", "o1"));
    }

    @Test
    public void midasResponsesBecomeTheListenersResponses() throws Exception {
        final List<IMPayResponseInfo> heard = new ArrayList<>();
        helper.setPayListener2(new IMPayListener2() {
            @Override
            public void onPayCallBack(IMPayResponseInfo response) {
                heard.add(response);
            }
        });
        APMidasResponse midas = new APMidasResponse(APMidasResponse.PAID, "ok");
        midas.resultInerCode = "in";
        midas.billno = "b1";
        midas.realSaveNum = 60;
        midas.payChannel = "efun";
        midas.provideState = 1;
        midas.extendInfo = "ex";
        midas.payReserve1 = "p1";
        midas.payReserve2 = "p2";
        midas.payReserve3 = "p3";
        // PAID becomes resultCode 0 and payState 0, and every other field is copied under the same
        // name.
        JSONObject im = new JSONObject(helper.changeMidasResp2IMRespInfo(midas).toJSONString());
        assertEquals("{\"resultCode\":0,\"resultInerCode\":\"in\",\"resultMsg\":\"ok\",\"billno\":\"b1\",\"realSaveNum\":60,"
                + "\"payChannel\":\"efun\",\"payState\":0,\"provideState\":1,\"extendInfo\":\"ex\",\"payReserve1\":\"p1\","
                + "\"payReserve2\":\"p2\",\"payReserve3\":\"p3\"}", im.toString());
        assertEquals(im.toString(), ((MidasPayResponseBase) helper.convertResponseToIMSDKResponse(midas)).toJSONString());
        assertEquals(0, heard.size());

        // A null response still gives an object with resultCode 0 and tells the listener nothing,
        // whereas the null given to changeMidasResp2IMRespInfo reports IMErrorDef.SYSTEM to it.
        assertEquals(0, ((MidasPayResponseBase) helper.convertResponseToIMSDKResponse(null)).resultCode);
        assertEquals(0, heard.size());
        helper.changeMidasResp2IMRespInfo(null);
        assertEquals(IMErrorDef.SYSTEM, heard.get(0).resultCode);
    }
}
