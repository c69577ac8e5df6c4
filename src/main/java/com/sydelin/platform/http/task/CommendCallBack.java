package com.sydelin.platform.http.task;

/** Called on the UI thread when a request has ended; getResponse() is null if it failed. */
public interface CommendCallBack {
    /**
     * commend is the finished request; check getResponse() for null before use.
     */
    void cmdCallBack(Commend commend);
}
