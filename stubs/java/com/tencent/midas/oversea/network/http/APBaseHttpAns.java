/*
 * Stand-in for the Midas billing SDK's network layer: one request and its answer, made in-process
 * (no Midas server here). The first request waits for the session key ("getkey"), whose answer is
 * forwarded to it; TestConfig.retCodeInfo is applied by the observers.
 */
package com.tencent.midas.oversea.network.http;

public class APBaseHttpAns {
    private static boolean keyKnown;
    private final String reqKey;
    private final IAPHttpAnsObserver observer;
    protected int resultCode;
    protected String resultMessage = "";

    public APBaseHttpAns(String reqKey, IAPHttpAnsObserver observer) {
        this.reqKey = reqKey;
        this.observer = observer;
    }

    public void send() {
        if (!keyKnown && !"getkey".equals(reqKey)) {
            new APBaseHttpAns("getkey", new ForwardingAnsObserver(this, false)).send();
            return;
        }
        answer();
        observer.onFinish(this);
    }

    /** Fills the answer; the key request's answer is the key. */
    protected void answer() {
        keyKnown = true;
    }

    /** The key request has answered: unless silent, this request goes now. */
    void onForwardedFinish(APBaseHttpAns keyAns, boolean silent) {
        if (!silent && keyAns.getResultCode() == 0) {
            send();
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getHttpReqKey() {
        return reqKey;
    }
}
