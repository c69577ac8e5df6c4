/*
 * Shows a customer-service web page inside a framed layout whose title bar has one button that
 * closes the view through the callback. The constructor runs initView, which configures a WebView.
 * Then checkParams copies player and login values from the bean and helper classes into fields,
 * and makeInfo serializes those fields to JSON. The same fields are appended as query parameters
 * to the base URL before the page loads. Links on the base URL's host stay in the WebView and
 * other links go to an external ACTION_VIEW activity. Page scripts can fetch the JSON or close the
 * view through a JavaScript bridge, and JS alerts become native dialogs handed to the callback.
 */
package com.talnora.tc.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.talnora.core.component.EfunWebChromeClient;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.ui.view.cb.CustomServiceCallback;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 客服界面 基于webview
 *
 */
public class CustomServiceView extends BaseFrameLayout{

	/**
	 * Created in initView and released by onDestroy, which also sets it to null.
	 */
	private WebView efunWebView = null;
	/**
	 * Base address of the service pages; checkParams makes it end with a slash before any URL is
	 * built from it.
	 */
	private String preUrl;
	private String userid;
	private String servercode;
	private String roleid;
	private String rolename;
	private String vipLevel;
	private String loginType;
	private String loginTimeStamp;
	private String loginSign;
	private String gameCode;
	private String language;
	private String deviceinfo;
	/**
	 * JSON snapshot of the player fields, built by makeInfo and handed to page scripts by
	 * gameInfo.
	 */
	private String serviceInfo;
	private Context mActivity;
	
	private CustomServiceCallback serviceCallback;
	private ServiceWebChromeClient chromeClient;
	private EfunCustomerServiceBean bean;
	
	/**
	 * initView runs inside the constructor, so callback and bean are assigned first: checkParams
	 * reads bean, and the close button and the bridge both call callback.finish.
	 */
	public CustomServiceView(Context activity,EfunCustomerServiceBean bean,CustomServiceCallback callback){
		super(activity);
		this.mActivity = activity;
		this.serviceCallback = callback;
		this.bean = bean;
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		getSetBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//关闭按钮
				serviceCallback.finish();
			}
		});
		efunWebView = new WebView(mContext);
		WebSettings settings = efunWebView.getSettings();
		settings.setJavaScriptEnabled(true);//允许js
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// js可以打开窗口
		settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		settings.setUseWideViewPort(true);// 大视图模式
		settings.setDomStorageEnabled(true);//是否支持Javascript读写H5的Localstorage控件
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式
		settings.setSupportZoom(false);// 不支持缩放
		// The application cache directory becomes the WebView app cache path a few steps below.
		String cacheDirPath = mActivity.getApplicationContext()
				.getCacheDir().getAbsolutePath();

		// Mixed content mode only exists from Lollipop; compatibility mode lets an HTTPS page load
		// some HTTP resources.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setAppCachePath(cacheDirPath);// 设置缓存路径
		settings.setAllowFileAccess(true);// 允许访问文件
		settings.setAppCacheEnabled(true);// 应用可以有缓存
		settings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			settings.setAllowContentAccess(true);
		}
		// The cast requires the constructor's Context to be an Activity, or a ClassCastException
		// is thrown here.
		chromeClient = new ServiceWebChromeClient(((Activity) mActivity));
		efunWebView.setWebChromeClient(chromeClient);
		efunWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				EfunLogUtil.logD("shouldOverrideUrlLoading:" + url);
				if (isServiceUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						mActivity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				EfunLogUtil.logD("onPageStarted");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				EfunLogUtil.logD("onPageFinished url:" + url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("efunLog", "onReceivedError  errorCode:" + errorCode);
				// Replaces the failed page with a plain text message so the view is not left
				// blank.
				view.loadData("Page not find , Please try again later",
						"text/html", "utf-8");
			}
			
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				// The static flag picks the outcome: when false the default handler runs and the
				// load is cancelled, and when true the load continues despite the certificate
				// error.
				if (DISABLE_SSL_CHECK_FOR_TESTING) {
					handler.proceed();
				} else {
					super.onReceivedSslError(view, handler, error);
					handler.cancel();
				}
			}
		});
		// Scripts reach EfunAndroidJS under the global name EFUN_JS_ANDROID_SERVICE; it is
		// registered before loadUrl so the first page load already sees it.
		efunWebView.addJavascriptInterface(new EfunAndroidJS(),EFUN_JS_ANDROID_SERVICE);
		// checkParams must run before makeInfo and the URL build, because both read the fields it
		// fills.
		checkParams();
		makeInfo();
		StringBuilder sb = new StringBuilder();
			sb.append(preUrl+"cs_gameService.shtml?")
			.append("fromType=app").append("&uid=").append(userid)
			.append("&sign=").append(loginSign)
			.append("&timestamp=").append(loginTimeStamp)
			.append("&gameCode=").append(gameCode)
			.append("&serverCode=").append(servercode)
			.append("&roleid=").append(roleid)
			.append("&loginType=").append(loginType)
			.append("&roleName=").append(rolename)
			.append("&viplvl=").append(vipLevel)
			.append("&deviceinfo=").append(deviceinfo)
			.append("&language=").append(language)
			;
		// Logs only the page address, without the query parameters.
		Log.d("efunLog", "customer url:" + preUrl + "cs_gameService.shtml");
		efunWebView.loadUrl(sb.toString());
		// mContainerLayout comes from the base class; the WebView fills it in both directions.
		mContainerLayout.addView(efunWebView, FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Fills the fields from the bean, the login helpers and device data; empty values are only
	 * logged, not rejected, so the URL and JSON are still built from whatever was found.
	 */
	private void checkParams() {
		EfunLogUtil.logI("EfunCustomerServiceBean --> " + bean.toString());
		userid = bean.getEfunUserId();
		if(TextUtils.isEmpty(userid)){
			EfunLogUtil.logE("userid is empty");
		}
		servercode = bean.getEfunServerCode();
		if(TextUtils.isEmpty(servercode)){
			EfunLogUtil.logE("servercode is empty");
		}
		roleid = bean.getEfunRoleId();
		if(TextUtils.isEmpty(roleid)){
			EfunLogUtil.logE("roleid is empty");
		}
		rolename = bean.getEfunRoleName();
		if(TextUtils.isEmpty(rolename)){
			EfunLogUtil.logE("rolename is empty");
		}
		// UTF-8 encoding keeps spaces and non-ASCII names intact in the query, e.g. "A B" becomes
		// "A+B"; makeInfo later puts this encoded form into the JSON too.
		if (rolename != null) {
			try {
				rolename = URLEncoder.encode(rolename, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		vipLevel = bean.getEfunViplvl();
		if(TextUtils.isEmpty(vipLevel)){
			EfunLogUtil.logE("vipLevel is empty");
		}
		loginType = EfunUiHelper.getLoginType(mContext);
		if(TextUtils.isEmpty(loginType)){
			EfunLogUtil.logE("loginType is empty");
		}
		loginTimeStamp = EfunUiHelper.getLoginTimeStamp(mContext);
		if(TextUtils.isEmpty(loginTimeStamp)){
			EfunLogUtil.logE("loginTimeStamp is empty");
		}
		loginSign = EfunUiHelper.getLoginSign(mContext);
		if(TextUtils.isEmpty(loginSign)){
			EfunLogUtil.logE("loginSign is empty");
		}
		// gameCode and language fall back to the app configuration only when the bean leaves them
		// empty.
		gameCode = bean.getEfunGameCode();
		if(TextUtils.isEmpty(gameCode)){
			gameCode = EfunResConfiguration.getGameCode(mContext);
		}
		language = bean.getEfunLanguage();
		if(TextUtils.isEmpty(language)){
			language = EfunResConfiguration.getLanguage(mContext);
		}
		
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String osVersion = EfunLocalUtil.getOsVersion();
		// For manufacturer "M", model "X1" and OS version "11" this gives "android_M_X1_11".
		deviceinfo = "android"+"_"+manufacturer+"_"+model+"_"+osVersion;
		
		preUrl = bean.getEfunCustomerServicePreUrl();
		EfunLogUtil.logI("preUrl ---> " + preUrl);
		
		// Fallback order is the bean, then the dynamic preferred URL, then the string resource
		// efunServiceUrl; each step runs only if the previous one gave an empty value.
		if (TextUtils.isEmpty(preUrl)) {
			preUrl = EfunDynamicHelper.getEfunPlatFormQuestionPreferredUrl(mContext);
		}
		if (TextUtils.isEmpty(preUrl)) {
			preUrl = EfunResourceUtil.findStringByName(mContext, "efunServiceUrl");
		}
		if (!preUrl.endsWith("/")) {
			preUrl = preUrl + "/";
		}
	}

	private boolean isServiceUrl(String url) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(preUrl)) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(preUrl);
		String scheme = target.getScheme();
		if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
			return false;
		}
		return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost());
	}

	/**
	 * Uses the same keys as the query string and stores the result in serviceInfo as well as
	 * returning it; on JSONException the trace is printed and whatever was already put is still
	 * serialized.
	 */
	private String makeInfo(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("fromType","app");
			obj.put("uid",userid);
			obj.put("timestamp",loginTimeStamp);
			obj.put("gameCode",gameCode);
			obj.put("serverCode",servercode);
			obj.put("roleid",roleid);
			obj.put("loginType",loginType);
			obj.put("roleName",rolename);
			obj.put("viplvl",vipLevel);
			obj.put("deviceinfo",deviceinfo);
			obj.put("language",language);
			obj.put("sign",loginSign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		serviceInfo = obj.toString();
		return serviceInfo;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(chromeClient != null){
			chromeClient.onActivityResult(requestCode,resultCode,data);
		}
	}
	
	/**
	 * Destroys the WebView once the view is no longer needed; later calls find null and do
	 * nothing.
	 */
	public void onDestroy(){
		if(efunWebView != null){
			efunWebView.destroy();
			efunWebView = null;
		}
	}
	
	public static final String EFUN_JS_ANDROID_SERVICE = "EFUN_JS_ANDROID_SERVICE";
	/**
	 * Static and mutable, so one assignment changes SSL handling for every instance.
	 */
	protected static boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
	
	/**
	 * Only the methods annotated with JavascriptInterface are visible to page scripts from API 17
	 * on.
	 */
	public final class EfunAndroidJS {

		@JavascriptInterface
		public String gameInfo() {
			if(TextUtils.isEmpty(serviceInfo)){//此时应该不可能进入此处
				makeInfo();
			}
			return serviceInfo;
		}
		
		@JavascriptInterface
		public void close() {
			serviceCallback.finish();
		}
	}
	
	public final class ServiceWebChromeClient extends EfunWebChromeClient {
		public ServiceWebChromeClient(Activity ac) {
			super(ac);
		}

		//将js的alert解析后在外部显示弹框
		@Override
		 public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		        // Returning true tells the WebView the alert is handled; the script stays blocked
		        // until result.confirm runs from the OK button, and the callback decides how to
		        // show the dialog.
		        EfunLogUtil.logD("onJsAlert:  url-->"+url+"   message-->"+message);
		        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		        builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                       @Override
		                       public void onClick(DialogInterface dialog, int which) {
		                           result.confirm();
		                       }
		        });
		        // Not cancelable, so OK is the only way out, and it always confirms the JsResult.
		        builder.setCancelable(false);
		        AlertDialog dialog = builder.create();
		        serviceCallback.onShow(dialog);
		        return true;
		 }
	}

	@Override
	public BaseTitleView getTitleView() {
		// Title bar with no title text and only the set button, drawn with the close icon; the
		// back and title sizes are zero-filled arrays.
		return new BaseTitleView(mContext) {
			
			@Override
			public boolean hasSetButton() {
				return true;
			}

			@Override
			public String getSetTextName() {
				return "efun_ui_cs_title_set";
			}

			@Override
			public String getSetResName() {
				return "efun_ui_service_close";
			}

			@Override
			public String getSetBgName() {
				return "efun_ui_service_close";
			}

			@Override
			public String getTextColorName() {
				return "efun_ui_text_csreturn_color";
			}

			@Override
			public String titleName() {
				return "";
			}

			@Override
			public int backGroundColor() {
				return Color.WHITE;
			}

			// Hold the set-button size from the latest getSetSize call.
			int width = 0;
			int height = 0;
			@Override
			public int[] getBackSize() {
				return new int[2];
			}

			@Override
			public int[] getSetSize() {
				// The button height is 5% of the screen height in portrait and 6% in landscape,
				// and the width is 3.2 times that; mHeight 2000 in portrait gives 100 by 320.
				if (isPortrait) {
					height = (int) (mHeight * 0.05);
				} else {
					height = (int)(mHeight * 0.06);
				}
				width = (int)(height * 3.2);
				return new int[]{width,height};
			}

			@Override
			public int[] getTitleSize() {
				return new int[2];
			}

		};
	}
	
	@Override
	protected int getTitleHeight() {
		// Title height as a fraction of the screen height, taken from SERVICE_TITLE_HEIGHT at the
		// base class's index.
		return (int)(mHeight * Constant.ViewSize.SERVICE_TITLE_HEIGHT[index]);
	}

	@Override
	protected int getTitleMargins() {
		return 0;
	}
	
	
}
