package com.talnora.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.talnora.tc.util.res.drawable.EfunUiScreenUtil;

/**
 * Base of the SDK's small dialogs: a LinearLayout that knows the screen width and orientation.
 */
public class BaseLinearLayout extends LinearLayout {

    /** Screen width in px. */
    protected int mWidth;
    /**
     * True when the screen is in portrait.
     */
    protected boolean isPortrait;

    public BaseLinearLayout(Context context) {
        super(context);
        // The dialogs size themselves from the real screen, so the context must be an Activity.
        EfunUiScreenUtil screenUtil = new EfunUiScreenUtil((Activity) context);
        // Width and orientation are read once here and do not follow a later rotation.
        mWidth = screenUtil.getPxWidth();
        isPortrait = screenUtil.isPortrait();
    }
}
