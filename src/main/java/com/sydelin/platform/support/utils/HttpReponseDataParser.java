package com.sydelin.platform.support.utils;

import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the platform's JSON answers into beans: a bean's fields are filled from the keys of the same
 * name (String, int, long, boolean, nested beans and lists of them); absent keys leave a field as it
 * is.
 */
public class HttpReponseDataParser {

    /** json: a JSONObject, JSONArray or plain value; type: the bean, list or value type wanted. */
    public static Object parse(Object json, Type type) throws Exception {
        // Each top-level call starts with no type variables bound.
        return read(json, type, new HashMap<TypeVariable<?>, Type>());
    }

    /** A page of videos: the answer's "results"; null if the answer cannot be read. */
    public static ArrayList<VideoInfoBean> parserVideoInfo(String body) {
        return results(body, VideoInfoBean.class);
    }

    /** The platform configuration: the answer's "results"; null if the answer cannot be read. */
    public static ArrayList<ConfigInfoBean> parserPlatformConfigData(String body) {
        return results(body, ConfigInfoBean.class);
    }

    private static <T> ArrayList<T> results(String body, Class<T> type) {
        try {
            // A body without "results", or any item that fails to read, makes the whole page null
            // rather than a partial list.
            JSONArray array = new JSONObject(body).getJSONArray("results");
            ArrayList<T> list = new ArrayList<T>();
            for (int i = 0; i < array.length(); i++) {
                list.add(type.cast(parse(array.get(i), type)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private static Object read(Object json, Type type, Map<TypeVariable<?>, Type> vars) throws Exception {
        if (type instanceof TypeVariable) {
            // An unbound type variable is read as Object, which gives the value's text.
            type = vars.containsKey(type) ? vars.get(type) : Object.class;
        }
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // JSON null gives 0, 0 and false for the primitives and null for every other type, so a
        // primitive field is never set to null.
        if (json == null || json == JSONObject.NULL) {
            return raw == int.class ? Integer.valueOf(0) : raw == long.class ? Long.valueOf(0)
                    : raw == boolean.class ? Boolean.FALSE : null;
        }
        if (raw == String.class || raw == Object.class) {
            // Object takes the text too, so a nested object under an unbound type arrives as its
            // JSON string.
            return json.toString();
        }
        if (raw == int.class) {
            // Numbers are cut to int (2.9 gives 2). Text must parse as an integer or the read
            // throws.
            return json instanceof Number ? ((Number) json).intValue() : Integer.parseInt(json.toString());
        }
        if (raw == long.class) {
            return json instanceof Number ? ((Number) json).longValue() : Long.parseLong(json.toString());
        }
        if (raw == boolean.class) {
            // Only "true" and "1" count as true; anything else, such as "yes" or 0, is false.
            return "true".equals(json.toString()) || "1".equals(json.toString());
        }
        if (List.class.isAssignableFrom(raw)) {
            // A list needs a JSON array and a parameterized declared type such as List<GiftBean>.
            // A raw List fails at this cast, and the result is always an ArrayList.
            JSONArray array = (JSONArray) json;
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(read(array.get(i), item, vars));
            }
            return list;
        }
        Map<TypeVariable<?>, Type> inner = bind(raw, type, vars);
        // A bean needs a no-argument constructor; it may be private.
        Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        JSONObject object = (JSONObject) json;
        // The walk goes up to Object, so superclass fields, such as those of CodeBean behind
        // PlatformPointBean, are filled too.
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mods = field.getModifiers();
                // A key absent from the object leaves the field at its constructor value.
                if (!Modifier.isStatic(mods) && !Modifier.isTransient(mods) && !field.isSynthetic() && object.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(bean, read(object.get(field.getName()), field.getGenericType(), inner));
                }
            }
            // The bindings are moved up a level. For class A extends B<String>, B's variable
            // becomes String while B's fields are read.
            inner = bind(c.getSuperclass(), c.getGenericSuperclass(), inner);
        }
        return bean;
    }

    /** The type arguments of a generic class as used in type, for reading its fields. */
    private static Map<TypeVariable<?>, Type> bind(Class<?> raw, Type type, Map<TypeVariable<?>, Type> vars) {
        Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
        if (type instanceof ParameterizedType) {
            TypeVariable<?>[] params = raw.getTypeParameters();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < params.length; i++) {
                // An argument that is itself a variable of the enclosing type takes that type's
                // binding. Box<T>, read where T is GiftBean, binds Box's variable to GiftBean.
                bound.put(params[i], args[i] instanceof TypeVariable && vars.containsKey(args[i]) ? vars.get(args[i]) : args[i]);
            }
        }
        return bound;
    }
}
