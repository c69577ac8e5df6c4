/* Stand-in for the Midas billing SDK's offer information answer of the new CGI: as the old one's. */
package com.tencent.midas.oversea.network.modle;

import com.tencent.midas.oversea.api.request.APMidasBaseRequest;
import com.tencent.midas.oversea.network.http.IAPHttpAnsObserver;

public class APOverSeaCommAns extends APOverSeaInfoAns {
    public APOverSeaCommAns(IAPHttpAnsObserver observer, APMidasBaseRequest request) {
        super(observer, request);
    }
}
