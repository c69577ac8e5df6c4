/*
 * Receives the answers of the pay hub's HTTP requests and turns each into a message on the pay
 * manager's current handler. A successful answer first fills the shared APPayHub fields (offer
 * name, rate, unit, count, country code) and hands the channel goods to existSaveToken, then sends
 * 8. Errors and unlisted result codes send 9, with the result message as obj and arg1 -1. Stopped
 * requests send 10.
 */
package com.tencent.midas.oversea.business.payhub;

import android.os.Message;

import com.tencent.midas.oversea.TestConfig;
import com.tencent.midas.oversea.business.APPayMananger;
import com.tencent.midas.oversea.comm.APAppDataInterface;
import com.tencent.midas.oversea.comm.APLog;
import com.tencent.midas.oversea.network.http.APBaseHttpAns;
import com.tencent.midas.oversea.network.http.IAPHttpAnsObserver;
import com.tencent.midas.oversea.network.modle.APOverSeaCommAns;
import com.tencent.midas.oversea.network.modle.APOverSeaInfoAns;

class PayHubAnsObserver implements IAPHttpAnsObserver{
  final APPayHub hub;
  PayHubAnsObserver(APPayHub h) {
    super();
    hub = h;
  }
	@Override
	public void onError(APBaseHttpAns baseAns) {
		Message msg = APPayMananger.singleton().getCurHandler().obtainMessage();
		msg.obj = baseAns.getResultMessage();
		msg.arg1 = -1;
		msg.what = 9;
		APPayMananger.singleton().getCurHandler().sendMessage(msg);
	}

	@Override
	public void onFinish(APBaseHttpAns baseAns) {
		int resultCode = baseAns.getResultCode();
		// A nonzero TestConfig.retCodeInfo replaces the server's result code, so any branch below
		// can be forced.
		if (TestConfig.retCodeInfo != 0) {
			resultCode = TestConfig.retCodeInfo;
			APLog.i("APHttpHandle", "TestConfig");
		}
		switch (resultCode) {
		case 0:
			// The cast must match the answer class built for the active CGI mode; a mismatch
			// throws ClassCastException here.
			if (APAppDataInterface.singleton().isNewCGI()) {
			    APOverSeaCommAns ans = (APOverSeaCommAns) baseAns;
			    hub.offer_name = ans.getOfferName();
			    hub.rate = ans.getRate();
			    hub.unit = ans.getUnit();
			    hub.count = ans.getCount();
			    hub.countryCode = ans.getCountryCode();
			    hub.existSaveToken(ans.getChannelGoods());
			} else {
				APOverSeaInfoAns ans = (APOverSeaInfoAns) baseAns;
                hub.offer_name = ans.getOfferName();
                hub.rate = ans.getRate();
                hub.unit = ans.getUnit();
                hub.count = ans.getCount();
                hub.countryCode = ans.getCountryCode();
                hub.existSaveToken(ans.getChannelGoods());
			}
			// Sent only after the hub fields are filled, so whoever handles 8 finds them set.
			APPayMananger.singleton().getCurHandler().sendEmptyMessage(8);
			break;
		case 1094:
		case 1099:
			// 1094 and 1099 act only for the "getkey" request; for any other request these codes
			// send no message at all.
			if (baseAns.getHttpReqKey().equals("getkey")) {
				APPayMananger.singleton().getCurHandler().sendEmptyMessage(2);
			}
			break;
		case 1018:
			APPayMananger.singleton().getCurHandler().sendEmptyMessage(1);
			break;
		default:
			Message msg = APPayMananger.singleton().getCurHandler().obtainMessage();
			msg.obj = baseAns.getResultMessage();
			msg.arg1 = -1;
			msg.what = 9;
			APPayMananger.singleton().getCurHandler().sendMessage(msg);
			break;
		}

	}

	@Override
	public void onStop(APBaseHttpAns baseAns) {
		APPayMananger.singleton().getCurHandler().sendEmptyMessage(10);
	}
}
