package com.sydelin.platform.floate.window.listener;

import com.sydelin.platform.floate.window.bean.FloatItemBean;

/** A tap on an item of the float menu. */
public interface EfunPopItemClickListener {
    /**
     * EfunFuctionViewGroup passes the item's own entry from the list it was given.
     */
    void itemClicked(FloatItemBean floatItemBean);
}
