/* Stand-in for the IMSDK framework's second pay listener; a game overrides what it wants to hear. */
package com.tencent.imsdk.pay.api;

import com.tencent.imsdk.pay.entity.IMPayResponseInfo;

public abstract class IMPayListener2 {
    public void onPayCallBack(IMPayResponseInfo responseInfo) {
    }

    public void onLoginExpiry() {
    }

    public void onGetMpCallBack(IMPayResponseInfo responseInfo) {
    }

    public void onGetSkuCallBack(IMPayResponseInfo responseInfo) {
    }

    public void onPayUpdateCallBack(int retCode, String info) {
    }
}
