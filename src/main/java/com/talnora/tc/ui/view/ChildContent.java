package com.talnora.tc.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty frame with a fixed id that fragments are placed into.
 */
public class ChildContent extends FrameLayout {

    public ChildContent(Context context, int id) {
        super(context);
        // Fragment transactions find this frame by its id, so the id must be unique in the view
        // tree.
        setId(id);
    }

    /** The id to hand to a fragment transaction. */
    public int getLayoutId() {
        return getId();
    }
}
