/*
 * Stand-in for the Midas billing SDK's payhub: one pay. The request's channel ("os_" left off)
 * names the channel class business.payhub.<channel>.APPay; without one (Midas's own channels, or
 * "" for the player's choice) the pay is not made and answers cancelled. Otherwise the hub asks the
 * offer's information (its observer answers with message 8), orders a bill number when the channel
 * needs one and hands the pay to the channel, whose result message becomes the pay response.
 */
package com.tencent.midas.oversea.business.payhub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.midas.oversea.api.APMidasResponse;
import com.tencent.midas.oversea.api.IAPMidasPayCallBack;
import com.tencent.midas.oversea.api.request.APMidasBaseRequest;
import com.tencent.midas.oversea.api.request.APMidasGameRequest;
import com.tencent.midas.oversea.business.APPayMananger;
import com.tencent.midas.oversea.comm.APAppDataInterface;
import com.tencent.midas.oversea.comm.APDataInterface;
import com.tencent.midas.oversea.comm.APLog;
import com.tencent.midas.oversea.network.modle.APOverSeaCommAns;
import com.tencent.midas.oversea.network.modle.APOverSeaInfoAns;

import org.json.JSONObject;

public class APPayHub implements Handler.Callback {
    private static int orders;
    public String offer_name;
    public String rate;
    public String unit;
    public String count;
    public String countryCode;
    private APMidasBaseRequest.MpInfo goods;
    private final Activity activity;
    private final APMidasBaseRequest request;
    private final IAPMidasPayCallBack callBack;
    private final APBasePayChannel channel;
    private final String channelName;

    private APPayHub(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack, APBasePayChannel channel, String channelName) {
        this.activity = activity;
        this.request = request;
        this.callBack = callBack;
        this.channel = channel;
        this.channelName = channelName;
    }

    public static void pay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        if (request == null) {
            callBack.MidasPayCallBack(new APMidasResponse(APMidasResponse.ERROR, "request is null"));
            return;
        }
        String name = request.mpInfo.payChannel.replaceFirst("^os_", "");
        try {
            APBasePayChannel channel = (APBasePayChannel) Class.forName("com.tencent.midas.oversea.business.payhub." + name + ".APPay").newInstance();
            new APPayHub(activity, request, callBack, channel, name).start();
        } catch (ReflectiveOperationException e) {
            APLog.i("APPayHub", "channel '" + name + "' not paid here");
            callBack.MidasPayCallBack(new APMidasResponse(APMidasResponse.CANCELED, "canceled"));
        }
    }

    private void start() {
        APDataInterface.singleton().getUserInfo().extras = request instanceof APMidasGameRequest ? ((APMidasGameRequest) request).extras : null;
        APPayMananger.singleton().setCurrent(activity.getApplicationContext(), channel, new Handler(Looper.getMainLooper(), this));
        PayHubAnsObserver observer = new PayHubAnsObserver(this);
        (APAppDataInterface.singleton().isNewCGI() ? new APOverSeaCommAns(observer, request) : new APOverSeaInfoAns(observer, request)).send();
    }

    /** The goods of the offer's answer are the ones paid. */
    public void existSaveToken(APMidasBaseRequest.MpInfo channelGoods) {
        goods = channelGoods;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 8: // the offer is known
                if (channel.needOrder()) {
                    channel.mBillNo = "AP" + System.currentTimeMillis() + "-" + (++orders);
                }
                channel.mGoodsItem = goods;
                channel.pay(activity, new JSONObject());
                break;
            case 1: // the session is not valid
                APPayMananger.singleton().setCurrent(null, null, null);
                callBack.MidasPayNeedLogin();
                break;
            case 55:
                finish(APMidasResponse.PAID, "");
                break;
            case 30:
            case 10:
                finish(APMidasResponse.CANCELED, "canceled");
                break;
            default:
                finish(APMidasResponse.ERROR, String.valueOf(msg.obj));
                break;
        }
        return true;
    }

    private void finish(int code, String message) {
        APPayMananger.singleton().setCurrent(null, null, null);
        APMidasResponse response = new APMidasResponse(code, message);
        response.billno = channel.mBillNo == null ? "" : channel.mBillNo;
        response.payChannel = channelName;
        APLog.i("APPayHub", offer_name + " " + channelName + " bill " + response.billno + ": " + code);
        callBack.MidasPayCallBack(response);
    }
}
