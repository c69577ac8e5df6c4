package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * One login request: whether the announcement shows first, and who hears the login's end.
 */
public class EfunLoginEntity {

    /**
     * False unless set, so the login screen then opens without the announcement.
     */
    private boolean showNotice;
    /**
     * Handed as is to the login screen, with no null check here.
     */
    private OnEfunLoginListener efunCallBack;

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public OnEfunLoginListener getEfunCallBack() {
        return efunCallBack;
    }

    public void setEfunCallBack(OnEfunLoginListener efunCallBack) {
        this.efunCallBack = efunCallBack;
    }
}
