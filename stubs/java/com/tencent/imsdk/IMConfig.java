/* Stand-in for the IMSDK framework's configuration: the game id from the application meta-data. */
package com.tencent.imsdk;

import android.content.Context;

import com.tencent.imsdk.tool.etc.MetaDataUtil;

public class IMConfig {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The meta-data "com.tencent.imsdk.GameId", 0 before initialize or when absent. */
    public static int getGameId() {
        if (context == null) {
            return 0;
        }
        try {
            return Integer.parseInt(MetaDataUtil.readMetaDataFromApplication(context, "com.tencent.imsdk.GameId"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
