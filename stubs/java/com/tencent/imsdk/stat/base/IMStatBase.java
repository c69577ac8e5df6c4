/* Stand-in for the IMSDK framework's stat channel plug-in base: events, purchases, crashes, pages, speed tests. */
package com.tencent.imsdk.stat.base;

import android.content.Context;

import com.tencent.imsdk.stat.api.IMStatPlatInterface;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class IMStatBase {

    public abstract void init(Context context, IMStatPlatInterface platInterface);

    public abstract void reportEvent(String eventName, boolean isRealTime);

    public abstract void reportEvent(String eventName, HashMap<String, String> params, boolean isRealTime);

    public abstract void reportEvent(String eventName, boolean isRealTime, String eventBody);

    public abstract void reportPurchase(String purchaseName, String currencyCode, String expense, boolean isRealTime);

    public abstract void reportCrash(boolean flag);

    public abstract void reportException(Throwable throwable);

    public abstract void reportAutoExceptionReport(boolean flag);

    public abstract void speedTest(HashMap<String, Integer> hostMap);

    public abstract void speedTest(ArrayList<String> domainList);

    public abstract void trackPageBegin(String pageName);

    public abstract void trackPageEnd(String pageName);

    public abstract void trackEventBegin(String eventName, String eventBody);

    public abstract void trackEventEnd(String eventName, String eventBody);

    public abstract String getStatIMEI();

    public abstract String getStatMID();
}
