/* Stand-in for the Midas billing SDK: the answer to the check for orders paid but not yet delivered. */
package com.tencent.midas.oversea.api;

public interface IAPPayUpdateCallBack {
    void onUpdate(int retCode, String info);
}
