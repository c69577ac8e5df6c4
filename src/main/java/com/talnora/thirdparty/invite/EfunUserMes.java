/*
 * Lazily created singleton that reads the current login type and the stored Facebook name and
 * gender, logging each value before returning it. getUserMessage builds a new nested UserMessage
 * whose fields are all unset.
 */
package com.talnora.thirdparty.invite;

import android.content.Context;
import android.net.Uri;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

/**
 * 邀請好友時獲取用戶信息
 * **/

public class EfunUserMes {
	private static EfunUserMes mEfunUserMes;
	private EfunUserMes(){}
	
	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static EfunUserMes getInstance() {
		if (mEfunUserMes == null)
			mEfunUserMes = new EfunUserMes();
		return mEfunUserMes;
	}
	
	public String getLoginType(Context mContext){
		String LoginType=EfunUiHelper.getLoginType(mContext);
		EfunLogUtil.logI("getLoginType:"+LoginType);
		return LoginType;
	}
	
	public String getFBUserName(Context mContext){
		// The value is read from "Efun.db" under a fixed key, which must match the key it was
		// stored under; the gender lookup below works the same way.
		String FBUserName=EfunDatabase.getSimpleString(mContext, "Efun.db", "EFUN_FB_LOGIN_USER_NAME");
		EfunLogUtil.logI("EFUN_FB_LOGIN_USER_NAME:"+FBUserName);
		return FBUserName;
	}
	
	public String getFBUserGender(Context mContext){
		String FBUserGender=EfunDatabase.getSimpleString(mContext, "Efun.db", "EFUN_FB_USER_GENDER");
		EfunLogUtil.logI("EFUN_FB_USER_GENDER:"+FBUserGender);
		return FBUserGender;
	}

	public UserMessage getUserMessage(Context mContext,int width, int height){
		return new UserMessage();
	}
	
	/**
	 * A non-static inner class, so each instance is tied to an EfunUserMes object; it is a
	 * separate type from the top-level UserMessage in this package.
	 */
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

		@Override
		public String toString() {
			return "UserMessage [loginType=" + loginType + ", FBUserName="
					+ FBUserName + ", FBuid=" + FBuid + ", render=" + gender
					+ ", FBiconUri=" + FBiconUri + "]";
		}

	}
}
