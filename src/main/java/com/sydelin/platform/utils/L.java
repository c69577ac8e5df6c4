/*
 * Writes debug messages to the Android log under one shared tag.
 */
package com.sydelin.platform.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
	private static final String TAG="platform";

	public static void d(String msg){
		Log.d(TAG, msg+"");
	}
}
