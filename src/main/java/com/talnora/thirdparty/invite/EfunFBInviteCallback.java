/*
 * Receives an invite status code and, on success, the result list.
 */
package com.talnora.thirdparty.invite;

import java.util.List;

public interface EfunFBInviteCallback {

	public void onFinish(int invite_status,List<String> inviteList);
}
