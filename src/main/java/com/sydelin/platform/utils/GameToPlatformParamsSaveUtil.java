/*
 * A process-wide holder for what the game passes to the platform and what the platform loads for
 * it. The one instance comes from getInstanse and is created on the first call. Fields start as
 * null or false, and each setter replaces its field outright. Lists and callbacks are kept by
 * reference, not copied, so a caller that changes a list it passed in changes what every later
 * reader sees. Only getInstanse is synchronized. Nothing here clears a field, so data from an
 * earlier login stays until a setter overwrites it.
 */
package com.sydelin.platform.utils;

import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.bean.PhoneAreaBean;
import com.sydelin.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.support.account.bean.User;
import com.talnora.platform.entrance.impl.OnEfunBindPhoneCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the game handed to the platform and what the platform loaded for it, kept for the whole
 * process: the role's codes, level, signature and login type, the signed-in user, the configuration
 * and phone areas, the point total, the flags of what is new (replies, gifts, own serials, system
 * messages), the game's bind-phone and "fb" item callbacks, the float menu's items and the one chosen
 * last, and the URLs of the older URL set-up.
 */
public class GameToPlatformParamsSaveUtil {

    /**
     * Created lazily by getInstanse. It stays null until the first call and is never replaced
     * after that.
     */
    private static GameToPlatformParamsSaveUtil instance;

    /**
     * Every String field stays null until the game or the platform sets it, so readers must handle
     * null before a login has filled them.
     */
    private String uid;
    private String loginType;
    private String gameCode;
    private String serverCode;
    private String roleId;
    /**
     * The signed-in account as handed over. It is not derived from uid, so the two can disagree if
     * only one of them is set.
     */
    private User user;
    private ArrayList<ConfigInfoBean> configInfos;
    private ArrayList<PhoneAreaBean> phoneAreas;
    /**
     * Kept as text exactly as received. Nothing here parses it or checks that it is a number.
     */
    private String sumPoint;
    /**
     * These four new-item flags default to false, meaning nothing new, until a setter marks them.
     */
    private boolean newCsReplyStatus;
    private boolean newGiftStatus;
    private boolean newStatusOfGiftSelf;
    private boolean newSysInfoStatus;
    /**
     * Null until the game registers one, so anyone calling it must check for null first.
     */
    private OnEfunBindPhoneCallBack bindPhoneCallBack;
    private String sign;
    private String timestamp;
    private String roleLevel;
    private String payFrom;
    private OnEfunFloatBtnItemClickLinstener floatBtnItemClickLinstener;
    /**
     * The float menu item picked last. It is set separately from floatItemBeanArrayList and is not
     * checked to belong to that list.
     */
    private FloatItemBean currentFloatItemBean;
    private ArrayList<FloatItemBean> floatItemBeanArrayList;
    private HashMap<String, String> iPlatUrlMaps;

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each build
     * their own instance and then read different fields.
     */
    public static synchronized GameToPlatformParamsSaveUtil getInstanse() {
        if (instance == null) {
            instance = new GameToPlatformParamsSaveUtil();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<ConfigInfoBean> getConfigInfos() {
        return configInfos;
    }

    /**
     * Stores the caller's list itself, and passing null is accepted. Later changes the caller
     * makes to that list show up through getConfigInfos.
     */
    public void setConfigInfos(ArrayList<ConfigInfoBean> configInfos) {
        this.configInfos = configInfos;
    }

    public ArrayList<PhoneAreaBean> getPhoneAreas() {
        return phoneAreas;
    }

    public void setPhoneAreas(ArrayList<PhoneAreaBean> phoneAreas) {
        this.phoneAreas = phoneAreas;
    }

    public String getSumPoint() {
        return sumPoint;
    }

    public void setSumPoint(String sumPoint) {
        this.sumPoint = sumPoint;
    }

    public boolean isNewCsReplyStatus() {
        return newCsReplyStatus;
    }

    public void setNewCsReplyStatus(boolean newCsReplyStatus) {
        this.newCsReplyStatus = newCsReplyStatus;
    }

    public boolean isNewGiftStatus() {
        return newGiftStatus;
    }

    public void setNewGiftStatus(boolean newGiftStatus) {
        this.newGiftStatus = newGiftStatus;
    }

    public boolean isNewStatusOfGiftSelf() {
        return newStatusOfGiftSelf;
    }

    public void setNewStatusOfGiftSelf(boolean newStatusOfGiftSelf) {
        this.newStatusOfGiftSelf = newStatusOfGiftSelf;
    }

    public boolean isNewSysInfoStatus() {
        return newSysInfoStatus;
    }

    public void setNewSysInfoStatus(boolean newSysInfoStatus) {
        this.newSysInfoStatus = newSysInfoStatus;
    }

    public OnEfunBindPhoneCallBack getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    public void setBindPhoneCallBack(OnEfunBindPhoneCallBack bindPhoneCallBack) {
        this.bindPhoneCallBack = bindPhoneCallBack;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public OnEfunFloatBtnItemClickLinstener getOnEfunFloatBtnItemClickLinstener() {
        return floatBtnItemClickLinstener;
    }

    public void setOnEfunFloatBtnItemClickLinstener(OnEfunFloatBtnItemClickLinstener listener) {
        this.floatBtnItemClickLinstener = listener;
    }

    public FloatItemBean getCurrentFloatItemBean() {
        return currentFloatItemBean;
    }

    public void setCurrentFloatItemBean(FloatItemBean currentFloatItemBean) {
        this.currentFloatItemBean = currentFloatItemBean;
    }

    public ArrayList<FloatItemBean> getFloatItemBeanArrayList() {
        return floatItemBeanArrayList;
    }

    /**
     * Same by-reference rule as the other lists, so replacing the list here does not change
     * currentFloatItemBean.
     */
    public void setFloatItemBeanArrayList(ArrayList<FloatItemBean> floatItemBeanArrayList) {
        this.floatItemBeanArrayList = floatItemBeanArrayList;
    }

    /**
     * Kept by reference, and null is accepted without substitution.
     */
    public void setIPlatUrlMaps(HashMap<String, String> iPlatUrlMaps) {
        this.iPlatUrlMaps = iPlatUrlMaps;
    }
}
