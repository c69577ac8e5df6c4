/* Stand-in for the IMSDK framework's feedback callbacks: the outcome of each page shown. */
package com.tencent.imsdk.feedback.api;

import com.tencent.imsdk.feedback.base.IMHelpResult;

public interface IMFeedbackListener {
    void onShowHelpCenter(IMHelpResult result);

    void onShowFAQ(IMHelpResult result);

    void onShowCustomerService(IMHelpResult result);
}
