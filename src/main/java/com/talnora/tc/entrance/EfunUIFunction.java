/*
 * Static entry points that the game calls to open the customer-service screen, the login flow, the
 * in-game account manager and logout. Customer service is shown either as an activity, with the
 * bean passed as a serializable extra, or as a full-screen translucent dialog. Login binds a
 * platform service through one static connection field, which bindConnection and unBindConnection
 * share and which stays bound until unBindConnection is called. It then registers the caller's
 * listener and either issues request type 15 or opens the login activity chosen by EfunUiHelper.
 * Account-manager and activity-result calls are passed straight to AccountManagerInGame.
 */
package com.talnora.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.view.AccountManagerInGame;
import com.talnora.tc.ui.view.cb.OnLogoutListener;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.talnora.tc.util.res.drawable.StartGameConnection;
import com.talnora.tc.widget.EfunServiceDialog;
import com.facebook.efun.EfunFacebookProxy;

/********************************************************************************
 *
 *   				UI接口
 *
 *所有功能的入口:
 * 
 *    1.  显示客服中心：startCustomerService(Context context, EfunCustomerServiceBean customerServiceBean)
 *    
 *    2.  进入登录注册页面：efunLogin(Context context,boolean isShowAnnounce,OnEfunLoginListener mOnEfunLoginListener)
 *    
 *    3.  效果同1，只是此接口可指定在Activity类还是Dialog类界面进行显示客服中心：startCustomerService(Context context, EfunCustomerServiceBean customerServiceBean, boolean isActivity)
 *    
 *    4.  进入账户管理页面:startAccountManager(Context mContext, OnLogoutListener mLogoutListener)
 *    
 *    5.  在登录界面的onActivityResult中调用此拦截方法:onLoginActivityResult(Context mContext, int requestCode, int resultCode, Intent data)
 *    
 *    6.  绑定平台Service,需要手动解绑:bindConnection(Context mContext);
 *    
 *    7.  解绑平台Service:unBindConnection(Context mContext)
 *    
 *    8.  注销接口:efunLogout(Context context)
 *******************************************************************************
 */


public class EfunUIFunction {
	/**
	 * The one binding currently held; since it is static, every caller shares it, so a new
	 * bindConnection replaces the old one after unbinding it.
	 */
	private static StartGameConnection connection;

	/**客服中心 **/
	public static void startCustomerService(Context context,EfunCustomerServiceBean customerServiceBean) {
		// Defaults to the activity form.
		startCustomerService(context,customerServiceBean, true);
	}

	/**客服中心 
	 * activity:true,dialog:false**/
	public static void startCustomerService(Context context, EfunCustomerServiceBean customerServiceBean,boolean activity) {
		// A null bean or context only logs an error and shows nothing; no exception reaches the
		// caller.
		if (customerServiceBean == null) {
			EfunLogUtil.logE("EfunCustomerServiceBean is null");
		}else if(context == null){
			EfunLogUtil.logE("Activity which CustomerServiceDialog attached is null");
		} else {
			if(activity) {
				Intent i = new Intent(context, EfunCustomerService.class);
				// The key must match the one EfunCustomerService reads in onCreate, or that
				// activity gets no bean.
				i.putExtra("EfunCustomerServiceBean", customerServiceBean);
				context.startActivity(i); 
			}else{
				// Dialog form: no activity is started, so the context must be able to host a
				// window.
				EfunServiceDialog mDialog = new EfunServiceDialog(context,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,customerServiceBean);
				mDialog.show();
			}
		}
	}
	
	/**账户管理**/
	public static void startAccountManager(Context mContext,OnLogoutListener mLogoutListener){
		AccountManagerInGame.initClick(mContext,mLogoutListener);
	}
	/**在登录界面的onActivityResult中调用**/
	public static void onLoginActivityResult(Context mContext,int requestCode, int resultCode, Intent data){
		AccountManagerInGame.onActivityResultInGame(mContext, requestCode, resultCode, data);
	}
	/**
	 * 进入登录注册页面,绑定的平台Service需要手动解绑
	 */
	public static void efunLogin(Context mContext,boolean isShowAnnounce,OnEfunLoginListener mOnEfunLoginListener) {
		// Each login call rebinds, which releases any connection left from an earlier call first.
		bindConnection(mContext);// 需要手动解绑 unBindConnection(mContext);
		// The listener is stored statically on SdkManager before any request is made, so a result
		// from either branch below can reach it.
		SdkManager.setEfunLoginListener(mOnEfunLoginListener);
		SdkManager mManager=SdkListener.getInstance();
		EfunLogUtil.logW("isShowAnnounce:"+isShowAnnounce);
		// true sends request type 15 through the shared SdkListener instance; false skips it and
		// opens the login activity picked by EfunUiHelper.
		if(isShowAnnounce){
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(15);
				mManager.sdkRequest(mContext, request );
		}else {
			EfunUiHelper.selectLoginActivity(mContext);
		}
	}
	
	//注销接口
	public static void efunLogout(Context mContext){
		// Local login cache is cleared first, then Facebook logs out; the cast requires mContext
		// to be an Activity, and any other Context throws ClassCastException.
		EfunUiHelper.cleanLoginCeche(mContext);
		new EfunFacebookProxy(mContext)
		.fbLogout((Activity) mContext);
	}

	/** 绑定启动平台Service */
	public static void bindConnection(Context mContext) {
		EfunLogUtil.logI("綁定平台service");
		// An implicit service action limited to one package, so only that app's service can match;
		// Android 5.0 and later reject implicit service intents that have no package.
		Intent service = new Intent("com.talnora.platform.aidl.startgameservice");
		service.setPackage("com.talnora.game.tw");
		// A binding left from an earlier call is released first.
		unBindConnection(mContext);
		connection = new StartGameConnection(mContext);
		if (connection != null) {
			// A failed bind is printed and swallowed, but connection stays set, so a later
			// unBindConnection will still try to unbind it.
			try {
				mContext.bindService(service, connection,
						Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			EfunLogUtil.logI("綁定平台service為null");
		}
	}

	/** 解绑平台Service */
	public static void unBindConnection(Context mContext) {
		EfunLogUtil.logI("解綁平台service");
		// Null until bindConnection has run and again once unbound; unbinding with another
		// context throws, which is caught here.
		if (connection != null) {
			try {
				mContext.unbindService(connection);
			} catch (Exception e) {

				e.printStackTrace();
			}
			// Cleared even when unbinding throws, so the next call takes the else branch instead
			// of retrying.
			connection = null;
		} else {
			EfunLogUtil.logI("解綁平台service為null");
		}
	}
}
