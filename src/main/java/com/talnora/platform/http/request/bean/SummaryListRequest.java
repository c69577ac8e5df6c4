/*
 * Holds list request parameters, with the game code read from the shared
 * GameToPlatformParamsSaveUtil instance rather than passed in. The other values are fixed locale,
 * source, client and package values and the app's version name. The Context-only constructor
 * leaves platform, paging and newsType null. The longer constructor sets them, and each of these
 * has a getter and setter.
 */
package com.talnora.platform.http.request.bean;

import android.content.Context;

import com.talnora.platform.module.utils.AppUtils;
import com.talnora.platform.utils.GameToPlatformParamsSaveUtil;

/**
 * 类描述：资讯列表页面参数
 * <p/>
 */
public class SummaryListRequest extends BaseRequestBean {
    private String gameCode;
    private String language;
    private String fromType;
    private String version;
    private String packageVersion;
    private String gameVersion;
    private String platform;
    private String currentPage;
    private String pageSize;
    private String newsType;

    public SummaryListRequest(Context context){
        this.gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
        this.language = "zh_HK";
        this.fromType = "app";
        this.version = "android";
        this.packageVersion="2.0.7.9";
        this.gameVersion= AppUtils.getAppVersionName(context);
    }

    /**
     * All four arguments are Strings, so passing them in the wrong order still compiles. The order
     * is platform, currentPage, pageSize, newsType, unlike GameListRequest, which takes the
     * platform last.
     */
    public SummaryListRequest(Context context,String platform,String currentPage,String pageSize,String newsType) {
        this.platform = platform;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.newsType = newsType;
        // Read from the shared instance at construction time; later changes there do not update
        // this object.
        this.gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
        this.language = "zh_HK";
        this.fromType = "app";
        this.version = "android";
        this.packageVersion="2.0.7.9";
        this.gameVersion= AppUtils.getAppVersionName(context);
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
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

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

}
