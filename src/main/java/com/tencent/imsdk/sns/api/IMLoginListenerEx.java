package com.tencent.imsdk.sns.api;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.base.IMLoginBindResult;
import com.tencent.imsdk.sns.base.IMLoginResult;

/**
 * Adapter with empty callbacks, so a listener can override only the login, bind-info or logout
 * events it needs.
 */
public class IMLoginListenerEx implements IMLoginListener{
	
	/**
	 * Login success / failure / cancellation callback
	 */
	public void onLogin(IMLoginResult result) {
		
		
	}
	
	/**
	 * Callback for getting account binding information
	 */
	public void onGetBindInfo(IMLoginBindResult result) {
		
		
	}
	
	/**
	 * Callback for logout 
	 */
	public void onLogout(IMResult result) {
		
		
	}
	
}
