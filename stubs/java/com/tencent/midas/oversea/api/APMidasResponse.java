/* Stand-in for the Midas billing SDK's pay response. resultCode and payState 0: paid. */
package com.tencent.midas.oversea.api;

public class APMidasResponse {
    public static final int PAID = 0;
    public static final int ERROR = -1;
    public static final int CANCELED = 2;

    public int resultCode;
    public String resultInerCode = "";
    public String resultMsg = "";
    public String billno = "";
    public int realSaveNum;
    public String payChannel = "";
    public int payState;
    public int provideState;
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";

    /** A response of the code, also the pay state, with a message. */
    public APMidasResponse(int code, String msg) {
        resultCode = code;
        payState = code;
        resultMsg = msg;
    }
}
