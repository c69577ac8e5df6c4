package com.talnora.platform.module.base.impl;

/** A tap on a row of a platform list (ListCommContainer), given by the row's index. */
public interface OnEfunItemClickListener {
    /**
     * The index is the tapped row's position in the list container.
     */
    void onItemClick(int index);
}
