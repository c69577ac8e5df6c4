/*
 * Stand-in for the IMSDK framework's pay channel plug-in base: the calls IMPay hands to a channel.
 * A new instance starts with the listeners the game has set (IMPay keeps them).
 */
package com.tencent.imsdk.pay.base;

import android.app.Activity;
import android.content.Intent;

import com.tencent.imsdk.pay.api.IMPay;
import com.tencent.imsdk.pay.api.IMPayExtendListener;
import com.tencent.imsdk.pay.api.IMPayListener;
import com.tencent.imsdk.pay.api.IMPayListener2;
import com.tencent.imsdk.pay.entity.IMPayRequestInfo;

import java.util.List;

public abstract class IMPayBase {

    protected IMPayBase() {
        IMPay.applyListeners(this);
    }

    public abstract void init(Activity activity, String publicKey);

    public abstract void deinit();

    public abstract void setPayListener(IMPayListener listener);

    public abstract void setPayListener2(IMPayListener2 listener);

    public abstract void setPayExtendListener(IMPayExtendListener listener);

    public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void setEnv(String env);

    public abstract void setReleaseIDC(String idc);

    public abstract void setScreenType(boolean isLandScape);

    public abstract void setDebugLog(boolean debug);

    public abstract void dispose();

    public abstract void pay(IMPayRequestInfo info);

    public abstract void prepare(IMPayRequestInfo info);

    public abstract void prepare2(IMPayRequestInfo info, boolean needPayUpdate);

    public abstract void restorePay(String productId);

    public abstract void getMp(IMPayRequestInfo info);

    public abstract void getSkuDetails(IMPayRequestInfo info);

    public abstract void getProductExtend(List<Object> products);

    public abstract void realGetProductExtend(List<String> products);

    public abstract void payExtend(Object request);

    public abstract void realPayExtend(String json);

    public abstract void prepareExtend(Object request);

    public abstract void realPrepareExtend(String json);

    public abstract void prepare2Extend(Object request, boolean needPayUpdate);

    public abstract void realPrepare2Extend(String json, boolean needPayUpdate);

    public abstract void getMpExtend(Object request);

    public abstract void realGetMpExtend(String json);

    public abstract String getPF(String registChannel, String setupChannel, String appCode, String openid);
}
