package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.view.View;

/**
 * Type of a page's input block slot.
 */
public class BaseInputView extends View {

    /**
     * Only the Context constructor is given, so this view can be built in code but not inflated
     * from XML.
     */
    public BaseInputView(Context context) {
        super(context);
    }
}
