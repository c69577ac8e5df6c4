/*
 * Callback contract that reports an item click with its adapter, position and clicked view.
 */
package com.sydelin.platform.support.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RecylerViewItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, int position, View view);
}
