package com.talnora.sdk.entrance.impl;

/**
 * Runnable whose run does nothing.
 */
class EfunSDKImpl$23 implements Runnable {
    final /* synthetic */ EfunSDKImpl this$0;

    EfunSDKImpl$23(EfunSDKImpl this$0) {
        this.this$0 = this$0;
    }

    public void run() {
    }
}
