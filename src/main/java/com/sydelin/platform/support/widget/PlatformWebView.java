/*
 * A WebView that runs JavaScript, exposes a JsBridge to pages as efunJs, and shows or hides an
 * optional progress view as pages start and finish. loadEfunUrl adds the saved game, server and
 * role as query parameters, plus uid, sign and timestamp when a user is saved, before loading.
 * Text a page sends through callBack is posted to the main thread and passed to the registered
 * callback, if one is set.
 */
package com.sydelin.platform.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydelin.platform.support.account.bean.User;
import com.sydelin.platform.support.utils.CustomProgressDialog;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/**
 * The platform's pages: JavaScript on, links open in place, the progress spinner shows while a page
 * loads, and a page calls back to the app through window.efunJs.callBack(text).
 */
public class PlatformWebView extends WebView {

    /**
     * Receives the text a page passed to efunJs.callBack.
     */
    public interface WebViewJsCallBack {
        void jsCallBack(String jsString);
    }

    /**
     * Optional and set after construction; until it is set, page loads change no view's
     * visibility.
     */
    private CustomProgressDialog customProgressDialog;
    private WebViewJsCallBack webViewJsCallBack;

    public PlatformWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), "efunJs");
        // Only the start and finish hooks are overridden, and they just toggle the progress view.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(false);
            }
        });
    }

    public void setCustomProgressDialog(CustomProgressDialog customProgressDialog) {
        this.customProgressDialog = customProgressDialog;
    }

    public void setWebViewJsCallBack(WebViewJsCallBack webViewJsCallBack) {
        this.webViewJsCallBack = webViewJsCallBack;
    }

    /** Loads a platform page with the player's identity (game, server, role, uid, signature) added. */
    public void loadEfunUrl(String url) {
        GameToPlatformParamsSaveUtil saved = GameToPlatformParamsSaveUtil.getInstanse();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        append(builder, "gameCode", saved.getGameCode());
        append(builder, "serverCode", saved.getServerCode());
        append(builder, "roleId", saved.getRoleId());
        User user = saved.getUser();
        if (user != null) {
            // Assumes getUserInfo() is non-null whenever a user is saved.
            append(builder, "uid", user.getUserInfo().getUid());
            append(builder, "sign", user.getSign());
            append(builder, "timestamp", user.getTimestamp());
        }
        loadUrl(builder.build().toString());
    }

    private static void append(Uri.Builder builder, String name, String value) {
        // Null values are skipped, so an unset field adds no parameter. appendQueryParameter
        // encodes the value; for example, "a b" becomes "a%20b".
        if (value != null) {
            builder.appendQueryParameter(name, value);
        }
    }

    private void showProgress(boolean show) {
        if (customProgressDialog != null) {
            customProgressDialog.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** What the pages' JavaScript calls; handed on to the callback on the UI thread. */
    public class JsBridge {
        /**
         * The annotation is what lets page scripts call this method on API 17 and later.
         */
        @JavascriptInterface
        public void callBack(final String text) {
            // Bridge calls arrive off the main thread, so the callback is posted to the main
            // looper, where it can touch views.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the post runs, so a callback cleared in the meantime receives
                    // nothing.
                    if (webViewJsCallBack != null) {
                        webViewJsCallBack.jsCallBack(text);
                    }
                }
            });
        }
    }
}
