/*
 * Screen that logs in automatically with the last login method after a five-second countdown,
 * unless the user moves to the normal login page first. onCreate builds AutoLoginView, wires its
 * change-account and change-password buttons, and starts the countdown at once if phone and
 * storage permissions are granted, otherwise once the permission result arrives. When the timer
 * ends, the stored login type picks the request type, and only type "efun" sends the saved account
 * info. Success closes the activity and failure opens PageContainer. changeFlag, set by
 * startEfunLogin, stops a countdown that is still running from sending a request after the user
 * has left.
 */
package com.talnora.tc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.view.AutoLoginView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.facebook.efun.EfunFacebookProxy;

/**
 * 自动登陆页面
 * 
 *
 */
public class AutoLoginActivity extends Activity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
	private AutoLoginView autoLoginView;
	private static final String TAG = "AutoLoginActivity";
	/* 创建计时器，到自动进入游戏 */
	CountDownTimer mTimer;
	protected SdkManager mManager;
	/**
	 * Set once the user is sent to the login page and checked when the countdown ends.
	 */
	private boolean changeFlag = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 设置主题，无标题栏 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTheme(android.R.style.Theme_Material_Light);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		} else {
			setTheme(android.R.style.Theme);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//屏幕常亮处理
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//全屏模式适配
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		/* 创建自动登陆View */
		autoLoginView = new AutoLoginView(this);
		setContentView(autoLoginView);
		init();
		// 动态请求权限，登陆
		if (PermissionUtil.requestPermissions_PHONE_STORAGE(this, 1000001)) {
			EfunLogUtil.logI("efun autologin", "有权限，自动登陆");
			startAutoLogin();
		} else {
			EfunLogUtil.logI("efun autologin", "没有权限，需要请求");
		}
	}


	private void startAutoLogin() {
		final String[] accountInfo = EfunUiHelper
				.getAccountInfo(AutoLoginActivity.this);
		final String loginTpye = EfunUiHelper.getLoginType(this);
		mManager = new SdkListener();
		
		// 5000 ms in total with 1000 ms ticks; integer division truncates the time left, so 4998
		// ms shows as "(4秒)".
		mTimer = new CountDownTimer(5*1000, 1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				int time = (int) (millisUntilFinished / 1000L);
				autoLoginView.setHintText("(" + time + "秒)"); // 设置文字
			}
		
			/* 倒计时结束，自动登陆，成功则退出Activity，否则跳转到一般登陆页面 */
			@Override
			public void onFinish() {
				autoLoginView.setHintText("");
				EfunLogUtil.logI("changeFlag--- > "+changeFlag);
				// Stops a second login after the user has already gone to the login page.
				if(changeFlag) {
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SdkManager.Request request = new SdkManager.Request();
						// 按上次的登陆方式自动登陆
						if ("efun".equals(loginTpye)) {
							request.setRequestType(30);
							request.setContentValues(accountInfo);
						}else if ("fb".equals(loginTpye)) {
							request.setRequestType(23);
						}else if ("google".equals(loginTpye)) {
							request.setRequestType(24);
						}else if ("baha".equals(loginTpye)) {
							request.setRequestType(25);
						}else if ("eapp".equals(loginTpye)) {
							request.setRequestType(28);
						}
						request.setRequestLinstener(new SdkManager.Request.RequestLinstener() {
							
							@Override
							public void onRequestResult(boolean isSuccess) {
								if(isSuccess) {
									EfunLogUtil.logI("efun autologin", "自动登陆成功，关闭自动登陆页面");
									finish();
								}else{
									// 进入一般登陆界面
									EfunLogUtil.logI("efun autologin", "自动登陆失败，进入一般登陆页面");
									// Failure opens the normal login page with IS_AUTOLOGIN saved
									// as true.
									startEfunLogin(true);
								}
							}
						});
						mManager.sdkRequest(AutoLoginActivity.this, request );
						
					}
				});
			}
		};
		// 启动自动登陆倒计时
		mTimer.start();
	}
	
	/**
	 * Either button may be absent from the view, so each is checked; also called again after a
	 * configuration change because the view is rebuilt.
	 */
	private void init() {
		Button change = autoLoginView.getChangeBtn();
		if (change != null) {
			change.setOnClickListener(this);
		}
		Button changePass = autoLoginView.getChangePassBtn();
		if (changePass != null) {
			changePass.setOnClickListener(this);
		}

	}
	@Override
	public void onBackPressed() {
		// startEfunLogin already finishes the activity before the default back handling runs.
		startEfunLogin(true);
		super.onBackPressed();
	}
	
	@Override
	/* 更换账号或者修改密码 */
	public void onClick(View v) {
		if (v == autoLoginView.getChangeBtn()) {
			startEfunLogin(true);
		} else if (v == autoLoginView.getChangePassBtn()) {
			// Records IS_AUTOLOGIN_CHANGEPASSWORD as true in Efun.db, then goes the same way as
			// changing account.
			EfunDatabase.saveSimpleInfo(this, "Efun.db",
					"IS_AUTOLOGIN_CHANGEPASSWORD", true);
			startEfunLogin(true);
		}
	}
	
	/* 进入登陆页面 */
	private void startEfunLogin(boolean isAutoLogin) {
		// Clears cached login and the Facebook session, and sets changeFlag before leaving, so a
		// timer still running sends no request.
		EfunUiHelper.cleanLoginCeche(this);
		new EfunFacebookProxy(this)
		.fbLogout(this);
		changeFlag = true;
		Intent it = new Intent(this, PageContainer.class);
		if(isAutoLogin){			
			EfunDatabase.saveSimpleInfo(this, "Efun.db",
					"IS_AUTOLOGIN", true);
		}
		startActivity(it);
		finish();
	}
	
	/* 权限请求返回后开始自动登陆 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		EfunLogUtil.logI("efun autologin requestCode --> ", requestCode + "");
		// Starts the countdown whatever grantResults holds, so a denial still leads to an
		// auto-login attempt.
		if (requestCode == 1000001) {
			startAutoLogin();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching a destroyed activity.
		if (mTimer != null) {
			mTimer.cancel();
			EfunLogUtil.logI("CountDownTimer cancel");
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, newConfig.toString());
		// A new view replaces the old one, and init wires the buttons again because the old
		// listeners belonged to the old view; the running timer reads the field, so it updates the
		// new view.
		autoLoginView = new AutoLoginView(AutoLoginActivity.this);
		init();
		setContentView(autoLoginView);
	}
	
}
