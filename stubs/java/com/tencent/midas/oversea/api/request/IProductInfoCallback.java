/* Stand-in for the Midas billing SDK: the answer to a store product query. */
package com.tencent.midas.oversea.api.request;

public interface IProductInfoCallback {
    void onProductInfoResp(String resp);
}
