/* Stand-in for the Midas billing SDK: the answer to a net request (e.g. "mp", the marketing info). */
package com.tencent.midas.oversea.api;

public interface IAPMidasNetCallBack {
    void MidasNetStop(String reqType);

    void MidasNetFinish(String reqType, String result);

    void MidasNetError(String reqType, int resultCode, String resultMsg);
}
