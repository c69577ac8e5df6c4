package com.sydelin.platform.support.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner a page shows in its layout while its web content loads (see PlatformWebView). */
public class CustomProgressDialog extends ProgressBar {

    /**
     * Only the layout constructor exists, so this view can be created from XML only.
     */
    public CustomProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
