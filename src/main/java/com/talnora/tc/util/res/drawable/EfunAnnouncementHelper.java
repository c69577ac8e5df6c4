package com.talnora.tc.util.res.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Keeps the notice (announcement) URL and a WebView that is already loading it, so the notice
 * dialog shows at once.
 */
public class EfunAnnouncementHelper {

    private static WebView mWebView;

    private static String noticeUrl = "";

    /** Keeps the URL and, on the UI thread, makes a WebView that loads it. */
    public static void initmWebView(final Context context, final String url) {
        // A null URL is stored as "", so getNoticeUrl never returns null.
        noticeUrl = url == null ? "" : url;
        Runnable create = new Runnable() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void run() {
                WebView webView = new WebView(context);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                // Links stay inside the notice.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String link) {
                        view.loadUrl(link);
                        return true;
                    }
                });
                webView.setBackgroundColor(Color.TRANSPARENT);
                // Reads the field when run, so a later call before a posted run loads the newer
                // URL.
                webView.loadUrl(noticeUrl);
                // Each call replaces the kept WebView with a new one.
                mWebView = webView;
                EfunLogUtil.logI("efun notice", "notice web view loading " + noticeUrl);
            }
        };
        // A WebView must be created on the UI thread; other threads post the work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            create.run();
        } else {
            new Handler(Looper.getMainLooper()).post(create);
        }
    }

    /** The preloaded notice WebView, or null when there is none. */
    public static WebView getmWebView() {
        // Null until the first creation has run, which may be after initmWebView returns.
        return mWebView;
    }

    /** The notice URL, "" when there is no notice. */
    public static String getNoticeUrl() {
        return noticeUrl;
    }
}
