package com.sydelin.platform.support.account.bean;

/**
 * The player signed in to the platform: session token and signature, identity (and, for a guest,
 * whether an account is bound) and VIP state.
 */
public class User {
    private String token;
    private String sign;
    private String timestamp;
    /**
     * Both start as empty objects, so a fresh User never returns null from their getters.
     */
    private UserInfo userInfo = new UserInfo();
    private BaseInfo baseInfo = new BaseInfo();

    public static class UserInfo {
        private String uid;
        /**
         * Only meaningful for a guest, who may or may not have an account bound.
         */
        private boolean bindEfunAccount;

        public String getUid() {
            return uid;
        }

        public boolean isBindEfunAccount() {
            return bindEfunAccount;
        }
    }

    public static class BaseInfo {
        private boolean vip;

        public boolean isVip() {
            return vip;
        }
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }
}
