/*
 * A serializable holder of the player and game fields the customer-service page is opened with.
 * EfunSDKImpl.efunCustomerService fills it from a role entity plus the configured game code and
 * language, then passes it to EfunUIFunction.startCustomerService. Every field is a String, so the
 * bean serializes without custom code.
 */
package com.talnora.tc.bean;

import java.io.Serializable;

/**
 * What the customer-service page needs to know of the player: user, server, role, VIP level,
 * game code, language and, optionally, the customer-service base URL. Travels as an intent extra.
 */
public class EfunCustomerServiceBean implements Serializable {

    /**
     * Fixed, so a bean written by one build of this class reads back in another as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String efunUserId;
    private String efunServerCode;
    private String efunRoleId;
    private String efunRoleName;
    /**
     * Filled from the entity's role level by efunCustomerService.
     */
    private String efunViplvl;
    /**
     * Set from EfunResConfiguration.getGameCode, not from the entity.
     */
    private String efunGameCode;
    private String efunLanguage;
    /**
     * efunCustomerService never sets this, so on that path it stays null.
     */
    private String efunCustomerServicePreUrl;

    public String getEfunUserId() {
        return efunUserId;
    }

    public void setEfunUserId(String efunUserId) {
        this.efunUserId = efunUserId;
    }

    public String getEfunServerCode() {
        return efunServerCode;
    }

    public void setEfunServerCode(String efunServerCode) {
        this.efunServerCode = efunServerCode;
    }

    public String getEfunRoleId() {
        return efunRoleId;
    }

    public void setEfunRoleId(String efunRoleId) {
        this.efunRoleId = efunRoleId;
    }

    public String getEfunRoleName() {
        return efunRoleName;
    }

    public void setEfunRoleName(String efunRoleName) {
        this.efunRoleName = efunRoleName;
    }

    public String getEfunViplvl() {
        return efunViplvl;
    }

    public void setEfunViplvl(String efunViplvl) {
        this.efunViplvl = efunViplvl;
    }

    public String getEfunGameCode() {
        return efunGameCode;
    }

    public void setEfunGameCode(String efunGameCode) {
        this.efunGameCode = efunGameCode;
    }

    public String getEfunLanguage() {
        return efunLanguage;
    }

    public void setEfunLanguage(String efunLanguage) {
        this.efunLanguage = efunLanguage;
    }

    /** Base URL of the customer-service pages; empty: the dynamic or configured one. */
    public String getEfunCustomerServicePreUrl() {
        return efunCustomerServicePreUrl;
    }

    public void setEfunCustomerServicePreUrl(String efunCustomerServicePreUrl) {
        this.efunCustomerServicePreUrl = efunCustomerServicePreUrl;
    }

    @Override
    public String toString() {
        // All eight fields, for logging.
        return "EfunCustomerServiceBean{userId=" + efunUserId + ", serverCode=" + efunServerCode
                + ", roleId=" + efunRoleId + ", roleName=" + efunRoleName + ", viplvl=" + efunViplvl
                + ", gameCode=" + efunGameCode + ", language=" + efunLanguage
                + ", preUrl=" + efunCustomerServicePreUrl + "}";
    }
}
