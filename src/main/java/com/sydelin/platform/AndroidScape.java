/*
 * Fills the static int fields of the nested holder classes with resource ids by reflection.
 * setContext walks each holder, and resolve turns each field's name plus the holder's resource
 * type into an id from the context's package. Until setContext has run, every field reads 0, so it
 * must be called before any of them is used.
 */
package com.sydelin.platform;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Resource ids of the platform looked up by name: setContext resolves every field of the nested
 * classes (E_id: "id", E_anim: "anim", E_color: "color", E_dimens: "dimen", E_string: "string")
 * in the given context's package; a name not shipped stays 0.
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

    public static class E_color {
        public static int e_bedaf2;
        public static int e_d5e6f5;
    }

    public static class E_dimens {
        public static int e_size_5;
        public static int e_size_10;
        public static int e_size_24;
        public static int e_size_100;
    }

    public static class E_string {
        public static int efun_pd_url_base;
        public static int efun_pd_url_web_base;
        public static int efun_pd_url_game_base;
        public static int efun_pd_url_game_base_spa;
        public static int efun_pd_url_fb_base;
        public static int efun_pd_url_fb_base_spa;
        public static int efun_pd_url_ads_base;
        public static int efun_pd_url_ads_base_spa;
        public static int efun_pd_url_login_base;
        public static int efun_pd_url_login_base_spa;
        public static int efun_pd_url_pay_base;
        public static int efun_pd_url_pay_base_spa;
        public static int efun_pd_url_activity_base;
        public static int efun_pd_url_activity_base_spa;
        public static int efun_pd_sdk_download_efunVersionCode;
        public static int efun_pd_sdk_downloadtw_efunVersionCode;
        public static int efun_pd_sdk_download_efunDomainInventory;
        public static int efun_pd_sdk_downloadtw_efunDomainInventory;
    }

    /**
     * Each call resolves all five holders again against this context's package and overwrites
     * earlier ids; a holder added without a line here keeps 0.
     */
    public static void setContext(Context context) {
        resolve(context, E_id.class, "id");
        resolve(context, E_anim.class, "anim");
        resolve(context, E_color.class, "color");
        resolve(context, E_dimens.class, "dimen");
        resolve(context, E_string.class, "string");
    }

    private static void resolve(Context context, Class<?> holder, String type) {
        for (Field field : holder.getDeclaredFields()) {
            // Only static int fields are set, so a field of another type is skipped rather than
            // failing setInt.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                try {
                    // The field's name is the resource name, so e_size_10 in E_dimens is looked up
                    // as dimen "e_size_10". Renaming a field changes which resource it gets, and
                    // getIdentifier gives 0 when none matches.
                    field.setInt(null, context.getResources().getIdentifier(field.getName(), type, context.getPackageName()));
                } catch (IllegalAccessException e) {
                    // A field that is not public fails here with an unchecked exception.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
