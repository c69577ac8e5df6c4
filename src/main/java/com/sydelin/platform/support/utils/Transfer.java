package com.sydelin.platform.support.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.sydelin.platform.AndroidScape;

/** Page transitions inside a platform screen. */
public class Transfer {

    /** The page put into the screen's child_fragment container slides in. */
    public static void replaceFragment(Activity activity) {
        View container = activity.findViewById(AndroidScape.E_id.child_fragment);
        // Resource ids are never 0, so 0 means the animation is absent. In that case, or without a
        // child_fragment container, the page appears without a slide.
        if (container != null && AndroidScape.E_anim.efun_pd_enter_go != 0) {
            container.startAnimation(AnimationUtils.loadAnimation(activity, AndroidScape.E_anim.efun_pd_enter_go));
        }
    }
}
