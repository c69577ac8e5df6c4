/*
 * Keeps one manager that puts a draggable floating button over an Activity through that Activity's
 * WindowManager, and shows a pop-up group of items at the button's position. initFloatingView
 * measures the screen, navigation bar and status bar, builds the button inside a layout, adds the
 * layout as a sub-window and wires the click and drag handlers. A click toggles the pop-up. When
 * it is open, the click dismisses it, shrinks the button to 0.75 of logoSize and lets it move.
 * When it is closed, the click grows the button to 1.3 of logoSize, shows the pop-up at the
 * window's x,y, re-adds the layout and locks movement. Items must be given through setFloatItems,
 * or every pop-up path returns early. windowManagerStop and windowManagerRestart hide and restore
 * the views, remembering whether the pop-up was open, and windowManagerFinish removes both windows
 * and drops the singleton.
 */
package com.sydelin.platform.floate.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.floate.window.listener.EfunFloatCallBackListener;
import com.sydelin.platform.floate.window.listener.EfunPopItemClickListener;
import com.sydelin.platform.floate.window.listener.EfunViewMoveListener;
import com.sydelin.platform.floate.window.view.EEEBaseRelativeLayout;
import com.sydelin.platform.floate.window.view.EfunFloatingBtn;
import com.sydelin.platform.floate.window.view.EfunFuctionViewGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class FloatingWindowManager {
	/**
	 * Reassigned on every initFloatingView call, even when the rest of that call is skipped; the
	 * handlers and updateSceenParams read it at event time.
	 */
	public Context context;
	/**
	 * Pixel sizes set from EfunScreenUtil at init and recomputed by updateSceenParams on
	 * configuration change; they bound dragging and size the pop-up.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Doubles as the init flag: initFloatingView builds views only while this is null, and it
	 * stays set for the life of the instance.
	 */
	WindowManager mWindowManager = null;
	/**
	 * Position and size of the floating window; drags change x and y, and the pop-up is created
	 * and shown from these same coordinates.
	 */
	WindowManager.LayoutParams mWindowParams = null;
	
	/**
	 * 点击以后的按钮大小，控制其他组件布局
	 */
	int logoSize;
	
	/**
	 * 是否再次show popWindow
	 */
	private boolean isPopShowAgain = false;
	
	/**
	 * 是否全屏幕显示，用于显示popWindow使用
	 */
	private boolean isFullWindows = false;
	
	/**
	 * 是否存在虚拟导航条，用于显示popWindow使用
	 */
	private boolean isHasNavigationBar = false;
	
	/**
	 * this object is used to draw the layout by code
	 */
	EEEBaseRelativeLayout floatLayout;
	/**
	 * Reused for every resize; width and height switch between 0.75 and 1.3 times logoSize, so 81
	 * or 140 px when logoSize is 108.
	 */
	RelativeLayout.LayoutParams floatBtnLayoutParams;
	
	/**
	 * 浮动button
	 */
	private EfunFloatingBtn floatBtn;
	
	/**
	 * 点击返回监听
	 */
	private EfunFloatCallBackListener floatCallback;
	/**
	 * Reaches the pop-up only through createPop, so a later change applies only when the pop-up is
	 * created again.
	 */
	private EfunPopItemClickListener listener;
	private ArrayList<FloatItemBean> beans;
	
	/**
	 * 展示的视图
	 */
	private EfunFuctionViewGroup popWindow;
	/**
	 * Lazily created, and set back to null by windowManagerFinish so the next getInstance starts
	 * with fresh state.
	 */
	private static FloatingWindowManager wm = null;
	
	/**
	 * 是否全屏，是否存在虚拟导航栏，用于计算 详细视图的显示位置
	 */
	private int navigationBarHeight;
	private int statusBarHeight;

	private FloatingWindowManager() {

	}

	public static FloatingWindowManager getInstance() {

		if (wm == null) {
			wm = new FloatingWindowManager();
		}
		return wm;
	}

	/**
	 * The x and y arguments are the window's starting position in pixels from the top-left corner.
	 * Only the first call on an instance builds anything; later calls just replace the context.
	 */
	public void initFloatingView(Activity context, int x, int y,
			EfunPopItemClickListener listener) {
		this.context = context;
		if (mWindowManager == null) {
			// Set only on the first initialisation; afterwards only setPopItemClickListener
			// replaces it.
			this.listener = listener;
			screenWidth = EfunScreenUtil.getInStance(context).getPxWidth();
			screenHeight = EfunScreenUtil.getInStance(context).getPxHeight();
			navigationBarHeight = getNavigationBarHeight(context);
			statusBarHeight = getStatusHeight(context);
			isHasNavigationBar = checkDeviceHasNavigationBar(context);
			Log.i("yang", "isHasNavigationBar:"+isHasNavigationBar);
			mWindowManager = context.getWindowManager();
			floatLayout = new EEEBaseRelativeLayout(this.context);
			floatBtnLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			floatBtn = new EfunFloatingBtn(this.context);
			floatBtn.setAlpha(225);
			floatBtn.setClickable(true);
			// Ten percent of the width in portrait or of the height in landscape, so 108 px on a
			// 1080×1920 portrait screen.
			if (EfunScreenUtil.getInStance(context).isPortrait(context)) {
				logoSize = (int) (screenWidth * 0.1);
			}else{
				logoSize = (int) (screenHeight * 0.1);
			}
			
			// The handlers read fields such as mWindowParams and popWindow only when events fire,
			// so registering them before those fields are set is fine.
			this.setListener();
		
			Bitmap bm = BitmapFactory.decodeResource(
					this.context.getResources(),
					this.context.getResources().getIdentifier(
							"efun_function_logo_icon", "drawable",
							this.context.getPackageName()));
			BitmapDrawable btm = new BitmapDrawable(bm);
			
			floatBtn.setBackgroundDrawable(btm);
			// Must come after logoSize is computed, because the window size is 1.3 × logoSize.
			mWindowParams = getCricleButtonParams(x, y);
			// Needs mWindowParams already set, since the pop-up is created at its x and y; it does
			// nothing unless setFloatItems ran first.
			popWindowInit(context, logoSize);
			floatLayout.addView(floatBtn, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.mWindowManager.addView(floatLayout, mWindowParams);
			
			// The layout reports configuration changes, and the new pixel sizes are pushed to the
			// button and to any pop-up that exists.
			floatLayout.setChangedListener(new EEEBaseRelativeLayout.ConfigurationChangedListener() {
				@Override
				public void onConfigurationChanged(Configuration newConfig) {
					updateSceenParams();
					floatBtn.setSceenWidth(screenWidth);
					floatBtn.setSceenHeight(screenHeight);
					if(popWindow !=  null){
						popWindow.setPixelsX(screenWidth);
						popWindow.setPixelsY(screenHeight);
					}
					
				}
			});
		}
	}
	
	/**
	 * Counts drag events whose offset exceeds 20 px; it is reset only when a drag ends in the
	 * first branch of the move handler.
	 */
	int moveCount = 0;
	/**
	 * set all listeners of float button we defined
	 * 1,click,jump2MenuPage
	 * 2,move
	 */
	private void setListener(){
		this.floatBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EfunFloatingBtn iv = (EfunFloatingBtn) v;
				Log.i("efunLog", "click");
				/** 判断是否调用了setPopItemClickListener方法*/
				if(listener == null){
					Toast.makeText(context, "please call" +" setPopItemClickListener" +" method first!", Toast.LENGTH_SHORT).show();
				}
				if(beans == null || beans.size() <= 0){
					return;
				}
				// An open pop-up means this click closes it and collapses the button.
				if (popWindow != null && popWindow.isShowPop()) {

					/**
					 * the window pop has been shown;
					 */
					if(popWindow != null){
						popWindow.popDismiss();
					}
					Bitmap bm = BitmapFactory.decodeResource(context
							.getResources(), context.getResources()
							.getIdentifier("efun_function_logo_icon_click", "drawable",
									context.getPackageName()));
					BitmapDrawable btm = new BitmapDrawable(bm);
					
					floatBtnLayoutParams.width = (int) (logoSize*0.75);
					floatBtnLayoutParams.height = (int) (logoSize*0.75);
					floatBtn.setLayoutParams(floatBtnLayoutParams);
					// Re-applies the unchanged window params so the window lays out the smaller
					// button.
					mWindowManager.updateViewLayout(floatLayout, mWindowParams);
					floatBtn.setBackgroundDrawable(btm);
					iv.allowMove(true);
					iv.setAlpha(127);
				} else {
					Bitmap bm = BitmapFactory.decodeResource(
							context.getResources(),
							context.getResources().getIdentifier(
									"efun_function_logo_icon", "drawable",
									context.getPackageName()));
					BitmapDrawable btm = new BitmapDrawable(bm);
					// The enlarged button is 1.3 × logoSize, the same size the window was given in
					// getCricleButtonParams.
					floatBtnLayoutParams.width = (int) (logoSize*1.3);
					floatBtnLayoutParams.height = (int) (logoSize*1.3);
					floatBtn.setLayoutParams(floatBtnLayoutParams);
					floatBtn.setBackgroundDrawable(btm);
					popWindowShow(context, logoSize);
					// Runs after the pop-up is shown: the button's layout is removed and added
					// again with the same params.
					reSettingFloatBtn();
					iv.allowMove(false);
					iv.setAlpha(225);
				}
			}
		});
		this.floatBtn.setOnEfunMoveListener(new EfunViewMoveListener() {

			@Override
			public void move(EfunFloatingBtn v, int x, int y, boolean end) {
				// Uses the sum of absolute offsets; x=15, y=8 gives 23, which counts, while x=10,
				// y=5 gives 15, which does not.
				if (Math.abs(x) + Math.abs(y) > 20) {
					moveCount++;
				}

				// On the final event, a large last offset or at least five large moves collapse
				// the button. Here x becomes the window x itself, while the other branch adds x as
				// an offset.
				if (end && (Math.abs(x) + Math.abs(y) > 20 || moveCount >= 5)) {
					moveCount = 0;
					Bitmap bm = BitmapFactory.decodeResource(context
							.getResources(), context.getResources()
							.getIdentifier("efun_function_logo_icon_click", "drawable",
									context.getPackageName()));
					BitmapDrawable btm = new BitmapDrawable(bm);
					floatBtnLayoutParams.width = (int) (logoSize*0.75);
					floatBtnLayoutParams.height = (int) (logoSize*0.75);
					floatBtn.setLayoutParams(floatBtnLayoutParams);
					floatBtn.setBackgroundDrawable(btm);
					Log.i("efunLog", "imageview end move:" + x);
					mWindowParams.x = x;
				} else {
					Bitmap bm = BitmapFactory.decodeResource(context
							.getResources(), context.getResources()
							.getIdentifier("efun_function_logo_icon", "drawable",
									context.getPackageName()));
					BitmapDrawable btm = new BitmapDrawable(bm);
					floatBtn.setBackgroundDrawable(btm);
					mWindowParams.x += x;
				}

				// With screenWidth 1080 and a 126 px bar, x is capped at 954. With screenHeight
				// 1920, y stops at 1794, and it never goes above statusBarHeight, for example 63.
				if (mWindowParams.x >= (screenWidth - navigationBarHeight)) {
					mWindowParams.x = screenWidth - navigationBarHeight;
				}
				if ((mWindowParams.y + y) >= (screenHeight - navigationBarHeight)) {
					mWindowParams.y = screenHeight - navigationBarHeight;
				} else {
					mWindowParams.y += y;
				}
				if(mWindowParams.y <= statusBarHeight){
					mWindowParams.y = statusBarHeight;
				}
				mWindowManager.updateViewLayout(floatLayout, mWindowParams);

			}

		});
	}
	/**
	 * get LayoutParams for FloatBtn ,which created for windowManager to 
	 * show floatBtn.
	 * 
	 * if you have new reqirements about floatLayout, plz modify here!!!!!!!
	 * 
	 * @param x  coordinate x,this x is initial x at the screen Edge
	 * @param y
	 * @return
	 */
	private WindowManager.LayoutParams getCricleButtonParams(int x, int y) {
		// LAST_SUB_WINDOW places the view in a sub-window of the Activity's window.
		// FLAG_NOT_FOCUSABLE leaves key input with the Activity, and FLAG_NOT_TOUCH_MODAL passes
		// touches outside the button to the windows behind.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.x = x;
		params.y = y;
		params.width = (int) (logoSize*1.3);
		params.height = (int) (logoSize*1.3);
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
		params.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		return params;
	}
	
	/**
	 * 创建弹出视图（如需要）
	 * @param context
	 */
	private void popWindowInit(Context context,int logoSize) {
		if(beans == null || beans.size() <= 0){
			return;
		}
		if(popWindow == null){
			Log.i("yang", "popWindow == null");
			popWindow = new EfunFuctionViewGroup(context,beans,screenWidth,screenHeight);
		}
		// Creates the pop-up views only when the group reports that it must be created or created
		// again.
		if(popWindow.isMustCreate() || popWindow.isCreatedAgain()){
			Log.i("yang", "popWindowisMustCreate");
			popWindow.createPop(logoSize, listener,mWindowManager,mWindowParams.x,mWindowParams.y);
		}
		
	}
	
	/**
	 * 在浮动button的位置显示弹出视图
	 */
	private void popWindowShow(Context context,int logoSize) {
		if(beans == null || beans.size() <= 0){
			return;
		}
		if(popWindow == null){
			Log.e("yang", "---->new EfunFuctionViewGroup");
			// Built once, with the item list and screen size current at that moment; later calls
			// reuse it.
			popWindow = new EfunFuctionViewGroup(context,beans,screenWidth,screenHeight);
			
		}
		if(popWindow.isMustCreate()||popWindow.isCreatedAgain()){
			popWindow.createPop(logoSize, listener,mWindowManager,mWindowParams.x,mWindowParams.y);
		}
		// Repositions the pop-up for the button's current x and y and the bar state before it is
		// shown.
		popWindow.reCreatePop(mWindowParams.x, mWindowParams.y, navigationBarHeight, isFullWindows, isHasNavigationBar);
		popWindow.showPop(floatBtn,mWindowParams.x,mWindowParams.y,mWindowManager);
		
	}
	
	/**
	 * Removes both windows immediately and drops the singleton; any exception from a view that was
	 * already detached is swallowed, and the singleton is dropped all the same.
	 */
	public void windowManagerFinish() {
		Log.e("yang", "========windowManagerFinish====");
		try {
			if (mWindowManager != null) {
				
				if (floatLayout != null) {
					try {
						mWindowManager.removeViewImmediate(floatLayout);
					} catch (Exception e) {
					}
				}
				// The pop-up is dismissed and emptied before its container window is removed.
				if (popWindow != null && popWindow.getPw() != null) {
					popWindow.popDismiss();
					popWindow.getPw().removeAllViews();
					mWindowManager.removeViewImmediate(popWindow.getPw());
				}
				
			}
		} catch (Exception e) {

		} finally {
			if (wm != null) {
				wm = null;
			}
		}
	}
	
	/**
	 * Removes the button's layout and adds it back with the current params.
	 */
	private void reSettingFloatBtn(){
		if(mWindowManager != null && floatLayout != null){
			Log.e("yang", "===reSettingFloatBtn()");
			mWindowManager.removeViewImmediate(floatLayout);
			mWindowManager.addView(floatLayout, mWindowParams);
		}
	}
	
	/**
	 * Records whether the pop-up was open, treating an exception from isShowPop as closed, then
	 * hides the layout with GONE and closes the pop-up so windowManagerRestart can reopen it.
	 */
	public void windowManagerStop() {
		if (floatLayout != null) {
			if(popWindow != null){
				try {
					isPopShowAgain = popWindow.isShowPop();
				} catch (Exception e) {
					isPopShowAgain = false;
				}
			}else{
				isPopShowAgain = false;
			}
			floatLayout.setVisibility(View.GONE);
			if(isPopShowAgain){
				
				popWindow.popDismiss();
			}
		}
	}

	/**
	 * The callback fires on every call; the views come back only when the layout was GONE, and the
	 * pop-up reopens at the stored x and y only if it was open at stop.
	 */
	public void windowManagerRestart(Context context) {
		if(null!= floatCallback){
			floatCallback.callBack();
		}
		if (floatLayout != null&&floatLayout.getVisibility()==View.GONE) {
			
			floatLayout.setVisibility(View.VISIBLE);
			if (isPopShowAgain) {
				if (null != beans && beans.size() > 0){
					popWindowShow(context,logoSize);
				}
			}
		}
	}
	
	/**
	 * 设置浮动button隐藏
	 */
	public void setFloatHide(){
		
		// Applies the same collapsed state as closing the pop-up by a click, with no check on the
		// items, so initFloatingView must have run first.
		if(popWindow != null){
			popWindow.popDismiss();
		}
		Bitmap bm = BitmapFactory.decodeResource(
				context.getResources(),
				context.getResources().getIdentifier(
						"efun_function_logo_icon_click", "drawable",
						context.getPackageName()));
		BitmapDrawable btm = new BitmapDrawable(bm);
		floatBtnLayoutParams.width = (int) (logoSize*0.75);
		floatBtnLayoutParams.height = (int) (logoSize*0.75);
		floatBtn.setLayoutParams(floatBtnLayoutParams);
		mWindowManager.updateViewLayout(floatLayout, mWindowParams);
		floatBtn.setBackgroundDrawable(btm);
		floatBtn.allowMove(true);
		floatBtn.setAlpha(127);
	}
	/**
	 * 点击返回，监听回调，刷新UI
	 * @param floatCallback
	 */
	public void setFloatCallBackListener(EfunFloatCallBackListener floatCallback) {
		this.floatCallback = floatCallback;
	}
	
	/**
	 * 设置 监听
	 * @param listener
	 */
	public void setPopItemClickListener(EfunPopItemClickListener listener){
		// Stores the listener for the next createPop call.
		this.listener = listener;
	}
	
	/**
	 * 用户设置
	 * @param beans
	 */
	public void setFloatItems(ArrayList<FloatItemBean> beans){
		// Keeps the list reference; an existing pop-up keeps the list it was built with.
		this.beans = beans;
	}
	
	/**
	 * Reads the system dimension named navigation_bar_height and falls back to 0. The value is
	 * returned whether or not the bar is shown.
	 */
	private int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen",
				"android");
		int height = 0;
		if (resourceId > 0) {
			height = resources.getDimensionPixelSize(resourceId);
		}
		Log.d("yang", "Navi height:" + height);
		return height;
	}
	
	 /**
     * 获取通知栏高度
     * @param context
     * @return
     */
	private static int getStatusHeight(Context context) {
		int statusHeight = 0;
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimen = dimenClass == null ? null : dimenClass
					.newInstance();
			int height = dimen == null ? 0 : Integer.parseInt(dimenClass
					.getField("status_bar_height").get(dimen).toString());
			if (height != 0) {
				statusHeight = context.getResources()
						.getDimensionPixelSize(height);
			}
		} catch (Exception e) {
			
			Log.d("efun", "Status height is not get!");
		}
		Log.d("efun", "Status height" + statusHeight);

		return statusHeight;
	}
	
	/**
	 * 向左移动
	 * @param context
	 */
	private void addGoLeftAnimation(Context context){
		// Loads the animation resource by name through EfunResourceUtil and runs it on the button.
		Animation go_left_animation = AnimationUtils
				.loadAnimation(context, EfunResourceUtil.findAnimIdByName(context,
						"efun_pd_exit_go"));
		go_left_animation.setAnimationListener(new GoAnimationListener());
		floatBtn.startAnimation(go_left_animation);
	}
	
	/**
	 * 向中间移动
	 * @param context
	 */
	private void addBackLeftAnimation(Context context) {

		// Same as the method above, with the efun_pd_exit_back animation and a
		// BackAnimationListener.
		Animation back_atart_animation = AnimationUtils
				.loadAnimation(context,
						EfunResourceUtil.findAnimIdByName(context, "efun_pd_exit_back"));
		back_atart_animation
				.setAnimationListener(new BackAnimationListener());
		floatBtn.startAnimation(back_atart_animation);

	}
	
	/**
	 * 检查设备是否存在虚拟导航栏
	 */
	private static boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		// Starts from the framework's config_showNavigationBar flag; the qemu.hw.mainkeys system
		// property then overrides it, with "1" meaning no bar and "0" meaning a bar.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m
					.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}
	
	/**
	 * this method is used to update the screenWidth&&screenHeight parameters;
	 * you may got the latest resolution data for pop windows.
	 * NOTICE!!!!should call this method when onConfigurationChanged() RECEIVED!!!
	 */
	public void updateSceenParams() {
		context.getResources()
				.getDisplayMetrics();
		Configuration c = context.getResources()
				.getConfiguration();
		// Converts dp to px as densityDpi / 160 × dp; at 480 dpi, 360 dp gives 3.0 × 360 = 1080
		// px.
		screenWidth = (int)(c.densityDpi / 160.0 * c.screenWidthDp);
		screenHeight = (int)(c.densityDpi / 160.0 * c.screenHeightDp);
	}
	
	/**
	 * These listeners take no action on any animation event.
	 */
	private class GoAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}
	
	private class BackAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}
}
