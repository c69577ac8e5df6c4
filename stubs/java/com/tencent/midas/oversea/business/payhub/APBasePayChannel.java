/*
 * Stand-in for the Midas billing SDK's payhub channel base: a channel pays an ordered bill (mBillNo)
 * for the goods (mGoodsItem) and sends its result to the UI handler: 55 paid, 30 cancelled, 56
 * failed (obj: the message).
 */
package com.tencent.midas.oversea.business.payhub;

import android.app.Activity;
import android.os.Handler;

import com.tencent.midas.oversea.api.request.APMidasBaseRequest;
import com.tencent.midas.oversea.business.APPayMananger;

import org.json.JSONObject;

public abstract class APBasePayChannel {
    protected String mBillNo;
    protected APMidasBaseRequest.MpInfo mGoodsItem;

    /** Whether Midas orders a bill before the channel pays. */
    protected boolean needOrder() {
        return true;
    }

    public abstract void pay(Activity act, JSONObject paras);

    public Handler getUIHandler() {
        return APPayMananger.singleton().getCurHandler();
    }
}
