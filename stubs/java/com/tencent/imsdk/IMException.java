/* Stand-in for the IMSDK framework's error carrier handed to IMCallback.onError. */
package com.tencent.imsdk;

public class IMException extends Exception {
    public int retCode;
    public String retMsg;
    public int imsdkRetCode;
    public String imsdkRetMsg;
    public int thirdRetCode;
    public String thirdRetMsg;

    public IMException(int retCode, int imsdkRetCode) {
        this(retCode, IMErrorDef.getErrorString(retCode), imsdkRetCode, IMErrorDef.getErrorString(imsdkRetCode), 0, "");
    }

    public IMException(int retCode, String retMsg, int imsdkRetCode, String imsdkRetMsg, int thirdRetCode, String thirdRetMsg) {
        super(retMsg);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.imsdkRetCode = imsdkRetCode;
        this.imsdkRetMsg = imsdkRetMsg;
        this.thirdRetCode = thirdRetCode;
        this.thirdRetMsg = thirdRetMsg;
    }
}
