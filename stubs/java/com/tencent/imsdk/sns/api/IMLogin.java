/*
 * Stand-in for the IMSDK framework's login API, as the game drives it: initialize, choose the
 * channel (its plug-in com.tencent.imsdk.<channel lower case>.login.<Channel>Login is loaded by
 * name), login, logout; the last successful result is kept for getLoginResult().
 */
package com.tencent.imsdk.sns.api;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.List;
import java.util.Locale;

public class IMLogin {
    private static Context context;
    private static IMLoginBase channel;
    private static IMLoginResult loginResult;

    public static void initialize(Context ctx) {
        context = ctx;
    }

    /** Loads and initialises the channel's login plug-in; false when there is none. */
    public static boolean setChannel(String name) {
        String className = "com.tencent.imsdk." + name.toLowerCase(Locale.US) + ".login." + name + "Login";
        try {
            IMLoginBase plugin = (IMLoginBase) Class.forName(className).newInstance();
            if (plugin.initialize(context)) {
                channel = plugin;
                return true;
            }
        } catch (ReflectiveOperationException e) {
            IMLogger.e("no login plug-in " + className + ": " + e);
        }
        return false;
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
            }

            @Override
            public void onError(IMException exception) {
                callback.onError(exception);
            }
        });
    }

    public static void logout(IMCallback<IMResult> callback) {
        if (channel != null) {
            channel.logout();
        }
        loginResult = null;
        callback.onSuccess(new IMResult(IMErrorDef.SUCCESS));
    }

    /** The current login result; null before a login and after a logout. */
    public static IMLoginResult getLoginResult() {
        return loginResult;
    }
}
