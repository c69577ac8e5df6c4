/*
 * Resolves resource ids by name at run time through Resources.getIdentifier, searching the
 * context's own package. Each typed finder passes its resource type to one private lookup, and
 * findStringByName turns the id into text.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * Looks up the app's resources by name (getIdentifier in the context's package); 0 or "" when absent.
 */
public class EfunResourceUtil {

    public static String findStringByName(Context context, String name) {
        int id = findIdByName(context, name, "string");
        // Zero is what getIdentifier returns for no such resource, so a missing name yields ""
        // instead of a failing getString.
        if (id == 0) {
            return "";
        }
        try {
            String value = context.getString(id);
            return value == null ? "" : value;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static int findStringIdByName(Context context, String name) {
        return findIdByName(context, name, "string");
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findIdByName(context, name, "drawable");
    }

    public static int findStyleIdByName(Context context, String name) {
        return findIdByName(context, name, "style");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static int findAnimIdByName(Context context, String name) {
        return findIdByName(context, name, "anim");
    }

    private static int findIdByName(Context context, String name, String type) {
        // A null context or an empty name returns 0, the same value as a name that is not found.
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
