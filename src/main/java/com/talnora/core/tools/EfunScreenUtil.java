package com.talnora.core.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

/**
 * The activity's screen size in pixels (the window size in multi-window mode), orientation and
 * whether the device is a phone.
 */
public class EfunScreenUtil {

    private int pxWidth;
    private int pxHeight;

    private EfunScreenUtil(Activity act) {
        // In multi-window mode the display size is not the window size, so the configuration's
        // window size in dp is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && act.isInMultiWindowMode()) {
            Configuration cf = act.getResources().getConfiguration();
            // The dp-to-px scale is densityDpi / 160: 411dp at 420dpi gives 411 * 2.625 =
            // 1078.875, truncated to 1078 px.
            pxWidth = (int) (cf.screenWidthDp * (cf.densityDpi / 160.0));
            pxHeight = (int) (cf.screenHeightDp * (cf.densityDpi / 160.0));
        } else {
            // The real size includes the system bars.
            Display display = act.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            pxWidth = size.x;
            pxHeight = size.y;
        }
    }

    /** Measures the activity's screen now, so a rotation since the last call is taken into account. */
    public static EfunScreenUtil getInStance(Activity act) {
        return new EfunScreenUtil(act);
    }

    public int getPxWidth() {
        return pxWidth;
    }

    public int getPxHeight() {
        return pxHeight;
    }

    /** From the activity's configuration; when that says nothing, a square or taller screen. */
    public boolean isPortrait(Activity act) {
        int orientation = act.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        // An undefined orientation ends here; equal sides count as portrait.
        return pxHeight >= pxWidth;
    }

    /** A phone has a smallest width under 600dp (tablets have 600dp and more). */
    public boolean isPhone(Context context) {
        // smallestScreenWidthDp does not change with rotation, so the answer is the same in both
        // orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
