/*
 * Shows a message as a short toast through EfunToast.
 */
package com.sydelin.platform.support.utils;

import android.content.Context;

import com.talnora.core.tools.EfunToast;

public class ToastUtils {

    public static void toast(Context context, String msg) {
        EfunToast.showS(context, msg);
    }
}
