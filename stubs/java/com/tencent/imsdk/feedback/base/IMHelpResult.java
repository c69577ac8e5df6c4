/* Stand-in for the IMSDK framework's result of showing a help, FAQ or customer-service page. */
package com.tencent.imsdk.feedback.base;

import com.tencent.imsdk.IMResult;

public class IMHelpResult extends IMResult {
    public IMHelpResult(int retCode) {
        super(retCode);
    }
}
