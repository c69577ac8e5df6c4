package com.sydelin.platform.entrance.impl;

import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.support.account.bean.User;

import java.util.ArrayList;

/**
 * Told on the UI thread once the platform answered for the role: whether the float button may show,
 * the platform user (null when none) and the server's menu items in its order.
 */
public interface OnFloatInitCompleteListener {
    /**
     * As called by FloatPlatformInitUrlCallBack, items is never null; it is empty when no menu
     * came.
     */
    void obeyed(boolean obeyed, User user, ArrayList<FloatItemBean> items);
}
