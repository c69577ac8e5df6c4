package com.talnora.core.beans;

import java.io.Serializable;

/**
 * The game notice settings from the dynamic-URL service: whether the notice is on, for which
 * platforms, app versions, packages and users (comma-separated lists, empty = all), and its URLs.
 */
public class GameNoticeConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean open;
    /**
     * An empty list means no limit. A bean whose lists were never set matches everyone once open
     * is true.
     */
    private String appPlatforms = "";
    private String versionNames = "";
    private String packageNames = "";
    private String userNames = "";
    private String noticeUrl = "";
    private String gameUrl = "";

    /** True if the notice is on and every list that is not empty names the given value. */
    public boolean isOpen(String appPlatform, String versionName, String packageName, String userName) {
        // A setter given null makes that list unlimited, like "", because listed treats null as
        // empty.
        return open && listed(appPlatforms, appPlatform) && listed(versionNames, versionName)
                && listed(packageNames, packageName) && listed(userNames, userName);
    }

    private static boolean listed(String list, String value) {
        if (list == null || list.trim().length() == 0) {
            return true;
        }
        // Items are trimmed but the value is not, and the match is exact and case-sensitive. "1.0,
        // 1.1" matches "1.1" but not " 1.1" or "1.1.0".
        for (String item : list.split(",")) {
            // A null value never matches a non-empty list.
            if (item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The full notice page (every channel except the Google Play build). */
    public String getNoticeUrl() {
        return noticeUrl;
    }

    /** The notice page for the Google Play build. */
    public String getGameUrl() {
        return gameUrl;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setAppPlatforms(String appPlatforms) {
        this.appPlatforms = appPlatforms;
    }

    public void setVersionNames(String versionNames) {
        this.versionNames = versionNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
