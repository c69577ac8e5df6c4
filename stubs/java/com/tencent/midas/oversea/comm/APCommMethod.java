/* Stand-in for the Midas billing SDK's common methods: a string resource's text by its name. */
package com.tencent.midas.oversea.comm;

import android.content.Context;

public class APCommMethod {
    public static String getStringId(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
