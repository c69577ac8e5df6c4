/*
 * Stand-in for the IMSDK framework's JSON mapping: the @JsonProp fields of the runtime class (and
 * its superclasses) to and from a JSON object. Fields of String, int, long, double and boolean
 * types, nested JsonSerializable objects and Lists whose element class @JsonList names (nested
 * classes may be written with dots).
 */
package com.tencent.imsdk.tool.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JsonSerializable {

    public JsonSerializable() {
    }

    public JsonSerializable(JSONObject object) throws JSONException {
        fromJson(object);
    }

    public JsonSerializable(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public String toUnityString() throws JSONException {
        return toJSONString();
    }

    public String toJSONString() throws JSONException {
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonProp prop = field.getAnnotation(JsonProp.class);
                if (prop != null && !object.has(prop.name())) {
                    object.put(prop.name(), toJsonValue(get(field, this)));
                }
            }
        }
        return object;
    }

    private void fromJson(JSONObject object) throws JSONException {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonProp prop = field.getAnnotation(JsonProp.class);
                if (prop == null || !object.has(prop.name()) || object.isNull(prop.name())) {
                    continue;
                }
                JsonList list = field.getAnnotation(JsonList.class);
                Object value = list != null
                        ? toList(object.getJSONArray(prop.name()), elementClass(list.type()))
                        : fromJsonValue(object.get(prop.name()), field.getType());
                set(field, value);
            }
        }
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof JsonSerializable) {
            return ((JsonSerializable) value).toJSONObject();
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    private static Object fromJsonValue(Object value, Class<?> type) throws JSONException {
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
        } else if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        } else if (JsonSerializable.class.isAssignableFrom(type)) {
            return newInstance(type, (JSONObject) value);
        }
        return value;
    }

    private static List<Object> toList(JSONArray array, Class<?> type) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJsonValue(array.get(i), type));
        }
        return list;
    }

    /** The element class; "a.b.Outer.Inner" is tried as "a.b.Outer$Inner" too. */
    private static Class<?> elementClass(String name) throws JSONException {
        String candidate = name;
        while (true) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException e) {
                int dot = candidate.lastIndexOf('.');
                if (dot < 0) {
                    throw new JSONException("no class " + name);
                }
                candidate = candidate.substring(0, dot) + "$" + candidate.substring(dot + 1);
            }
        }
    }

    private static Object newInstance(Class<?> type, JSONObject value) throws JSONException {
        try {
            return type.getConstructor(JSONObject.class).newInstance(value);
        } catch (ReflectiveOperationException e) {
            throw new JSONException("cannot build " + type.getName() + ": " + e);
        }
    }

    private static Object get(Field field, Object owner) {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
