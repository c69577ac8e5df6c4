package com.talnora.core.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcuts.
 */
public class EfunToast {

    /** A short toast; nothing for an empty message. */
    public static void showS(Context context, String msg) {
        // A null context or empty message shows nothing instead of throwing.
        if (context == null || EfunStringUtil.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
