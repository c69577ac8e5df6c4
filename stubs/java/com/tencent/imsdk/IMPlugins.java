/* Stand-in for the IMSDK framework's plug-in loading: a channel's plug-in class, created by its name. */
package com.tencent.imsdk;

import com.tencent.imsdk.tool.etc.IMLogger;

public class IMPlugins {

    /** A new instance of the named plug-in class, or null (logged) when there is none of that type. */
    public static <T> T create(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            IMLogger.e("no plug-in " + className + ": " + e);
            return null;
        }
    }
}
