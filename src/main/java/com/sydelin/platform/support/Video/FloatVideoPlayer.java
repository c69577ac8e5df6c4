/*
 * Shows a web-based video player as a panel added straight to the activity's window manager, at
 * the top right above the activity's content. create builds the panel, attaches it and then starts
 * loading the URL. destroy runs from the close button or from the owner; it detaches the panel and
 * frees the WebView at most once, then marks the player finished for isDestroy.
 */
package com.sydelin.platform.support.Video;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * A video playing in a small window over the game (layout eee_player_video_layout: a web view that
 * loads the video's URL, and a close button). The game stays usable around it. Closing it or
 * destroy removes it.
 */
public class FloatVideoPlayer {

    private View window;
    private WebView webView;
    private boolean destroy;

    public void create(final Activity activity, String url) {
        window = LayoutInflater.from(activity).inflate(EfunResourceUtil.findLayoutIdByName(activity, "eee_player_video_layout"), null);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        ((ViewGroup) window.findViewById(EfunResourceUtil.findViewIdByName(activity, "eee_web_video_frame_layout_id"))).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window.findViewById(EfunResourceUtil.findViewIdByName(activity, "video_close_id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy(activity);
            }
        });
        // FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL lets touches outside the panel,
        // and key input, go to the game's window beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        activity.getWindowManager().addView(window, params);
        webView.loadUrl(url);
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void destroy(Activity activity) {
        // The guard keeps a second call, or a call before create, from removing a view that is not
        // attached, which the window manager rejects with an exception.
        if (!destroy && window != null) {
            activity.getWindowManager().removeView(window);
            webView.destroy();
        }
        // The flag is set even when nothing was attached, so a player that was never created also
        // reports itself destroyed.
        destroy = true;
    }
}
