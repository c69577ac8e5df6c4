/*
 * Adapts the IM statistics base class to a third-party SDK whose only real use here is ad setup
 * during init. The event, purchase, crash, exception, speed-test and page/event tracking overrides
 * report nothing; each only logs a warning. The two identifier getters return null. So the one
 * call with an effect is init, which hands the context to the SDK singleton's efunAds method.
 */
package com.tencent.imsdk.statics.efun;

import android.app.Activity;
import android.content.Context;

import com.talnora.sdk.entrance.EfunSDK;
import com.tencent.imsdk.stat.api.IMStatPlatInterface;
import com.tencent.imsdk.stat.base.IMStatBase;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class EfunStatHelper extends IMStatBase{
    /**
     * Like every reporting, speed-test and tracking override below, this one logs a warning and
     * returns. The arguments are dropped and callers get no error or callback, so nothing reaches
     * the SDK.
     */
    @Override
    public void reportEvent(String eventName, boolean isRealTime) {

        IMLogger.w("EfunStatHelper not support reportEvent(String eventName, boolean isRealTime)");
        return;
    }

    @Override
    public void reportEvent(String eventName, HashMap<String, String> params,
                            boolean isRealTime) {
        IMLogger.w("EfunStatHelper not support reportEvent(String eventName, HashMap<String, String> params, boolean isRealTime)");
        return;
    }

    @Override
    public void reportEvent(String eventName, boolean isRealTime, String eventBody) {

        IMLogger.w("EfunStatHelper not support reportEvent(String eventName, boolean isRealTime)");
        return;
    }

    @Override
    public void reportPurchase(String purchaseName, String currencyCode, String expense,
                               boolean isRealTime) {
        IMLogger.w("EfunStatHelper not support reportPurchase(String purchaseName, String currencyCode, String expense, boolean isRealTime)");
        return;
    }

    @Override
    public void reportCrash(boolean flag) {
        IMLogger.w("EfunStatHelper not support reportCrash(boolean flag)");
        return;
    }

    @Override
    public void reportException(Throwable throwable) {
        IMLogger.w("EfunStatHelper not support reportException(Throwable throwable)");
        return;
    }

    @Override
    public void reportAutoExceptionReport(boolean flag) {
        IMLogger.w("EfunStatHelper not support reportAutoExceptionReport(boolean flag)");
        return;
    }

    @Override
    public void speedTest(HashMap<String, Integer> hostMap) {
        IMLogger.w("EfunStatHelper not support speedTest(HashMap<String, Integer> hostMap)");
        return;
    }

    @Override
    public void speedTest(ArrayList<String> domainList) {
        IMLogger.w("EfunStatHelper not support speedTest(ArrayList<String> domainList)");
        return;
    }

    @Override
    public void trackPageBegin(String pageName) {
        IMLogger.w("EfunStatHelper not support trackPageBegin(String pageName)");
        return;
    }

    @Override
    public void trackPageEnd(String pageName) {
        IMLogger.w("EfunStatHelper not support trackPageEnd(String pageName)");
        return;
    }

    @Override
    public void trackEventBegin(String eventName, String eventBody) {
        IMLogger.w("EfunStatHelper not support trackEventBegin(String eventName, String eventBody)");
        return;
    }

    @Override
    public void trackEventEnd(String eventName, String eventBody) {
        IMLogger.w("EfunStatHelper not support trackEventEnd(String eventName, String eventBody)");
        return;
    }

    /**
     * Both identifier getters return null rather than an identifier. Anything reading the IMEI or
     * MID through this helper must handle null.
     */
    @Override
    public String getStatIMEI() {
        return null;
    }

    @Override
    public String getStatMID() {
        return null;
    }

    @Override
    public void init(Context context, IMStatPlatInterface platInterface) {
        IMLogger.d("EfunStatHelper init begin");
        // A null context skips the SDK setup but still logs both the begin and end markers. The
        // missing context only shows up as a warning, not as an exception.
        if (context != null){
            // The context must actually be an Activity. Passing an application or service context
            // makes this cast throw ClassCastException before the end marker is logged.
            EfunSDK.getInstance().efunAds((Activity)context);
        } else {
            IMLogger.w("EfunStatHelper context is null, please call init with context");
        }
        IMLogger.d("EfunStatHelper init end");
    }
}
