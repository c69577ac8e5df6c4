/* Stand-in for the IMSDK framework's unread-feedback result: the count of unread replies. */
package com.tencent.imsdk.feedback.base;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonProp;

public class IMFeedbackResult extends IMResult {
    @JsonProp(name = "count")
    public int count;

    public IMFeedbackResult(int retCode) {
        super(retCode);
    }
}
