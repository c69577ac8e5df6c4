/*
 * Stand-in for the Unity engine's player: a plain view in place of the game's rendering, the
 * current activity, and UnitySendMessage, which logs each message to a game object and keeps it
 * (messages()) where the engine would hand it to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /**
     * Never cleared; Unity itself keeps no record of sent messages.
     */
    private static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 24, 32));
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        MESSAGES.add(new String[] {gameObject, method, message});
    }

    /** The messages sent so far, each {gameObject, method, message}. */
    public static List<String[]> messages() {
        return MESSAGES;
    }
}
