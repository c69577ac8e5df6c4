package com.talnora.google;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.Locale;

/**
 * Google sign-in with the device's Google account ("com.google" in AccountManager). The result is
 * a stable id of that account: the MD5 of its lower-case name. No account means failure, which the
 * player is told, as Google's sign-in screen would.
 */
public class GoogleSignIn {

    private static final String ACCOUNT_TYPE = "com.google";

    /** Answers one sign-in, on the main looper. */
    public interface GoogleSignInCallBack {
        /** result: the account's id; message: the account name; code: "" (no server code). */
        void success(String result, String message, String code);

        void failure();
    }

    private final FragmentActivity activity;
    /** The sign-in waiting for its answer; cleared when the activity goes away. */
    private GoogleSignInCallBack pending;

    public GoogleSignIn(FragmentActivity activity) {
        this.activity = activity;
    }

    public void startSignIn(GoogleSignInCallBack callBack) {
        pending = callBack;
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        // Only the first Google account is used; when the device has several, the others are never
        // offered.
        final Account account = accounts.length > 0 ? accounts[0] : null;
        EfunLogUtil.logI("GoogleSignIn", "account: " + (account == null ? "none" : account.name));
        // The answer is posted, not given at once, so the callback always runs on the main looper
        // and only after startSignIn has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Taking and clearing pending together lets each posted answer reach at most one
                // callback, and none after handleActivityDestroy.
                GoogleSignInCallBack cb = pending;
                pending = null;
                if (cb == null) {
                    return;
                }
                if (account == null) {
                    Toast.makeText(activity, EfunResourceUtil.findStringByName(activity, "google_signin_no_account"),
                            Toast.LENGTH_SHORT).show();
                    cb.failure();
                } else {
                    // Locale.US keeps the id the same whatever the device language, e.g. where "I"
                    // would not lower-case to "i".
                    cb.success(EfunStringUtil.toMd5(account.name.toLowerCase(Locale.US), false),
                            account.name, "");
                }
            }
        });
    }

    /** No sign-in screen is opened, so there is no result to take. */
    public void handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    /** Drops a sign-in still waiting, so it does not answer a closed activity. */
    public void handleActivityDestroy(Context context) {
        pending = null;
    }
}
