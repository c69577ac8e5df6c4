package com.sydelin.platform.bean;

import java.util.ArrayList;

/**
 * One entry of the platform configuration: a page of a function (type, e.g. "faq", "csOnline",
 * "summary") with its name and URL, and the sub-pages it groups under functions. isSelect (1: the
 * selected one) is kept by the screens' lists.
 */
public class ConfigInfoBean {
    private String type;
    private String name;
    private String url;
    /**
     * Not set here, so it stays null unless the answer fills it.
     */
    private ArrayList<ConfigInfoBean> functions;
    /**
     * 0 by default: nothing is selected until a screen sets 1.
     */
    private int isSelect;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<ConfigInfoBean> getFunctions() {
        return functions;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
