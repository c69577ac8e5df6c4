/*
 * Stand-in for the Facebook SDK's entry class. There is no Facebook here: initialising loads the
 * app's saved Facebook session (see AccessToken), which com.facebook.efun.EfunFacebookProxy keeps.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** Loads the session saved for this app, so AccessToken.getCurrentAccessToken() reflects it. */
    public static void sdkInitialize(Context context) {
        AccessToken.load(context);
    }
}
