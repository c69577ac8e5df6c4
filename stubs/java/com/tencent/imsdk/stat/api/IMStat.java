/*
 * Stand-in for the IMSDK framework's stat API, as the game drives it: initialize, then choose the
 * channel; its plug-in com.tencent.imsdk.statics.<channel lower case>.<Channel>StatHelper is loaded
 * by name and started with init.
 */
package com.tencent.imsdk.stat.api;

import android.content.Context;

import com.tencent.imsdk.IMPlugins;
import com.tencent.imsdk.stat.base.IMStatBase;

import java.util.Locale;

public class IMStat {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx;
    }

    /** Loads the channel's stat plug-in and starts it; false when there is none. */
    public static boolean setChannel(String name) {
        IMStatBase channel = IMPlugins.create("com.tencent.imsdk.statics." + name.toLowerCase(Locale.US) + "." + name + "StatHelper",
                IMStatBase.class);
        if (channel != null) {
            // The framework's platform side: no plug-in here calls back into it.
            channel.init(context, null);
        }
        return channel != null;
    }
}
