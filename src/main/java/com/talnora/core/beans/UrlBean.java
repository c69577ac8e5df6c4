/*
 * A serializable set of base URLs for the SDK's services. Ads, Facebook, game, login and pay each
 * have a preferred and a spare URL, while platform and questions have only a preferred one. Each
 * field starts as "" and gets a plain getter and setter with no validation. Choosing between the
 * preferred and spare URL is left to the caller.
 */
package com.talnora.core.beans;

import java.io.Serializable;

/**
 * The base URLs of the SDK's services: ads, Facebook, game, login, pay, platform and questions.
 */
public class UrlBean implements Serializable {

    /**
     * A fixed id, so objects stored earlier still deserialize after fields are added or removed. A
     * field missing from an older stream comes back null, not "", because Java deserialization
     * does not run these field initializers for a Serializable class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every URL field starts as "", so a fresh bean gives empty strings rather than null. A setter
     * called with null stores null, though.
     */
    private String efunAdsPreferredUrl = "";
    private String efunAdsSpareUrl = "";
    private String efunFbPreferredUrl = "";
    private String efunFbSpareUrl = "";
    private String efunGamePreferredUrl = "";
    private String efunGameSpareUrl = "";
    private String efunLoginPreferredUrl = "";
    private String efunLoginSpareUrl = "";
    private String efunPayPreferredUrl = "";
    private String efunPaySpareUrl = "";
    /**
     * Platform and question URLs have no spare counterpart, so a caller that falls back to a spare
     * URL must handle these two differently.
     */
    private String efunPlatformPreferredUrl = "";
    private String efunQuestionPreferredUrl = "";

    public String getEfunAdsPreferredUrl() {
        return efunAdsPreferredUrl;
    }

    public void setEfunAdsPreferredUrl(String efunAdsPreferredUrl) {
        this.efunAdsPreferredUrl = efunAdsPreferredUrl;
    }

    public String getEfunAdsSpareUrl() {
        return efunAdsSpareUrl;
    }

    public void setEfunAdsSpareUrl(String efunAdsSpareUrl) {
        this.efunAdsSpareUrl = efunAdsSpareUrl;
    }

    public String getEfunFbPreferredUrl() {
        return efunFbPreferredUrl;
    }

    public void setEfunFbPreferredUrl(String efunFbPreferredUrl) {
        this.efunFbPreferredUrl = efunFbPreferredUrl;
    }

    public String getEfunFbSpareUrl() {
        return efunFbSpareUrl;
    }

    public void setEfunFbSpareUrl(String efunFbSpareUrl) {
        this.efunFbSpareUrl = efunFbSpareUrl;
    }

    public String getEfunGamePreferredUrl() {
        return efunGamePreferredUrl;
    }

    public void setEfunGamePreferredUrl(String efunGamePreferredUrl) {
        this.efunGamePreferredUrl = efunGamePreferredUrl;
    }

    public String getEfunGameSpareUrl() {
        return efunGameSpareUrl;
    }

    public void setEfunGameSpareUrl(String efunGameSpareUrl) {
        this.efunGameSpareUrl = efunGameSpareUrl;
    }

    public String getEfunLoginPreferredUrl() {
        return efunLoginPreferredUrl;
    }

    public void setEfunLoginPreferredUrl(String efunLoginPreferredUrl) {
        this.efunLoginPreferredUrl = efunLoginPreferredUrl;
    }

    public String getEfunLoginSpareUrl() {
        return efunLoginSpareUrl;
    }

    public void setEfunLoginSpareUrl(String efunLoginSpareUrl) {
        this.efunLoginSpareUrl = efunLoginSpareUrl;
    }

    public String getEfunPayPreferredUrl() {
        return efunPayPreferredUrl;
    }

    public void setEfunPayPreferredUrl(String efunPayPreferredUrl) {
        this.efunPayPreferredUrl = efunPayPreferredUrl;
    }

    public String getEfunPaySpareUrl() {
        return efunPaySpareUrl;
    }

    public void setEfunPaySpareUrl(String efunPaySpareUrl) {
        this.efunPaySpareUrl = efunPaySpareUrl;
    }

    public String getEfunPlatformPreferredUrl() {
        return efunPlatformPreferredUrl;
    }

    public void setEfunPlatformPreferredUrl(String efunPlatformPreferredUrl) {
        this.efunPlatformPreferredUrl = efunPlatformPreferredUrl;
    }

    public String getEfunQuestionPreferredUrl() {
        return efunQuestionPreferredUrl;
    }

    public void setEfunQuestionPreferredUrl(String efunQuestionPreferredUrl) {
        this.efunQuestionPreferredUrl = efunQuestionPreferredUrl;
    }
}
