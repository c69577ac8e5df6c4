package com.tencent.imsdk.unity.pay;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The pay calls of the Unity bridge run one after another on this thread.
 */
public class PayHandler {
	private static Handler handler;

	/**
	 * Synchronized so that two first callers cannot start two threads. The thread is never quit.
	 */
	public static synchronized Handler getHandler() {
		if(handler == null) {
			HandlerThread thread = new HandlerThread("IMPay");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}
}
