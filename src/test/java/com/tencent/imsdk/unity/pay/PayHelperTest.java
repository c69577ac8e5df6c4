/*
 * Runs the static PayHelper bridge end to end, reading Unity's answers from the recorded messages
 * and purchases from the billing client's launched list. After initialize with both channels, pay
 * goes through MidasEfun. A purchase is paid only when the billing client was told to pay the next
 * one; otherwise Unity hears resultCode 2. A missing login, role data or icon gives one error and
 * no launch. Extend calls answer with the given tag before a bar, and a Fortumo billed broadcast
 * reaches the game's listeners.
 */
package com.tencent.imsdk.unity.pay;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.pay.PayTestBase;
import com.tencent.midas.oversea.api.APMidasPayAPI;
import com.tencent.midas.oversea.business.payhub.fortumo.APPaymentStatusReceiver;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Unity pay bridge as the game calls it, with the Midas channels MidasEfun and MidasFortumo. */
public class PayHelperTest extends PayTestBase {

    /**
     * Channel setup is posted to the pay thread, so drainPay waits for it before the test
     * continues.
     */
    private void initialize() throws Exception {
        assertTrue(PayHelper.initialize("[\"MidasEfun\",\"MidasFortumo\"]", "gp-key"));
        drainPay();
    }

    /** A game-currency order of gem60 for the role, with more extend keys. */
    private static String order(String... extend) throws Exception {
        // The extend holds the role keys that MidasEfun needs to build the extras. The extra
        // arguments add keys such as showChannel.
        return new JSONObject().put("appId", "1450").put("openId", "o1").put("zoneId", "1").put("resId", "ic_launcher")
                .put("productID", "gem60").put("extend", role(extend)).toString();
    }

    @Test
    public void initializeSetsUpTheChannelsAndSettingsReachMidas() throws Exception {
        initialize();
        // Only a channel passed to initialize can be chosen; an unknown name returns false.
        assertTrue(PayHelper.unitySetChannel("MidasFortumo"));
        assertFalse(PayHelper.unitySetChannel("MidasNone"));
        PayHelper.unitySetEnv("test");
        PayHelper.unitySetIDC("hk");
        PayHelper.unitySetDebugLog(true);
        // Env, IDC and log settings are posted to the pay thread, so they can be read from the
        // Midas singleton only after the drain.
        drainPay();
        APMidasPayAPI midas = APMidasPayAPI.singleton();
        assertEquals("test hk true", midas.getEnv() + " " + midas.getReleaseIDC() + " " + midas.isLogEnable());
        // Malformed channel JSON makes initialize return false.
        assertFalse(PayHelper.initialize("[MidasEfun", "gp-key"));
    }

    @Test
    public void payGoesThroughMidasToTheWalletAndPaysOnlyWhenGooglePlayDoes() throws Exception {
        initialize();
        login();
        PayHelper.pay(order());
        JSONObject unpaid = new JSONObject(unity("OnPay"));
        // Without payNextPurchase the purchase is not paid, so Unity hears resultCode 2 and
        // payState 2 on the efun channel, yet the product is still launched.
        assertEquals("2 2 efun", unpaid.getInt("resultCode") + " " + unpaid.getInt("payState") + " " + unpaid.getString("payChannel"));
        BillingClient.payNextPurchase();
        PayHelper.pay(order());
        JSONObject paid = new JSONObject(unity("OnPay"));
        assertEquals("0 0", paid.getInt("resultCode") + " " + paid.getInt("payState"));
        // The paid order gets a bill number starting with AP, and the launched list shows both
        // attempts.
        assertTrue(paid.getString("billno"), paid.getString("billno").startsWith("AP"));
        assertEquals(Arrays.asList("gem60", "gem60"), BillingClient.launched());
    }

    @Test
    public void noPlayerOrNoRoleGetsTheErrorWithoutAPurchase() throws Exception {
        initialize();
        PayHelper.pay(order());
        JSONObject noPlayer = new JSONObject(unity("OnPay"));
        // Without a login, and again with a role that has only roleId, the request cannot be
        // built, and Unity hears -1 with "request is null".
        assertEquals("-1 request is null", noPlayer.getInt("resultCode") + " " + noPlayer.getString("resultMsg"));
        login();
        PayHelper.pay(new JSONObject(order()).put("extend", "{\"roleId\":\"r1\"}").toString());
        JSONObject refused = new JSONObject(unity("OnPay"));
        assertEquals("-1 request is null", refused.getInt("resultCode") + " " + refused.getString("resultMsg"));
        // idle(5) gives any late second answer or purchase time to appear; none may.
        idle(5);
        assertTrue(UnityPlayer.messages().isEmpty());
        assertEquals(Collections.emptyList(), BillingClient.launched());
    }

    @Test
    public void extendFormsAnswerTheCallbackWithTheTag() throws Exception {
        initialize();
        login();
        String request = new JSONObject().put("offerId", "1450").put("openId", "o1").put("resId", "ic_launcher").put("productid", "gem60")
                .put("extras", "roleId=r1&roleName=小明&roleLevel=9&serverId=s1").toString();
        PayHelper.payExtend(7, request, "OnPayExtend");
        // The extend form puts "7|" before the answer and reports resultCode 2, since no purchase
        // was set to pay.
        assertTrue(unity("OnPayExtend").startsWith("7|{\"resultCode\":2,"));
        assertEquals(Collections.singletonList("gem60"), BillingClient.launched());

        PayHelper.prepareExtend(request);
        PayHelper.prepareExtend(request, true, "OnUpdate");
        JSONObject update = new JSONObject(unity("OnUpdate"));
        // The prepare with a callback answers IMErrorDef.SUCCESS with an empty info list; the one
        // without a callback sends no OnUpdate message.
        assertEquals(IMErrorDef.SUCCESS + " []", update.getInt("retCode") + " " + update.getString("info"));

        PayHelper.getMpExtend(8, request, "OnMp");
        String mp = unity("OnMp");
        // getMpExtend's resultMsg is itself JSON text, which holds product_list.
        assertTrue(mp, mp.startsWith("8|") && new JSONObject(new JSONObject(mp.substring(2)).getString("resultMsg")).has("product_list"));
        PayHelper.getProductExtend(9, "[{\"productid\":\"gem60\"}]", "OnProduct");
        // Product info comes as a JSON array string in retMsg, after the "9|" tag.
        JSONObject product = new JSONArray(new JSONObject(unity("OnProduct").substring(2)).getString("retMsg")).getJSONObject(0);
        assertEquals("gem60 TWD", product.getString("productid") + " " + product.getString("currency_type"));
        PayHelper.ujoySkuExtend(10, "{}", "OnSku");
        // An empty object as request makes the sku call answer IMErrorDef.SYSTEM with a message
        // starting "getProductExtend need one".
        assertTrue(unity("OnSku").startsWith("10|{\"retCode\":" + IMErrorDef.SYSTEM + ",\"retMsg\":\"getProductExtend need one"));

        PayHelper.restore("gem60");
        PayHelper.unityPrepare(order());
        PayHelper.getSku(order());
        // unityPrepare sets the listener that answers Unity, so the later getSku answer carries
        // the product list in resultMsg.
        assertEquals("[{\"productid\":\"gem60\"}]", new JSONObject(unity("OnSku")).getString("resultMsg"));
        // The first 11 characters of LogConfig.ini are exactly "EnableLog=1".
        assertEquals("EnableLog=1", PayHelper.readAllText("LogConfig.ini").substring(0, 11));
    }

    @Test
    public void prepareSetsTheListenerThatAnswersUnity() throws Exception {
        initialize();
        login();
        PayHelper.unityPrepare(order());
        PayHelper.getSku(order());
        assertEquals("[{\"productid\":\"gem60\"}]", new JSONObject(unity("OnSku")).getString("resultMsg"));
    }

    @Test
    public void skuQueryBeforeLoginGetsTheError() throws Exception {
        initialize();
        PayHelper.restore("gem60");
        PayHelper.getSku(order());
        JSONObject refused = new JSONObject(unity("OnSku"));
        // Before login, getSku answers IMErrorDef.SYSTEM with "request is null".
        assertEquals(IMErrorDef.SYSTEM + " request is null", refused.getInt("resultCode") + " " + refused.getString("resultMsg"));
    }

    @Test
    public void anOrderThatCannotBeBuiltGetsOneErrorAndIsNotSent() throws Exception {
        initialize();
        login();
        JSONObject noIcon = new JSONObject(order());
        // Without resId the order cannot be built: Unity hears IMErrorDef.SYSTEM once, and nothing
        // is launched.
        noIcon.remove("resId");
        PayHelper.pay(noIcon.toString());
        assertEquals(IMErrorDef.SYSTEM, new JSONObject(unity("OnPay")).getInt("resultCode"));
        idle(5);
        assertTrue(UnityPlayer.messages().isEmpty());
        assertEquals(Collections.emptyList(), BillingClient.launched());
    }

    @Test
    public void fortumoBroadcastReachesTheGamesListeners() throws Exception {
        // Only the Fortumo channel is set up, with no login, and pay first answers resultCode 2.
        assertTrue(PayHelper.initialize("[\"MidasFortumo\"]", "gp-key"));
        PayHelper.pay(order());
        assertEquals(2, new JSONObject(unity("OnPay")).getInt("resultCode"));
        Intent status = new Intent(APPaymentStatusReceiver.ACTION).setPackage(app.getPackageName());
        // A status of 1 makes no answer. Only STATUS_BILLED with bill number fm1 gives resultCode
        // 0, payState 0 and channel fortumo, and just once.
        app.sendBroadcast(status.putExtra(APPaymentStatusReceiver.EXTRA_STATUS, 1));
        app.sendBroadcast(new Intent(status).putExtra(APPaymentStatusReceiver.EXTRA_STATUS, APPaymentStatusReceiver.STATUS_BILLED)
                .putExtra(APPaymentStatusReceiver.EXTRA_BILL_NO, "fm1"));
        JSONObject billed = new JSONObject(unity("OnPay"));
        assertEquals("0 0 fm1 fortumo", billed.getInt("resultCode") + " " + billed.getInt("payState") + " "
                + billed.getString("billno") + " " + billed.getString("payChannel"));
        idle(5);
        assertTrue(UnityPlayer.messages().isEmpty());
    }

    @Test
    public void efunwapPaysWithoutAnOrder() throws Exception {
        initialize();
        login();
        BillingClient.payNextPurchase();
        PayHelper.pay(order("showChannel", "efunwap"));
        JSONObject paid = new JSONObject(unity("OnPay"));
        // An efunwap payment succeeds with an empty bill number.
        assertEquals("0 efunwap ", paid.getInt("resultCode") + " " + paid.getString("payChannel") + " " + paid.getString("billno"));
    }
}
