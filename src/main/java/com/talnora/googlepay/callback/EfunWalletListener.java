package com.talnora.googlepay.callback;

import com.talnora.googlepay.bean.EfunBaseWalletBean;

/**
 * Hears the end of a wallet purchase (EfunSDK.efunPay).
 */
public interface EfunWalletListener {
    /**
     * Read walletBean.isPurchaseSuccess(); false means nothing was paid.
     */
    void efunWallet(EfunBaseWalletBean walletBean);
}
