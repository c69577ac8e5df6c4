/*
 * Integer status codes for Facebook bind and invite results, plus listener.
 */
package com.talnora.thirdparty.invite;

public interface EfunBindFBCallback {

	int BIND_SYNC_SUCCES = 0;
	int BIND_SUCCES_SYNC_FAIL = 1;
	int BIND_FAIL=-1;
	int INVITE_SUCCES=2;
	int INVITE_FAIL=3;
	
	
	public void onCallback(int status);
}
