/* Stand-in for the IMSDK framework's pay listener: every step of a channel's pay. */
package com.tencent.imsdk.pay.api;

import com.tencent.imsdk.pay.entity.IMPayRequestInfo;
import com.tencent.imsdk.pay.entity.IMPayResponseInfo;

public interface IMPayListener {
    void onSetUpFinishSuccess();

    void onSetUpFinishFailure(IMPayRequestInfo requestInfo, String errorMessage, int code);

    void onOrderFinishSuccess(IMPayRequestInfo requestInfo);

    void onOrderFinishFailuer(IMPayRequestInfo requestInfo, String errorMessage, int code);

    void onDeliverFinishSuccess(IMPayRequestInfo requestInfo);

    void onDeliverFinishFailuer(IMPayRequestInfo requestInfo, String errorMessage, int code);

    void onPurchaseFinishSuccess(IMPayRequestInfo requestInfo);

    void onPurchaseFinishFailuer(IMPayRequestInfo requestInfo, String errorMessage, int code);

    void onPayCallBack(IMPayResponseInfo responseInfo);

    void onGetMpCallBack(IMPayResponseInfo responseInfo);

    void onGetSkuCallBack(IMPayResponseInfo responseInfo);

    void onRestoreFinishFailue(String errorMessage, int code);

    void onLoginExpiry();

    void onQueryProductInfoFailure(IMPayRequestInfo requestInfo);

    void onNetWorkError(IMPayRequestInfo requestInfo, int code);
}
