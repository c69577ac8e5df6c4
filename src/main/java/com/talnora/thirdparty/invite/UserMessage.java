/*
 * Mutable holder for a player's login type, Facebook name, id, gender and icon Uri. The fields are
 * public and also have getters and setters, so either route reads or changes the same value.
 */
package com.talnora.thirdparty.invite;

import android.net.Uri;

public class UserMessage{
	public String loginType;
	public String FBUserName;
	public String FBuid;
	public String gender;
	public Uri FBiconUri;

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getFBUserName() {
		return FBUserName;
	}

	public void setFBUserName(String fBUserName) {
		FBUserName = fBUserName;
	}

	public String getFBuid() {
		return FBuid;
	}

	public void setFBuid(String fBuid) {
		FBuid = fBuid;
	}

	public Uri getFBiconUri() {
		return FBiconUri;
	}

	public void setFBiconUri(Uri fBiconUri) {
		FBiconUri = fBiconUri;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Prints all five fields on one line; unset fields appear as "null".
	 */
	@Override
	public String toString() {
		return "UserMessage [loginType=" + loginType + ", FBUserName="
				+ FBUserName + ", FBuid=" + FBuid + ", gender="
				+ gender + ", FBiconUri=" + FBiconUri + "]";
	}


}
