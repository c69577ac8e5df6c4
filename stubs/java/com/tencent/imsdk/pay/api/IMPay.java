/*
 * Stand-in for the IMSDK framework's pay API: initialize creates each named channel's plug-in
 * (com.tencent.imsdk.pay.<channel lower case>.<Channel>PayHelper, e.g. MidasEfun ->
 * com.tencent.imsdk.pay.midasefun.MidasEfunPayHelper) and keeps it by name; the first becomes the
 * current one until setChannel, and each call goes to the current one. The listeners the game sets
 * are kept, so every channel instance reports to them (IMPayBase).
 */
package com.tencent.imsdk.pay.api;

import android.app.Activity;

import com.tencent.imsdk.pay.base.IMPayBase;
import com.tencent.imsdk.pay.entity.IMPayRequestInfo;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IMPay {
    protected static Activity currentactivity;
    protected static Map<String, IMPayBase> payInstanceList = new HashMap<String, IMPayBase>();
    protected static IMPayBase currentPayInstance;
    private static IMPayListener payListener;
    private static IMPayListener2 payListener2;
    private static IMPayExtendListener payExtendListener;

    /** Creates and initialises the channels' plug-ins; false when none could be made. */
    public static boolean initialize(IMPayChannelsInterface channels, Activity activity, String publicKey) {
        currentactivity = activity;
        payInstanceList.clear();
        currentPayInstance = null;
        for (String name : channels.setPayChannels()) {
            if (name == null) {
                continue;
            }
            String className = "com.tencent.imsdk.pay." + name.toLowerCase(Locale.US) + "." + name + "PayHelper";
            try {
                IMPayBase instance = (IMPayBase) Class.forName(className).newInstance();
                instance.init(activity, publicKey);
                payInstanceList.put(name, instance);
                if (currentPayInstance == null) {
                    currentPayInstance = instance;
                }
            } catch (ReflectiveOperationException e) {
                IMLogger.e("no pay plug-in " + className + ": " + e);
            }
        }
        return currentPayInstance != null;
    }

    /** Hands the listeners the game has set to a channel instance. */
    public static void applyListeners(IMPayBase instance) {
        instance.setPayListener(payListener);
        instance.setPayListener2(payListener2);
        instance.setPayExtendListener(payExtendListener);
    }

    public static boolean setChannel(String name) {
        IMPayBase instance = payInstanceList.get(name);
        if (instance != null) {
            currentPayInstance = instance;
        }
        return instance != null;
    }

    public static void setPayListener(IMPayListener listener) {
        payListener = listener;
        if (current() != null) {
            currentPayInstance.setPayListener(listener);
        }
    }

    public static void setPayListener2(IMPayListener2 listener) {
        payListener2 = listener;
        if (current() != null) {
            currentPayInstance.setPayListener2(listener);
        }
    }

    public static void setPayExtendListener(IMPayExtendListener listener) {
        payExtendListener = listener;
        if (current() != null) {
            currentPayInstance.setPayExtendListener(listener);
        }
    }

    public static void setEnv(String env) {
        if (current() != null) {
            currentPayInstance.setEnv(env);
        }
    }

    public static void setReleaseIDC(String idc) {
        if (current() != null) {
            currentPayInstance.setReleaseIDC(idc);
        }
    }

    public static void setDebugLog(boolean debug) {
        if (current() != null) {
            currentPayInstance.setDebugLog(debug);
        }
    }

    public static void pay(IMPayRequestInfo info) {
        if (current() != null) {
            currentPayInstance.pay(info);
        }
    }

    public static void prepare(IMPayRequestInfo info) {
        if (current() != null) {
            currentPayInstance.prepare(info);
        }
    }

    public static void restorePay(String productId) {
        if (current() != null) {
            currentPayInstance.restorePay(productId);
        }
    }

    public static void getSkuDetails(IMPayRequestInfo info) {
        if (current() != null) {
            currentPayInstance.getSkuDetails(info);
        }
    }

    public static void getProductExtend(List<?> products) {
        if (current() != null) {
            currentPayInstance.getProductExtend(new ArrayList<Object>(products));
        }
    }

    public static void realGetProductExtend(List<String> products) {
        if (current() != null) {
            currentPayInstance.realGetProductExtend(products);
        }
    }

    private static IMPayBase current() {
        if (currentPayInstance == null) {
            IMLogger.e("no pay channel: initialize first");
        }
        return currentPayInstance;
    }
}
