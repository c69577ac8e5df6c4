package com.talnora.tc.ui.view.cb;

import android.app.Dialog;

/**
 * The customer-service page's host: shows the page's dialogs (a JavaScript alert) and closes the
 * page. finish may be called from the WebView's JavaScript thread.
 */
public interface CustomServiceCallback {

    void onShow(Dialog dialog);

    /**
     * Implementations must move UI work to the main thread themselves.
     */
    void finish();
}
