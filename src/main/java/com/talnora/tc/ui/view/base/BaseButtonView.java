package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.view.View;

/**
 * Type of a page's login or retrieve button slot.
 */
public class BaseButtonView extends View {

    /**
     * Adds nothing to View. It only gives the button slot its type.
     */
    public BaseButtonView(Context context) {
        super(context);
    }
}
