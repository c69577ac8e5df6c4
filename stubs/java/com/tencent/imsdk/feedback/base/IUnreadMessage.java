/* Stand-in for the IMSDK framework's unread-feedback query: the count arrives at the listener. */
package com.tencent.imsdk.feedback.base;

public interface IUnreadMessage {
    void getLatestFeedback(UnreadMessageListener listener);

    interface UnreadMessageListener {
        void getUnreadMessageCount(IMFeedbackResult result);
    }
}
