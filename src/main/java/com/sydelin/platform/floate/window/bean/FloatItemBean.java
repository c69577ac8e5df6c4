package com.sydelin.platform.floate.window.bean;

/**
 * One item of the float menu as the platform sends it: its name, its type (newsandactivity, person,
 * cs, video, fb, fhide) and, for fhide, fullHiddenType 1 when hiding ends the platform.
 */
public class FloatItemBean {
    private String itemName;
    private String itemType;
    /**
     * 0 when the platform leaves it out; 1 on an fhide item means hiding ends the platform.
     */
    private int fullHiddenType;

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public int getFullHiddenType() {
        return fullHiddenType;
    }
}
