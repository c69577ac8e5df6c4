/*
 * Stand-in for the IMSDK framework's share API, as the game drives it: initialize, choose the
 * channel (its plug-in com.tencent.imsdk.<channel lower case>.share.<Channel>Share is loaded by
 * name and initialised), then share; the plug-in answers the callback.
 */
package com.tencent.imsdk.sns.api;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMPlugins;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.base.IMShareBase;

import org.json.JSONObject;

import java.util.Locale;

public class IMShare {
    private static Context context;
    private static IMShareBase channel;

    public static void initialize(Context ctx) {
        context = ctx;
    }

    /** Loads and initialises the channel's share plug-in; false when there is none. */
    public static boolean setChannel(String name) {
        String className = "com.tencent.imsdk." + name.toLowerCase(Locale.US) + ".share." + name + "Share";
        IMShareBase plugin = IMPlugins.create(className, IMShareBase.class);
        channel = plugin != null && plugin.initialize(context) ? plugin : null;
        return channel != null;
    }

    /** A link shared through the network's own dialog; NOPACKAGE without a channel. */
    public static void shareLinkDialog(String linkUrl, String title, String content, String imgUrl, JSONObject extras,
            IMCallback<IMResult> callback) {
        if (channel == null) {
            callback.onError(new IMException(IMErrorDef.NOPACKAGE, IMErrorDef.NOPACKAGE));
            return;
        }
        channel.shareLinkDialog(linkUrl, title, content, imgUrl, extras, callback);
    }
}
