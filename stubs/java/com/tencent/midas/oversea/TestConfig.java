/* Stand-in for the Midas billing SDK's test settings: retCodeInfo, when not 0, replaces every answer's code. */
package com.tencent.midas.oversea;

public class TestConfig {
    public static int retCodeInfo = 0;
}
