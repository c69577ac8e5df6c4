/* Stand-in for the Midas billing SDK: a goods pay request. */
package com.tencent.midas.oversea.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
}
