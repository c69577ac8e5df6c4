package com.sydelin.platform.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

/** The platform's pull-to-refresh list (layout eee_swiperefresh_recycler): refreshes and loads more pages. */
public class EEESwipeRefreshLayout extends PullToRefreshRecyclerView {

    public EEESwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * The XML constructor lets the list be inflated from eee_swiperefresh_recycler; the
     * one-argument constructor serves creation in code.
     */
    public EEESwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
