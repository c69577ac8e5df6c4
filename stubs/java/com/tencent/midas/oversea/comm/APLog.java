/* Stand-in for the Midas billing SDK's logger: android.util.Log. */
package com.tencent.midas.oversea.comm;

import android.util.Log;

public class APLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
