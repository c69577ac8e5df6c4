/*
 * Reads and writes single values in named SharedPreferences files opened in private mode. Every
 * write goes through apply(). Every read passes its own default and catches ClassCastException, so
 * a wrong type or a missing key gives the default instead of an exception.
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named key-value stores: each db name (e.g. "Efun.db") is a private SharedPreferences file.
 * Reads give ""/0/0L/false for a missing key or a value of another type.
 */
public class EfunDatabase {

    private static SharedPreferences prefs(Context context, String db) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE);
    }

    public static void saveSimpleInfo(Context context, String db, String key, String value) {
        // apply() updates the in-memory copy at once, so a read in the same process sees the value
        // straight away. The write to disk happens in the background.
        prefs(context, db).edit().putString(key, value).apply();
    }

    public static void saveSimpleInfo(Context context, String db, String key, boolean value) {
        prefs(context, db).edit().putBoolean(key, value).apply();
    }

    public static void saveSimpleInfo(Context context, String db, String key, long value) {
        prefs(context, db).edit().putLong(key, value).apply();
    }

    /**
     * Stored as an int. Reading the same key with getSimpleLong then hits a type mismatch and
     * returns 0L rather than the stored number.
     */
    public static void saveSimpleInteger(Context context, String db, String key, int value) {
        prefs(context, db).edit().putInt(key, value).apply();
    }

    public static String getSimpleString(Context context, String db, String key) {
        try {
            String value = prefs(context, db).getString(key, "");
            // Guards against a null result so callers can test the value without a null check.
            return value == null ? "" : value;
        } catch (ClassCastException e) {
            return "";
        }
    }

    public static int getSimpleInteger(Context context, String db, String key) {
        try {
            return prefs(context, db).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static long getSimpleLong(Context context, String db, String key) {
        try {
            return prefs(context, db).getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public static boolean getSimpleBoolean(Context context, String db, String key) {
        try {
            return prefs(context, db).getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }
}
