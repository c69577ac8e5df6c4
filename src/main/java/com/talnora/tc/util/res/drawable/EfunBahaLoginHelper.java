package com.talnora.tc.util.res.drawable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Bahamut (Baha) web login: shows the Baha login page in a dialog and, when the page goes on to
 * the callback URL that carries the user's id (query parameter bahaUid), closes and hands the id
 * back.
 */
public class EfunBahaLoginHelper {

    /** Hears the Baha user id after a successful login. */
    public interface BahaLoginCallback {
        void onBahaLoginFinished(String bahaUid);
    }

    private final Context context;

    public EfunBahaLoginHelper(Context context) {
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void bahaLogin(String loginUrl, String consumerKey, final BahaLoginCallback callback) {
        // With no URL nothing is shown and the callback is never called.
        if (TextUtils.isEmpty(loginUrl)) {
            EfunLogUtil.logE("efun baha", "no Baha login URL");
            return;
        }
        // Adds consumerKey with "&" after an existing query, else "?", e.g. "login?a=1" becomes
        // "login?a=1&consumerKey=k".
        String url = loginUrl + (loginUrl.contains("?") ? "&" : "?") + "consumerKey=" + Uri.encode(consumerKey);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Both hooks can see the same callback URL; this flag keeps the dismiss and callback
            // to one time.
            private boolean finished;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // The callback URL is never loaded; every other link loads in this same WebView.
                if (check(link)) {
                    return true;
                }
                view.loadUrl(link);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                // Also checked here, since redirects do not always pass through
                // shouldOverrideUrlLoading.
                check(link);
            }

            /** True when link is the callback: then the dialog closes and the id goes back once. */
            private boolean check(String link) {
                Uri uri = link == null ? null : Uri.parse(link);
                // Only hierarchical URIs (http...) have a query; about:blank and the like do not.
                String uid = uri == null || !uri.isHierarchical() ? null : uri.getQueryParameter("bahaUid");
                if (TextUtils.isEmpty(uid)) {
                    return false;
                }
                if (!finished) {
                    finished = true;
                    EfunLogUtil.logI("efun baha", "baha uid: " + uid);
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onBahaLoginFinished(uid);
                    }
                }
                // True even on a repeat, so the callback page stays unloaded.
                return true;
            }
        });
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Full size, so the login page is usable.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Loading starts only once the dialog is up.
        webView.loadUrl(url);
    }
}
