/* Stand-in for the IMSDK framework's worker thread: one background looper for its queries. */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.HandlerThread;

public class IMHandlerThread {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("IMSDK");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
