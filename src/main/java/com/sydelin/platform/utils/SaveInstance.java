package com.sydelin.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;

import java.util.HashMap;

/** The platform's service URLs by key, as resolved at start (dynamic URLs or their defaults). */
public class SaveInstance {

    /**
     * Built when the class loads, so get() needs no lock and never returns null.
     */
    private static final SaveInstance instance = new SaveInstance();

    private HashMap<String, String> platUrlMaps = new HashMap<String, String>();

    public static SaveInstance get() {
        return instance;
    }

    public void setPlatUrlMaps(HashMap<String, String> platUrlMaps) {
        // A null map becomes an empty one, so getPlatUrlByKey never reads from null. A non-null
        // map is kept as given, not copied.
        this.platUrlMaps = platUrlMaps == null ? new HashMap<String, String>() : platUrlMaps;
    }

    /** The URL stored under key; before one is stored (or if empty), the setting of that name. */
    public String getPlatUrlByKey(Context context, String key) {
        String url = platUrlMaps.get(key);
        return TextUtils.isEmpty(url) ? EfunResourceUtil.findStringByName(context, key) : url;
    }
}
