/* Stand-in for the Midas billing SDK's app settings: the offer information comes from the new CGI. */
package com.tencent.midas.oversea.comm;

public class APAppDataInterface {
    private static final APAppDataInterface INSTANCE = new APAppDataInterface();

    public static APAppDataInterface singleton() {
        return INSTANCE;
    }

    public boolean isNewCGI() {
        return true;
    }
}
