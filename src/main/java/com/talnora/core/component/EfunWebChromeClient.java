package com.talnora.core.component;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talnora.core.tools.EfunLogUtil;

/**
 * WebChromeClient that lets a page's file input pick a file: it starts the system chooser from the
 * activity; the activity must pass its onActivityResult on to onActivityResult here.
 */
public class EfunWebChromeClient extends WebChromeClient {

    /**
     * This code is matched in onActivityResult. It must differ from any other request code the
     * same activity uses.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x5efc;

    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public EfunWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            // An earlier chooser never answered: close it with no file.
            filePathCallback.onReceiveValue(null);
        }
        // The callback is held until the activity passes the result on.
        filePathCallback = callback;
        Intent intent;
        if (params != null) {
            // The intent is built from the page's file input settings.
            intent = params.createIntent();
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        try {
            activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST);
            return true;
        } catch (ActivityNotFoundException e) {
            EfunLogUtil.logE("no file chooser: " + e);
            // On false the WebView does not wait for an answer. Dropping the callback keeps a
            // later result from reaching it.
            filePathCallback = null;
            return false;
        }
    }

    /** Hands the picked file (or none, if cancelled) to the page; other request codes are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        // parseResult gives null when cancelled or when nothing was picked, and null tells the
        // page no file was chosen.
        Uri[] result = FileChooserParams.parseResult(resultCode, data);
        filePathCallback.onReceiveValue(result);
        // The callback is cleared so it is answered exactly once.
        filePathCallback = null;
    }
}
