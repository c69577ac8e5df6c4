/*
 * Stand-in for the Midas billing SDK's Fortumo payment status receiver. Fortumo's service tells a
 * carrier-billed payment's state by the broadcast ACTION (senders need CUSTOM_PERMISSION) with
 * EXTRA_STATUS (STATUS_BILLED: paid) and EXTRA_BILL_NO; it becomes a pay response for
 * MidasPayCallBack (payState 0: paid).
 */
package com.tencent.midas.oversea.business.payhub.fortumo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.midas.oversea.api.APMidasResponse;

public class APPaymentStatusReceiver extends BroadcastReceiver {
    public static final String ACTION = "mp.info.PAYMENT_STATUS_CHANGED";
    public static final String EXTRA_STATUS = "billing_status";
    public static final String EXTRA_BILL_NO = "message_id";
    public static final int STATUS_BILLED = 2;
    protected static String CUSTOM_PERMISSION = "com.tencent.midas.oversea2.permission.PAYMENT_BROADCAST_PERMISSION";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean billed = intent.getIntExtra(EXTRA_STATUS, 0) == STATUS_BILLED;
        APMidasResponse response = billed ? new APMidasResponse(APMidasResponse.PAID, "")
                : new APMidasResponse(APMidasResponse.ERROR, "not billed");
        response.billno = String.valueOf(intent.getStringExtra(EXTRA_BILL_NO));
        response.payChannel = "fortumo";
        MidasPayCallBack(context, response);
    }

    public void MidasPayCallBack(Context context, APMidasResponse response) {
    }
}
