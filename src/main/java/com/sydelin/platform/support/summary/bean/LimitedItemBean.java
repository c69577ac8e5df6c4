package com.sydelin.platform.support.summary.bean;

/** A limited-time activity of the news screen's list: its name and page; isSelect 1 is the selected row. */
public class LimitedItemBean {
    private String activityName;
    private String activityUrl;
    /**
     * 0 (the default) when not selected, so a new bean stays unselected until setIsSelect(1).
     */
    private int isSelect;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
