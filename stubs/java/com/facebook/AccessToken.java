/*
 * Stand-in for the Facebook SDK's AccessToken: the app's Facebook session. It is kept in the app's
 * preferences, set by the login of com.facebook.efun.EfunFacebookProxy and read back by
 * FacebookSdk.sdkInitialize.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unlike the Facebook SDK, whose AccessToken has no public two-argument constructor, this stub
 * keeps only the token string and user id.
 */
public final class AccessToken {

    private static final String PREFS = "com.facebook.AccessTokenManager";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The session loaded by the last FacebookSdk.sdkInitialize or set since, or null. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes token this app's session and saves it; null ends the session. */
    public static void setCurrentAccessToken(Context context, AccessToken token) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (token == null) {
            editor.clear();
        } else {
            editor.putString(KEY_TOKEN, token.token).putString(KEY_USER_ID, token.userId);
        }
        editor.commit();
        current = token;
    }

    static void load(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        current = token == null ? null : new AccessToken(token, prefs.getString(KEY_USER_ID, null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
