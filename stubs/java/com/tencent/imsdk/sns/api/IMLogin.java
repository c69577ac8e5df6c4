/*
 * Stand-in for the IMSDK framework's login API, as the game drives it: initialize, choose the
 * channel (its plug-in com.tencent.imsdk.<channel lower case>.login.<Channel>Login is loaded by
 * name), login, logout; the last successful result is kept for getLoginResult(), which answers
 * NOLOGIN without one. The listener set with setListener hears every login's result, the bind
 * information and the logout.
 */
package com.tencent.imsdk.sns.api;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMPlugins;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginBindResult;
import com.tencent.imsdk.sns.base.IMLoginResult;

import java.util.List;
import java.util.Locale;

public class IMLogin {
    private static Context context;
    private static IMLoginBase channel;
    private static IMLoginResult loginResult;
    private static IMLoginListener listener;

    public static void initialize(Context ctx) {
        context = ctx;
    }

    /** Loads and initialises the channel's login plug-in; false when there is none. */
    public static boolean setChannel(String name) {
        String className = "com.tencent.imsdk." + name.toLowerCase(Locale.US) + ".login." + name + "Login";
        IMLoginBase plugin = IMPlugins.create(className, IMLoginBase.class);
        if (plugin != null && plugin.initialize(context)) {
            channel = plugin;
            return true;
        }
        return false;
    }

    public static void setListener(IMLoginListener loginListener) {
        listener = loginListener;
    }

    public static void login(List<String> permissions, final IMCallback<IMLoginResult> callback) {
        if (channel == null) {
            callback.onError(new IMException(IMErrorDef.NOPACKAGE, IMErrorDef.NOPACKAGE));
            return;
        }
        channel.login(IMLoginBase.LoginAction.LOGIN, permissions, new IMCallback<IMLoginResult>() {
            @Override
            public void onSuccess(IMLoginResult result) {
                loginResult = result;
                callback.onSuccess(result);
                if (listener != null) {
                    listener.onLogin(result);
                }
            }

            @Override
            public void onError(IMException exception) {
                callback.onError(exception);
                if (listener != null) {
                    IMLoginResult failed = new IMLoginResult();
                    failed.retCode = exception.retCode;
                    failed.retMsg = exception.retMsg;
                    failed.imsdkRetCode = exception.imsdkRetCode;
                    failed.imsdkRetMsg = exception.imsdkRetMsg;
                    failed.thirdRetCode = exception.thirdRetCode;
                    failed.thirdRetMsg = exception.thirdRetMsg;
                    listener.onLogin(failed);
                }
            }
        });
    }

    public static void logout(IMCallback<IMResult> callback) {
        if (channel != null) {
            channel.logout();
        }
        loginResult = null;
        IMResult result = new IMResult(IMErrorDef.SUCCESS);
        callback.onSuccess(result);
        if (listener != null) {
            listener.onLogout(result);
        }
    }

    /** Tells the listener which channel account the current login is bound to; NOLOGIN without a login. */
    public static void getBindInfo() {
        IMLoginBindResult info = new IMLoginBindResult();
        info.retCode = info.imsdkRetCode = loginResult == null ? IMErrorDef.NOLOGIN : IMErrorDef.SUCCESS;
        info.retMsg = info.imsdkRetMsg = IMErrorDef.getErrorString(info.retCode);
        if (loginResult != null) {
            info.channel = loginResult.channel;
            info.channelId = loginResult.channelId;
            info.channelUserId = loginResult.channelUserId;
        }
        if (listener != null) {
            listener.onGetBindInfo(info);
        }
    }

    /** The current login result; before a login and after a logout one with retCode NOLOGIN. */
    public static IMLoginResult getLoginResult() {
        if (loginResult == null) {
            IMLoginResult none = new IMLoginResult();
            none.retCode = none.imsdkRetCode = IMErrorDef.NOLOGIN;
            none.retMsg = none.imsdkRetMsg = IMErrorDef.getErrorString(IMErrorDef.NOLOGIN);
            return none;
        }
        return loginResult;
    }
}
