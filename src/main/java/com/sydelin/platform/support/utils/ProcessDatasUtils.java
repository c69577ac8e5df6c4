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

    private static ArrayList<ConfigInfoBean> functionsOf(String type) {
        ConfigInfoBean bean = find(type);
        return bean == null ? null : bean.getFunctions();
    }

    private static ConfigInfoBean find(String type) {
        ArrayList<ConfigInfoBean> infos = GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos();
        if (infos != null) {
            for (ConfigInfoBean bean : infos) {
                if (type.equals(bean.getType())) {
                    return bean;
                }
            }
        }
        return null;
    }
}
