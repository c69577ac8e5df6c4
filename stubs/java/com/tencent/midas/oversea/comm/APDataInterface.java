/* Stand-in for the Midas billing SDK's data of the pay in progress: its user (extras of the request). */
package com.tencent.midas.oversea.comm;

public class APDataInterface {
    private static final APDataInterface INSTANCE = new APDataInterface();
    private final UserInfo userInfo = new UserInfo();

    public static APDataInterface singleton() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        /** "key=value&..." for the channel. */
        public String extras;
    }
}
