package com.sydelin.platform.http.request;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A platform request: its fields are the parameters sent; reqType (see http.task.Commend) says where
 * it goes and how the answer is read.
 */
public class BaseRequestBean {

    /**
     * transient keeps reqType out of the parameters built below.
     */
    private transient int reqType;

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    /** Every field of the bean's classes (but reqType) as a form parameter; null ones are left out. */
    public Map<String, String> buildPostMapInField() {
        Map<String, String> map = new HashMap<String, String>();
        // Walks up the class chain to Object, subclass first; when a parent declares a field of
        // the same name, the parent's value overwrites it.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mods = field.getModifiers();
                // Synthetic fields, such as an inner class's outer reference, are skipped.
                if (Modifier.isStatic(mods) || Modifier.isTransient(mods) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        // Primitives are never null, so an int 0 is sent as "0" rather than left
                        // out.
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
