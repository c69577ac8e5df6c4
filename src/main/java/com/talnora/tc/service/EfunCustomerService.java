/*
 * Activity that hosts the customer-service screen EfunUIFunction opens in activity mode. onCreate
 * picks a theme by API level, hides the title, status and navigation bars and keeps the screen on.
 * It then reads the EfunCustomerServiceBean from the intent and fills the window with a
 * CustomServiceView. The view calls back through CustomServiceCallback to show dialogs or close
 * the activity, and activity results and destruction are forwarded to it.
 */
package com.talnora.tc.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.ui.view.CustomServiceView;
import com.talnora.tc.ui.view.cb.CustomServiceCallback;

/**
 * @Description Activity模式 客服中心
 * 
 */
public class EfunCustomerService extends Activity {
	private CustomServiceView layout;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Material from API 21, Holo from API 14, the base theme below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTheme(android.R.style.Theme_Material_Light);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		} else {
			setTheme(android.R.style.Theme);
		}
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//屏幕常亮处理
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//全屏模式适配
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Applied only above API 18, since the immersive sticky flag exists from API 19.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			// Whenever the system brings the bars back, the same flags are set again, so the
			// screen returns to full screen.
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
					new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					Log.d("efun visibility", visibility+"");
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			});
		}
		
		/*    主题设置    */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTheme(android.R.style.Theme_Material_Light);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		} else {
			setTheme(android.R.style.Theme);
		}
		
		
		// Read under the key EfunUIFunction writes; the toString call below needs the extra to be
		// present.
		EfunCustomerServiceBean bean = (EfunCustomerServiceBean) getIntent()
				.getSerializableExtra("EfunCustomerServiceBean");
		EfunLogUtil.logI("EfunCustomerServiceBean --> " + bean.toString());
		layout = new CustomServiceView(this, bean,new CustomServiceCallback() {
			
			@Override
			public void onShow(final Dialog dialog) {
				// The dialog is shown only while the activity is not finishing, since showing a
				// dialog on a finishing activity's window can fail.
				if (EfunCustomerService.this != null
						&& !EfunCustomerService.this.isFinishing()
						&& dialog != null) {
					dialog.show();
				}
            }
			
			@Override
			public void finish() {
				// finish is posted to the UI thread, so the callback may be called from any
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EfunCustomerService.this.finish();
					}
				});
			}
		});
		setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// layout is assigned in onCreate, so these forwards rely on onCreate having completed.
		layout.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		layout.onDestroy();
	}
}
