package com.talnora.googlepay.bean;

/**
 * The end of a wallet purchase: whether it was paid.
 */
public class EfunBaseWalletBean {

    /**
     * A new bean reads as not paid until setPurchaseSuccess(true).
     */
    private boolean purchaseSuccess;

    public boolean isPurchaseSuccess() {
        return purchaseSuccess;
    }

    public void setPurchaseSuccess(boolean purchaseSuccess) {
        this.purchaseSuccess = purchaseSuccess;
    }
}
