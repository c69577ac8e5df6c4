package com.sydelin.platform.support.account.bean;

/**
 * The player signed in to the platform: session token and signature, identity (and, for a guest,
 * whether an account is bound) and VIP state.
 */
public class User {
    private String token;
    private String sign;
    private String timestamp;
    private UserInfo userInfo = new UserInfo();
    private BaseInfo baseInfo = new BaseInfo();

    public static class UserInfo {
        private String uid;
        private boolean bindEfunAccount;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isBindEfunAccount() {
            return bindEfunAccount;
        }

        public void setBindEfunAccount(boolean bindEfunAccount) {
            this.bindEfunAccount = bindEfunAccount;
        }
    }

    public static class BaseInfo {
        private boolean vip;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }
}
