package com.talnora.sdk.entrance.entity;

import com.talnora.googlepay.callback.EfunWalletListener;

/**
 * One wallet purchase: the role it is for (the remark: the order it pays), the credited role, the
 * product, and who hears the result.
 */
public class EfunPayEntity extends EfunRoleEntity {

    private String creditId;
    /**
     * The Google Play SKU; if it is empty, no purchase is started.
     */
    private String productId;
    /**
     * Hears the bean straight away when the user id or product id is empty; otherwise it hears it
     * from the billing listener.
     */
    private EfunWalletListener efunCallBack;

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public EfunWalletListener getEfunCallBack() {
        return efunCallBack;
    }

    public void setEfunCallBack(EfunWalletListener efunCallBack) {
        this.efunCallBack = efunCallBack;
    }
}
