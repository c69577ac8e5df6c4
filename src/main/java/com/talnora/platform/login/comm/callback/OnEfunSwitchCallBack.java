package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/**
 * Receives the answer of a switch request, on the UI thread.
 */
public interface OnEfunSwitchCallBack {

    /**
     * Never null when it comes from EfunSwitchHelper; its beans may be.
     */
    void switchCallBack(SwitchParameters switchParameters);
}
