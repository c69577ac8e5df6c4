/*
 * Stand-in for the Google Play Billing Library's client: the purchase flow of one product. Google
 * Play answers USER_CANCELED (not paid) unless a test's own call to payNextPurchase() has said that
 * the next purchase is paid. Each flow launched is kept (launched()); answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final List<String> LAUNCHED = Collections.synchronizedList(new ArrayList<String>());
    private static boolean payNext;
    private final PurchasesUpdatedListener listener;

    public static class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSku();
        final boolean paid = payNext;
        payNext = false;
        LAUNCHED.add(sku);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(paid ? BillingResponse.OK : BillingResponse.USER_CANCELED,
                        paid ? Collections.singletonList(new Purchase("GPA." + System.currentTimeMillis())) : null);
            }
        });
        return BillingResponse.OK;
    }

    /** A test's own call: the next purchase is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /** The products of the purchase flows launched so far. */
    public static List<String> launched() {
        return LAUNCHED;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
