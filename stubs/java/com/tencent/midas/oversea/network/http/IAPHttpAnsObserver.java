/* Stand-in for the Midas billing SDK's network layer: who hears a request's answer. */
package com.tencent.midas.oversea.network.http;

public interface IAPHttpAnsObserver {
    void onError(APBaseHttpAns ans);

    void onFinish(APBaseHttpAns ans);

    void onStop(APBaseHttpAns ans);
}
