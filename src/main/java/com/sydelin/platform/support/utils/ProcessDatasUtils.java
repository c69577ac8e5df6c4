package com.sydelin.platform.support.utils;

import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

import java.util.ArrayList;

/** Picks the screens' pages out of the loaded platform configuration by their type; null if absent. */
public class ProcessDatasUtils {

    public static ConfigInfoBean getCsOnlineInfo() {
        return find("csOnline");
    }

    /** The FAQ categories. */
    public static ArrayList<ConfigInfoBean> getCSSQAInfos() {
        return functionsOf("faq");
    }

    /** The news screen's summary pages. */
    public static ArrayList<ConfigInfoBean> getSummaryFunctions() {
        return functionsOf("summary");
    }

    /** The personal centre's shop page, and its sub-pages. */
    public static ConfigInfoBean getPersonShopInfo() {
        return find("shop");
    }

    public static ArrayList<ConfigInfoBean> getShopFunctions() {
        return functionsOf("shop");
    }

    public static String[] getShopTitles() {
        return namesOf("shop");
    }

    /** The personal centre's system-message page, and its sub-pages. */
    public static ConfigInfoBean getPersonSysEmailInfo() {
        return find("sysInfo");
    }

    public static ArrayList<ConfigInfoBean> getSysInfoFunctions() {
        return functionsOf("sysInfo");
    }

    public static String[] getSysInfoTitles() {
        return namesOf("sysInfo");
    }

    /** The video categories (each URL lists a category's videos). */
    public static ArrayList<ConfigInfoBean> getVideoFunctions() {
        return functionsOf("video");
    }

    private static String[] namesOf(String type) {
        ArrayList<ConfigInfoBean> functions = functionsOf(type);
        if (functions == null) {
            return null;
        }
        // Titles follow the order of the functions, so title i belongs to entry i of
        // getShopFunctions() or getSysInfoFunctions().
        String[] names = new String[functions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = functions.get(i).getName();
        }
        return names;
    }

    private static ArrayList<ConfigInfoBean> functionsOf(String type) {
        ConfigInfoBean bean = find(type);
        // Null when the type is absent; otherwise the entry's functions list as it is.
        return bean == null ? null : bean.getFunctions();
    }

    private static ConfigInfoBean find(String type) {
        // Reads the configuration stored at the moment of each call. Before it is loaded, every
        // getter here returns null.
        ArrayList<ConfigInfoBean> infos = GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos();
        if (infos != null) {
            for (ConfigInfoBean bean : infos) {
                // The first entry of a type wins; later entries of the same type are never
                // reached.
                if (type.equals(bean.getType())) {
                    return bean;
                }
            }
        }
        return null;
    }
}
