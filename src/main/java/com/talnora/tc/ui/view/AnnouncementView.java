/*
 * Builds an announcement panel: an inner FrameLayout holds a WebView inset from every edge by a
 * margin derived from the screen size, with a close button pinned to its top-right corner. init
 * computes that margin first, then either reuses a WebView held by EfunAnnouncementHelper or
 * creates, configures and loads a new one. It then adds the button, so both children share the
 * same margin. The context must be an Activity, since it is cast for the screen utility; the
 * button is exposed through getSureBtn, and removeViews clears the inner layout.
 */
package com.talnora.tc.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.util.res.drawable.EfunAnnouncementHelper;
import com.talnora.tc.util.res.drawable.EfunUiScreenUtil;

/**
 * The class has no (Context, AttributeSet) constructor for layout inflation, so lint's warning
 * about that is suppressed.
 */
@SuppressLint("ViewConstructor")
/**
 * 类描述：公告显示模块<br/>
 */
public class AnnouncementView extends FrameLayout {
	private FrameLayout mAnnouncementLayout;
	private WebView mWebView;
	private EfunUiScreenUtil screenUtil;
	private boolean isPhone, isPortrait;
	/**
	 * Set once in init before any child is added; it insets the WebView on all four sides and
	 * sizes the button at twice its value.
	 */
	private int marginSize = 0;
	private Button mSureBtn;
	/**
	 * Shared by every instance: when true, SSL errors are ignored and the page keeps loading; when
	 * false, each SSL error cancels the load.
	 */
	protected static boolean DISABLE_SSL_CHECK_FOR_TESTING = false;

	public AnnouncementView(Context activity, String announcementUrl) {
		super(activity);
		init(announcementUrl, activity);
	}

	public AnnouncementView(Context context, String announcementUrl,
			AttributeSet attrs) {
		super(context, attrs);
		init(announcementUrl, context);
	}

	/**
	 * 描述：初始化布局
	 * 
	 * @param activity
	 *            上下文对象
	 */
	private void init(String announcementUrl, Context activity) {
		mAnnouncementLayout = new FrameLayout(activity);
		// Throws ClassCastException if the context passed in is not an Activity.
		screenUtil = new EfunUiScreenUtil((Activity) activity);
		isPortrait = screenUtil.isPortrait();
		// The margin uses the short side over 90 plus the side difference over 35; e.g. portrait
		// 1080x1920 gives 1080/90 = 12 plus 840/35 = 24, so 36 px.
		if (isPortrait) {
			marginSize = (screenUtil.getPxWidth()) / 90
					+ ((screenUtil.getPxHeight() - screenUtil.getPxWidth()) / 35);
		} else {
			marginSize = (screenUtil.getPxHeight()) / 90
					+ ((screenUtil.getPxWidth() - screenUtil.getPxHeight()) / 35);

		}
		Log.i("efun", "AnnouncementView --> marginSize :" + marginSize);
		// A helper-held WebView is added as is, with no setup and no load, so announcementUrl is
		// only used when none is held.
		mWebView = EfunAnnouncementHelper.getmWebView();
		if (mWebView == null) {
			initWebView(announcementUrl, activity);
		} else {
			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lParams.leftMargin = marginSize;
			lParams.rightMargin = marginSize;
			lParams.topMargin = marginSize;
			lParams.bottomMargin = marginSize;
			mAnnouncementLayout.addView(mWebView, lParams);

		}

		// Added after the WebView so the button draws on top of it.
		initButtonViews(activity);
		addView(mAnnouncementLayout);

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView(String announcementUrl, Context activity) {
		// 悬浮框显示公告
		mWebView = new WebView(activity);
		try {
			// Passing true also removes cached files on disk; a failure here is logged and setup
			// continues.
			mWebView.clearCache(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		WebSettings settings = mWebView.getSettings();

			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setUseWideViewPort(true);
			settings.setDomStorageEnabled(true);

			settings.setCacheMode(WebSettings.LOAD_DEFAULT);

			settings.setSupportZoom(false);

			String cashPath = activity.getApplicationContext().getCacheDir()
					.getAbsolutePath();

			// Mixed-content mode exists only from API 21, so older devices keep their default.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			settings.setAppCachePath(cashPath);
			settings.setAllowFileAccess(true);
			settings.setAppCacheEnabled(true);
			settings.setLoadWithOverviewMode(true);

			// setAllowContentAccess exists only from API 11.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				settings.setAllowContentAccess(true);
			}

		mWebView.setWebViewClient(new WebViewClient() {

			// Every navigation loads in this same WebView; returning true tells the WebView the
			// request was handled here.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 view.loadUrl(url);
                 return true;
            }
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

				if (DISABLE_SSL_CHECK_FOR_TESTING) {
					handler.proceed();
				} else {
					super.onReceivedSslError(view, handler, error);
					handler.cancel();
				}
			}
			
		});
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
		mWebView.setHorizontalScrollBarEnabled(false); // 水平不显示

		mWebView.setWebChromeClient(new WebChromeClient());
		// Transparent so whatever sits behind the panel shows around the page content.
		mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lParams.leftMargin = marginSize;
		lParams.rightMargin = marginSize;
		lParams.topMargin = marginSize;
		lParams.bottomMargin = marginSize;
		mAnnouncementLayout.addView(mWebView, lParams);
		// A null or empty URL leaves the new WebView blank.
		if (!TextUtils.isEmpty(announcementUrl)) {
			mWebView.loadUrl(announcementUrl);
		}
	}

	/**
	 * 描述：初始化公告中的按钮视图
	 * 
	 * @param activity
	 *            上下文对象
	 */
	private void initButtonViews(Context activity) {
		// 初始化确定按钮
		mSureBtn = new Button(activity);
		mSureBtn.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				activity, "efun_ui_close_btn"));
		FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(
				marginSize * 2, marginSize * 2);

		// With gravity RIGHT this places the button at the top-right corner; for a margin of 36 it
		// is 72 px square, 6 px from the top and right edges.
		btnLp.setMargins(0, marginSize / 6, marginSize / 6, 0);
		btnLp.gravity = Gravity.RIGHT;
		mAnnouncementLayout.addView(mSureBtn, btnLp);
	}

	/**
	 * 描述：得到公告按钮
	 */
	public Button getSureBtn() {
		return mSureBtn;
	}

	/**
	 * Detaches the WebView and button from the inner layout; the outer view still holds the
	 * now-empty inner layout.
	 */
	public void removeViews() {
		if (mAnnouncementLayout != null) {
			mAnnouncementLayout.removeAllViews();
		}
	}
}
