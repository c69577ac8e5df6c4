/* Stand-in for the IMSDK framework's listener of the extend pay calls (JSON entities as Objects). */
package com.tencent.imsdk.pay.api;

import java.util.List;

public abstract class IMPayExtendListener {
    public void onLoginExpiry() {
    }

    public void onPayCallBack(Object response) {
    }

    public void onGetMpCallBack(Object response) {
    }

    public void onGetProductCallBack(int retCode, String retMsg, List<Object> products) {
    }

    public void onPayUpdateCallBack(int retCode, String info) {
    }
}
