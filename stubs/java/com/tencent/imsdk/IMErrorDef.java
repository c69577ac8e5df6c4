/* Stand-in for the IMSDK framework's return codes and their texts. */
package com.tencent.imsdk;

public class IMErrorDef {
    public static final int SUCCESS = 1;
    public static final int CANCELED = 2;
    public static final int SYSTEM = 3;
    public static final int NETWORK = 4;
    public static final int NOLOGIN = 5;
    public static final int NOPACKAGE = 6;

    public static String getErrorString(int code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case CANCELED:
                return "canceled";
            case SYSTEM:
                return "system error";
            case NETWORK:
                return "network error";
            case NOLOGIN:
                return "not logged in";
            case NOPACKAGE:
                return "channel package not found";
            default:
                return "unknown error";
        }
    }
}
