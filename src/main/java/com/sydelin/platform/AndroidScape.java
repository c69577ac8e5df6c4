package com.sydelin.platform;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Resource ids of the platform looked up by name: setContext resolves every field of the nested
 * classes (E_id: "id", E_anim: "anim") in the given context's package; a name not shipped stays 0.
 */
public class AndroidScape {

    public static class E_id {
        public static int child_fragment;
        public static int cs_reply_content;
        public static int cs_reply_time;
    }

    public static class E_anim {
        public static int efun_pd_exit_go;
        public static int efun_pd_enter_go;
        public static int efun_pd_exit_back;
        public static int efun_pd_enter_back;
    }

    public static void setContext(Context context) {
        resolve(context, E_id.class, "id");
        resolve(context, E_anim.class, "anim");
    }

    private static void resolve(Context context, Class<?> holder, String type) {
        for (Field field : holder.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                try {
                    field.setInt(null, context.getResources().getIdentifier(field.getName(), type, context.getPackageName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
