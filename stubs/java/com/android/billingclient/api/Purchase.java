/* Stand-in for the Google Play Billing Library: a purchase made. */
package com.android.billingclient.api;

public class Purchase {
    private final String orderId;

    Purchase(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
