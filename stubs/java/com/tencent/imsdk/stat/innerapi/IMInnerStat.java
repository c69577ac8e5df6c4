/* Stand-in for the IMSDK framework's own statistics of its modules: each event and step is logged. */
package com.tencent.imsdk.stat.innerapi;

import android.content.Context;

import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.Map;

public class IMInnerStat {
    private static final IMInnerStat INSTANCE = new IMInnerStat();
    private String version = "";

    public static IMInnerStat getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** The reporting module's name and version. */
    public void setVersion(String version) {
        this.version = version;
    }

    public void beginEvent(String eventId, String action, String result, Map<String, String> extra) {
        IMLogger.d("stat " + version + " begin " + eventId + " " + action + " " + result + " " + extra);
    }

    public void trackEvent(String step, String result, Map<String, String> extra) {
        IMLogger.d("stat " + version + " step " + step + " " + result + " " + extra);
    }

    public void endEvent(String result, Map<String, String> extra) {
        IMLogger.d("stat " + version + " end " + result + " " + extra);
    }
}
