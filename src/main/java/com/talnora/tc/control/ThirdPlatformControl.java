/*
 * Holds one process-wide set of switches for the login and bind screens. Each login way and each
 * bind way has its own int that is stored as given and read back by the screens. Three website
 * beans supply the account manager's links. The remote switches write through the setters of the
 * single object that instance() returns. Nothing resets the object, so a later call to a setter
 * overwrites the earlier value for the rest of the process.
 */
package com.talnora.tc.control;

import com.talnora.tc.bean.EfunFunctionBean;

/**
 * Which login and bind ways the screens show (View.VISIBLE = 0, the default, or View.GONE) and the
 * account manager's website links, as the remote switches set them.
 */
public class ThirdPlatformControl {

    /**
     * Created on the first call to instance() and then kept; no code clears it, so every caller
     * shares the same switches.
     */
    private static ThirdPlatformControl instance;

    /**
     * The setters store any int unchanged, so a screen gets exactly the visibility constant the
     * switches passed, and 0 until a setter runs.
     */
    private int isMacBtnVisible;
    private int isBindMacBtnVisible;
    private int isFacebookBtnVisible;
    private int isBindFacebookBtnVisible;
    private int isGoogleBtnVisible;
    private int isBindGoogleBtnVisible;
    private int isBahaBtnVisible;
    private int isBindBahaBtnVisible;
    private int isYahooBtnVisible;
    private int isBindYahooBtnVisible;

    /**
     * Null until its setter runs, so a screen that reads a link before the switches arrive gets
     * null.
     */
    private EfunFunctionBean officialWebsiteBean;
    private EfunFunctionBean fbWebsiteBean;
    private EfunFunctionBean bahaWebsiteBean;

    /**
     * Synchronized so that two threads reaching the first call together cannot each build an
     * instance; after that, every call returns the stored one.
     */
    public static synchronized ThirdPlatformControl instance() {
        if (instance == null) {
            instance = new ThirdPlatformControl();
        }
        return instance;
    }

    public int getIsMacBtnVisible() {
        return isMacBtnVisible;
    }

    public void setIsMacBtnVisible(int visible) {
        isMacBtnVisible = visible;
    }

    public int getIsBindMacBtnVisible() {
        return isBindMacBtnVisible;
    }

    public void setIsBindMacBtnVisible(int visible) {
        isBindMacBtnVisible = visible;
    }

    public int getIsFacebookBtnVisible() {
        return isFacebookBtnVisible;
    }

    public void setIsFacebookBtnVisible(int visible) {
        isFacebookBtnVisible = visible;
    }

    public int getIsBindFacebookBtnVisible() {
        return isBindFacebookBtnVisible;
    }

    public void setIsBindFacebookBtnVisible(int visible) {
        isBindFacebookBtnVisible = visible;
    }

    public int getIsGoogleBtnVisible() {
        return isGoogleBtnVisible;
    }

    public void setIsGoogleBtnVisible(int visible) {
        isGoogleBtnVisible = visible;
    }

    public int getIsBindGoogleBtnVisible() {
        return isBindGoogleBtnVisible;
    }

    public void setIsBindGoogleBtnVisible(int visible) {
        isBindGoogleBtnVisible = visible;
    }

    public int getIsBahaBtnVisible() {
        return isBahaBtnVisible;
    }

    public void setIsBahaBtnVisible(int visible) {
        isBahaBtnVisible = visible;
    }

    public int getIsBindBahaBtnVisible() {
        return isBindBahaBtnVisible;
    }

    public void setIsBindBahaBtnVisible(int visible) {
        isBindBahaBtnVisible = visible;
    }

    public void setIsYahooBtnVisible(int visible) {
        isYahooBtnVisible = visible;
    }

    public void setIsBindYahooBtnVisible(int visible) {
        isBindYahooBtnVisible = visible;
    }

    public EfunFunctionBean getOfficialWebsiteBean() {
        return officialWebsiteBean;
    }

    public void setOfficialWebsiteBean(EfunFunctionBean bean) {
        officialWebsiteBean = bean;
    }

    public EfunFunctionBean getFbWebsiteBean() {
        return fbWebsiteBean;
    }

    public void setFbWebsiteBean(EfunFunctionBean bean) {
        fbWebsiteBean = bean;
    }

    public EfunFunctionBean getBahaWebsiteBean() {
        return bahaWebsiteBean;
    }

    public void setBahaWebsiteBean(EfunFunctionBean bean) {
        bahaWebsiteBean = bean;
    }
}
