package com.talnora.tc.ui.view.cb;

/**
 * Told when a Google sign-in finished, with the signed-in Google id.
 */
public interface GoogleLoginListener {

    /**
     * Receives the Google id of the account that just signed in.
     */
    void onLoginCompleted(String googleId);
}
