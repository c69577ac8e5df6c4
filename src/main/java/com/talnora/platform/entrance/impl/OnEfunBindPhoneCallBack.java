/*
 * Single-method callback contract: callBack takes no arguments and returns nothing.
 */
package com.talnora.platform.entrance.impl;

public interface OnEfunBindPhoneCallBack {
    /*
    绑定手机,成功后的回调
     */
    public void callBack();

}
