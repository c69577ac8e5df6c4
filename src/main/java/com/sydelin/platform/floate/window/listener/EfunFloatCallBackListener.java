package com.sydelin.platform.floate.window.listener;

/** Called each time the float window comes back (windowManagerRestart). */
public interface EfunFloatCallBackListener {
    /**
     * May be called many times, once each time the window comes back.
     */
    void callBack();
}
