/*
 * Receives Fortumo payment status through the Midas receiver base. When payState is 0, it sends
 * the converted response to each pay listener that a new MidasFortumoPayHelper returns, wrapping
 * the dispatch in a success stat event.
 */
package com.tencent.imsdk.pay.midasfortumo;

import android.content.Context;

import com.tencent.imsdk.stat.innerapi.IMInnerStat;
import com.tencent.midas.oversea.api.APMidasResponse;
import com.tencent.midas.oversea.business.payhub.fortumo.APPaymentStatusReceiver;

public class FortumoPaymentStatusReceiver extends APPaymentStatusReceiver{
    
    protected static String CUSTOM_PERMISSION = "com.tencent.midas.oversea2.permission.PAYMENT_BROADCAST_PERMISSION";

	public void MidasPayCallBack(Context context, APMidasResponse resp) {
		//payState == 0 时回调
		if(resp.payState == 0){
			// Other payState values reach no listener and record no stat event. The listeners are
			// read from a freshly created helper instance.
			MidasFortumoPayHelper helper = new MidasFortumoPayHelper();
			IMInnerStat.getInstance().trackEvent("midas callback", "success", null);
			
			if(helper.getPayListener() != null)
			{
				helper.getPayListener().onPayCallBack(helper.changeMidasResp2IMRespInfo(resp));
			}
			if(helper.getPayListener2() != null)
			{
				helper.getPayListener2().onPayCallBack(helper.changeMidasResp2IMRespInfo(resp));
			}
			if(helper.getPayExtendListener() != null)
			{
				helper.getPayExtendListener().onPayCallBack(helper.convertResponseToIMSDKResponse(resp));
			}
			
			IMInnerStat.getInstance().endEvent("success", null);
		}
	}

}
