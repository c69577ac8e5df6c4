/* Stand-in for the Midas billing SDK: the answer to a pay. */
package com.tencent.midas.oversea.api;

public interface IAPMidasPayCallBack {
    void MidasPayNeedLogin();

    void MidasPayCallBack(APMidasResponse response);
}
