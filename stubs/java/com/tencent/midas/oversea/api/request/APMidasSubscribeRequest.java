/* Stand-in for the Midas billing SDK: a subscription pay request. */
package com.tencent.midas.oversea.api.request;

public class APMidasSubscribeRequest extends APMidasBaseRequest {
    public String serviceCode;
    public String serviceName;
    public int serviceType;
}
