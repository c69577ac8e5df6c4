/*
 * Holds the player fields shared by the customer-service, platform and pay entities, so each
 * subclass adds only its own fields. EfunSDKImpl reads them through the getters and copies them
 * into a bean, a parameter map or a log line.
 */
package com.talnora.sdk.entrance.entity;

/**
 * A player's role for the SDK's pages: user, server, role (id, name, level) and a
 * remark.
 */
public abstract class EfunRoleEntity {

    /**
     * When this is null or empty, efunPay buys nothing and answers the listener at once.
     */
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    /**
     * Kept as text: the customer-service page gets it as the VIP level, and the platform gets it
     * under "efunLevel".
     */
    private String roleLevel;
    /**
     * Sent to the platform and logged by efunPay; the customer-service page does not receive it.
     */
    private String remark;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
