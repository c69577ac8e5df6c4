package com.sydelin.platform.bean;

import java.util.ArrayList;

/** An answer with a status and a list of items under "results". */
public class ListBean<T> extends CodeBean {
    /**
     * Not set here, so it stays null unless the answer fills it.
     */
    private ArrayList<T> results;

    public ArrayList<T> getResults() {
        return results;
    }
}
