/*
 * Wraps GoogleSignIn so that one Google sign-in result can drive either a plain login or an
 * account bind. startSignIn and bindSignIn set the isBind flag, and bindSignIn also stores the
 * five bind values, before both run the same sign-in. On success the callback builds request type
 * 13 holding only the returned id, or type 14 with the id put into slot 3 of the bind values. In
 * bind mode with a GoogleLoginListener set, the id goes only to that listener. The host activity
 * must forward onActivityResult and onDestroy through the two handle methods.
 */
package com.talnora.tc.google;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.GoogleSignIn;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.cb.GoogleLoginListener;

/**
 * @Description google登录作为与服务器交互登录凭证接口
 * */
public class EfunGoogleSignIn {
	private GoogleSignIn googleSignIn;
	private Context context;
	private static final String tag = "EfunGoogleSignIn";
	public EfunGoogleSignIn(Context context) {
		this.context = context;
		// The context must be a FragmentActivity, or this cast throws.
		googleSignIn = new GoogleSignIn((FragmentActivity) context);
	}

	/**
	 * Read inside the asynchronous callback, so the mode in effect when the result arrives decides
	 * the branch.
	 */
	private boolean isBind = false;

	/**
	 * google登录
	 */
	public void startSignIn() {
		isBind = false;
		EfunLogUtil.logI("Start Google SignIn");
		getGoogleId(context);
	}

	/**
	 * google登录绑定
	 * 
	 * @param values
	 *            google 绑定需要的5个参数
	 */
	public void bindSignIn(String[] values) {
		isBind = true;
		EfunLogUtil.logI("Start Google Bind SignIn");
		this.values = values;
		getGoogleId(context);
	}

	private String[] values;

	/**
	 * 根据googleId进行快速登陆或者绑定操作
	 * 
	 * @param context
	 */
	private void getGoogleId(final Context context) {
		if (googleSignIn != null) {
			googleSignIn.startSignIn(new GoogleSignIn.GoogleSignInCallBack() {
				
				@Override
				public void success(String result, String message, String code) {
					// A null or empty result sends nothing, and failure only logs.
					if(!TextUtils.isEmpty(result)) {
						// The request goes through the PageContainer's own SdkManager when the
						// context is one, otherwise through a new SdkListener.
						SdkManager.Request request = new SdkManager.Request();
						if(isBind){
							if(loginListener != null){
								loginListener.onLoginCompleted(result);
								return;
							}else{
								// Slot 3 is replaced by the Google id and the rest are kept, for
								// example {a,b,c,x,e} becomes {a,b,c,id,e}; values needs at least
								// five elements, or index 4 throws.
								String[] currentStrings = {values[0],values[1],values[2],result,values[4]};
								request.setContentValues(currentStrings);
								request.setRequestType(14);
							}
						}else{
							String[] currentStrings = {result};
							request.setContentValues(currentStrings);
							request.setRequestType(13);
						}
						(context instanceof PageContainer ? ((PageContainer)context).getSdkManager() : new SdkListener()).sdkRequest(context, request );
					}
				}
				
				@Override
				public void failure() {
					Log.e(tag, "G+ login failure");
				}
			});
		}
	}

	/**
	 * 请在activity的onActivityResult中添加改方法,先后顺序或者代码位置不做规定
	 * 
	 * @param context
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		if (googleSignIn != null) {
			googleSignIn.handleActivityResult(context, requestCode, resultCode,
					data);
		}
	}

	/**
	 * 请在activity的onDestroy中添加改方法,先后顺序或者代码位置不做规定
	 * 
	 * @param context
	 */
	public void handleActivityDestroy(Context context) {
		if (googleSignIn != null) {
			googleSignIn.handleActivityDestroy(context);
		}
	}

	private GoogleLoginListener loginListener;
	/**google登录监听设置*/
	public void setGoogleLoginListener(GoogleLoginListener loginListener) {
		this.loginListener = loginListener;
	}
	/**google登录监听获取*/
	public GoogleLoginListener getGoogleLoginListener() {
		return loginListener;
	}
}
