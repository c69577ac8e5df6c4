package com.sydelin.platform.support.person.bean;

import com.sydelin.platform.bean.CodeBean;

/** The answer of the points request: code "0000" and the player's point total. */
public class PlatformPointBean extends CodeBean {
    /**
     * Kept as text; PersonFragment shows and stores it exactly as the server sends it.
     */
    private String sumPoint;

    public String getSumPoint() {
        return sumPoint;
    }
}
