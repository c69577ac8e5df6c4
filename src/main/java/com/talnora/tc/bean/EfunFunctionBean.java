package com.talnora.tc.bean;

/**
 * One switchable account-manager function from the server (e.g. a website link: the URL is the
 * remark, status "1" means on).
 */
public class EfunFunctionBean {

    private String buttonKey;

    /**
     * Only set; nothing in this class reads it back.
     */
    private String condition;

    private String remark;

    /**
     * Kept as text, so compare it as a string, not as a number.
     */
    private String status;

    public String getButtonKey() {
        return buttonKey;
    }

    public void setButtonKey(String buttonKey) {
        this.buttonKey = buttonKey;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
