/*
 * Holds list request parameters whose game code is not passed in but read from the shared
 * GameToPlatformParamsSaveUtil instance. The other values are fixed locale, source, client and
 * package values and the app's version name. One constructor leaves the paging fields and
 * plateform null. The other fills them, and the setters let a caller fill or change them later.
 */
package com.talnora.platform.http.request.bean;

import android.content.Context;

import com.talnora.platform.module.utils.AppUtils;
import com.talnora.platform.utils.GameToPlatformParamsSaveUtil;

/**
 * 类描述：游戏列表页面参数
 * <p/>
 */
public class GameListRequest extends BaseRequestBean {
    private String gameCode;
    private String language;
    private String fromType;
    private String version;
    private String packageVersion;
    private String gameVersion;
    private String currentPage;
    private String pageSize;
    private String plateform;

    public GameListRequest(Context context){
        // Read once at construction, so a game code stored in the shared instance afterwards does
        // not reach this object.
        this.gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
        this.language = "zh_HK";
        this.fromType = "app";
        this.version = "android";
        this.packageVersion="2.0.7.9";
        this.gameVersion= AppUtils.getAppVersionName(context);
    }

    /**
     * Paging values arrive as strings and are stored unchanged; nothing here checks that they are
     * numeric or positive.
     */
    public GameListRequest(Context context, String currentPage, String pageSize, String plateform) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.plateform = plateform;
        this.gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
        this.language = "zh_HK";
        this.fromType = "app";
        this.version = "android";
        this.packageVersion="2.0.7.9";
        this.gameVersion= AppUtils.getAppVersionName(context);
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPlateform() {
        return plateform;
    }

    public void setPlateform(String plateform) {
        this.plateform = plateform;
    }


}
