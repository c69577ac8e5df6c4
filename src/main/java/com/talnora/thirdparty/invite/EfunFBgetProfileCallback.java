package com.talnora.thirdparty.invite;

/**
 * FB获取个人资料以及同时获取头像后返回结果时执行监听
 */
public interface EfunFBgetProfileCallback {
	
	/**
	 * Called after the profile is read directly, or after the fallback login; onError covers both
	 * error and cancel.
	 */
	public void onSuccess(UserMessage user);
	
	public void onError();

}
