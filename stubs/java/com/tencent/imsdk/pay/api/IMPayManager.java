/* Stand-in for the IMSDK framework's pay manager: the handler of the main thread. */
package com.tencent.imsdk.pay.api;

import android.os.Handler;
import android.os.Looper;

public class IMPayManager {
    private static final IMPayManager INSTANCE = new IMPayManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IMPayManager getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
