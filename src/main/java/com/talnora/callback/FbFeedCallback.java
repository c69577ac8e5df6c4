package com.talnora.callback;

/**
 * Callbacks of a share (feed) request.
 */
public interface FbFeedCallback {

    /** Told when the share went out or failed. */
    interface FbFeedListener {
        void onSuccess();

        /**
         * No reason is passed, so a listener cannot tell one failure from another.
         */
        void onFail();
    }
}
