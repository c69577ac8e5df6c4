/*
 * Swaps two views with a paired animation: the outgoing view plays an exit animation and is
 * hidden, and the incoming view plays an enter animation and is shown. The go and back variants
 * differ only in which pair of animation resources they load.
 */
package com.sydelin.platform.support.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydelin.platform.AndroidScape;

public class AnimUtils {

    public static void actAnimation_go(Context context, View gone, View go){
        Animation gn = AnimationUtils.loadAnimation(context, AndroidScape.E_anim.efun_pd_exit_go);
        gone.startAnimation(gn);
        // The view is hidden right after its animation starts, so its layout space is freed at
        // once.
        gone.setVisibility(View.GONE);
        Animation ge = AnimationUtils.loadAnimation(context, AndroidScape.E_anim.efun_pd_enter_go);
        go.startAnimation(ge);
        go.setVisibility(View.VISIBLE);
    }

    public static void actAnimation_back(Context context,  View gone, View go){
        Animation gn = AnimationUtils.loadAnimation(context, AndroidScape.E_anim.efun_pd_exit_back);
        gone.startAnimation(gn);
        gone.setVisibility(View.GONE);
        Animation ge = AnimationUtils.loadAnimation(context, AndroidScape.E_anim.efun_pd_enter_back);
        go.startAnimation(ge);
        go.setVisibility(View.VISIBLE);
    }
}
