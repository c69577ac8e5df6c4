/*
 * Stand-in for the Midas billing SDK's offer information answer (old CGI): the offer of the request,
 * one unit of game currency per unit paid, in the request's country; its goods are the request's.
 */
package com.tencent.midas.oversea.network.modle;

import com.tencent.midas.oversea.api.request.APMidasBaseRequest;
import com.tencent.midas.oversea.network.http.APBaseHttpAns;
import com.tencent.midas.oversea.network.http.IAPHttpAnsObserver;

public class APOverSeaInfoAns extends APBaseHttpAns {
    private final APMidasBaseRequest request;

    public APOverSeaInfoAns(IAPHttpAnsObserver observer, APMidasBaseRequest request) {
        super("info", observer);
        this.request = request;
    }

    @Override
    protected void answer() {
        resultCode = 0;
    }

    public String getOfferName() {
        return request.offerId;
    }

    public String getRate() {
        return "1";
    }

    public String getUnit() {
        return "";
    }

    public String getCount() {
        return "1";
    }

    public String getCountryCode() {
        return request.country;
    }

    public APMidasBaseRequest.MpInfo getChannelGoods() {
        return request.mpInfo;
    }
}
