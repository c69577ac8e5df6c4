/*
 * Static helpers that keep the SDK's login and account state in the key-value store "Efun.db"
 * through EfunDatabase, and that act on that state. The account name, the password and the
 * separate user name pass through EfunCipher on the way in and out; the other values (channel,
 * login type, sign, timestamp, fb fields, activation code and flags) are stored as given.
 * selectLoginActivity reads the activation code, login type, stored account and first-login flag
 * to choose a screen, and records an operation type. sendLaunchStatistic later reads that
 * operation type to decide whether and how to report a launch. cleanLoginCeche resets the
 * per-login values, so the next selectLoginActivity call takes its no-login branch.
 */
package com.talnora.tc.util.res.drawable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.command.LaunchStatisticCmd;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.AutoLoginActivity;
import com.talnora.tc.ui.PageContainer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供界面使用的小工具
 */
public class EfunUiHelper {
	/**
	 * Values 0, 1 and 2. The literal 2 that selectLoginActivity compares the stored activation
	 * code against equals YURE_UNVERIFIED.
	 */
	public static final int YURE_UNKNOW = 0;
	public static final int YURE_VERIFIED = 1;
	public static final int YURE_UNVERIFIED = 2;

	/**
	 * A response is parsed only when no extra argument is passed. With one, its first element is
	 * cast to String and the method returns null without parsing. A null or empty response also
	 * gives null. So does text that JSONObject cannot parse, because only the constructor can
	 * throw JSONException here, and it throws before loginParameters is assigned.
	 */
	public static LoginParameters StrToLoginParameters(String response, Object... object) {
		LoginParameters loginParameters = null;
		JSONObject jsonObject = null;
		String loginType = null;
		if (response == null || "".equals(response)) {
			return null;
		} else {
			if (object.length > 0) {
				loginType = (String) object[0];
			}
		}
		if (loginType == null) {
			try {
				jsonObject = new JSONObject(response);
				loginParameters = new LoginParameters();
				String code = jsonObject.optString("code", "");
				String message = jsonObject.optString("message", "");
				String sign = jsonObject.optString("sign", "");
				String timestamp = jsonObject.optString("timestamp", "");
				String userid = jsonObject.optString("userid", "");
				// Missing or empty fields become null rather than "". For example,
				// {"code":"1000","timestamp":"123"} gives code "1000", timestamp 123L, and a null
				// message, sign and userId.
				loginParameters.setCode("".equals(code) ? null : code);
				loginParameters.setMessage("".equals(message) ? null : message);
				loginParameters.setSign("".equals(sign) ? null : sign);
				// Long.parseLong is outside the JSONException catch, so a non-numeric timestamp or
				// userid reaches the caller as a NumberFormatException.
				loginParameters.setTimestamp("".equals(timestamp) ? null : Long.parseLong(timestamp));
				loginParameters.setUserId("".equals(userid) ? null : Long.parseLong(userid));
				EfunLogUtil.logI("code: " + code + "    message:" + message);
			} catch (JSONException e) {
				EfunLogUtil.logI("jsonObject exception");
				e.printStackTrace();
			}
		}
		return loginParameters;
	}

	public static void saveChannel(Context context, String channel) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "CHANNEL_KEY", channel);
	}

	public static String getChannel(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "CHANNEL_KEY");
	}

	/**
	 * checkNull turns a null cipher result into "", so the values written are never null.
	 * getAccountInfo reads the same two keys back.
	 */
	public static void saveAccountInfo(Context mContext, String userName, String password) {
		// The password is masked in every log line, in its plain and its encrypted form.
		EfunLogUtil.logI("saveAccountInfo before encrypt --> userName : " + userName + " -- password : ***");
		String encrypted_userName = checkNull(EfunCipher.encryptEfunData(userName));
		String encrypted_passWord = checkNull(EfunCipher.encryptEfunData(password));
		EfunLogUtil.logI("saveAccountInfo after encrypt --> userName : " + encrypted_userName + " -- password : ***");

		EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME",
				encrypted_userName);
		EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD",
				encrypted_passWord);
	}

	/**
	 * Returns a two-element array, with the account name at index 0 and the password at index 1.
	 * Each element is "" when decryption yields null for it.
	 */
	public static String[] getAccountInfo(Context context) {
		String encrypted_userName = EfunDatabase.getSimpleString(context, "Efun.db",
				"LOGIN_USERNAME");
		String encrypted_passWord = EfunDatabase.getSimpleString(context, "Efun.db",
				"LOGIN_PASSWORD");
		EfunLogUtil.logI("getAccountInfo before decrypt --> userName : " + encrypted_userName + " -- password : ***");

		String[] accountInfo = {checkNull(EfunCipher.decryptEfunData(encrypted_userName)),
				checkNull(EfunCipher.decryptEfunData(encrypted_passWord)) };
		EfunLogUtil.logI("getAccountInfo after decrypt --> userName : " + accountInfo[0] + " -- password : ***");
		return accountInfo;
	}

	/**
	 * Uses a key separate from the account name of saveAccountInfo. cleanLoginCeche clears this
	 * one but not that one.
	 */
	public static void saveUserName(Context context, String userName) {// 存名字
		EfunLogUtil.logI("saveUserName before encrypt --> " + userName);
		String encrypted = checkNull(EfunCipher.encryptEfunData(userName));
		EfunLogUtil.logI("saveUserName after encrypt --> " + encrypted);
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EUFN_USER_NAME", encrypted);
	}

	public static String takeUserName(Context context) {// 获取名字
		String encrypted = EfunDatabase.getSimpleString(context, "Efun.db",
				"EUFN_USER_NAME");
		EfunLogUtil.logI("takeUserName before decrypt --> " + encrypted);
		String userName = checkNull(EfunCipher.decryptEfunData(encrypted));
		EfunLogUtil.logI("takeUserName after decrypt --> " + userName);
		return userName;
	}

	public static void saveBindStartType(Context context, String inGame) {// 存启动绑定提示类型
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EUFN_BIND_START_TYPE", inGame);
	}

	public static String getBindStartType(Context context) {// 获取启动绑定提示类型
		return EfunDatabase.getSimpleString(context, "Efun.db", "EUFN_BIND_START_TYPE");
	}

	public static void saveLoginType(Context context, String loginType) {// 保存登录类型
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EUFN_LOGIN_TYPE", loginType);
	}

	public static String getLoginType(Context context) {// 获取登录类型
		return EfunDatabase.getSimpleString(context, "Efun.db", "EUFN_LOGIN_TYPE");
	}

	public static void saveLoginSign(Context context, String loginSign) {// 保存登录标示
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EUFN_LOGIN_SIGN", loginSign);
	}

	public static String getLoginSign(Context context) {// 获取登录标识
		return EfunDatabase.getSimpleString(context, "Efun.db", "EUFN_LOGIN_SIGN");
	}

	public static void saveLoginTimeStamp(Context context, String loginTimeStamp) {// 保存登录时间戳
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EUFN_LOGIN_TIMESTAMP",
				loginTimeStamp);
	}

	public static String getLoginTimeStamp(Context context) {// 获取登录时间戳
		return EfunDatabase.getSimpleString(context, "Efun.db", "EUFN_LOGIN_TIMESTAMP");
	}

	/**
	 * setMacLoginTimes overwrites the value and does not increment it, so a caller that counts
	 * logins must read, add one and write back.
	 */
	public static int getMacLoginTimes(Context context) {
		int count = EfunDatabase.getSimpleInteger(context, "Efun.db", "MAC_LOGIN_COUNT");
		return count;
	}

	public static void setMacLoginTimes(Context context, int count) {// 保存免注册登录次数
		EfunDatabase.saveSimpleInteger(context, "Efun.db", "MAC_LOGIN_COUNT", count);
	}

	/**
	 * A boolean flag, separate from the int YURE_* values and from the activation code.
	 */
	public static void saveYuReOpen(Context context, boolean isOpen) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EUFN_YURE", isOpen);
	}

	public static boolean getYuReOpen(Context context) {
		return EfunDatabase.getSimpleBoolean(context, "Efun.db", "EUFN_YURE");
	}

	/**
	 * @description 保存激活码
	 * @param activationCode
	 * @param context
	 *            void
	 */
	public static void saveActivationCode(Context context, int activationCode) {
		// selectLoginActivity treats a stored value of 2 as not activated.
		EfunDatabase.saveSimpleInteger(context, "Efun.db", "ACTIVATION_CODE",
				activationCode);
	}

	/**
	 * @description 获取保存的激活码
	 * @param context
	 * @return int
	 */
	public static int getActivationCode(Context context) {
		return EfunDatabase.getSimpleInteger(context, "Efun.db", "ACTIVATION_CODE");
	}

	/**
	 * @description 操作类型：loginFromSDK 在sdk操作
	 * 
	 * 			loginFromAPP 在APP操作
	 * @param context
	 * @param operationType
	 *            void
	 */
	public static void saveOperationType(Context context, String operationType) {
		// selectLoginActivity writes "loginFromSDK" or "loginFromAPP" here. sendLaunchStatistic
		// reports only when it finds "loginFromAPP".
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "OPERATIONTYPE",
				operationType);
	}

	/**
	 * @description 获取操作类型
	 * @param context
	 * @return String
	 */
	public static String getOperationType(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "OPERATIONTYPE");
	}

	/**
	 * @description 统计应用上线
	 * @param mContext
	 * @param userId
	 * @param account
	 * @param password
	 *            void
	 */
	public static void sendLaunchStatistic(Context mContext, String userId, String account, String password) {
		String logintype = getOperationType(mContext);
		if (logintype.equals("loginFromAPP")) {
			// A login with credentials other than the stored pair is reported as "loginFromSDK",
			// even though the saved type says app. getAccountInfo is called twice here, so both
			// stored values are decrypted twice.
			if (!account.equals(getAccountInfo(mContext)[0]) || !password.equals(getAccountInfo(mContext)[1])) {
				logintype = "loginFromSDK";
			}
			EfunLogUtil.logI("loginType --->" + logintype);
			LaunchStatisticCmd cmd = new LaunchStatisticCmd(mContext, userId, logintype);
			cmd.setCallback(new EfunCommandCallBack() {

				@Override
				public void cmdCallBack(EfunCommand command) {
					EfunLogUtil.logI("sendLaunchStatistic result ---> " + command.getResponse());

				}
			});
			// The command runs asynchronously. The callback only logs the response, so the caller
			// gets no result or error back.
			EfunCommandExecute.getInstance().asynExecute(mContext, cmd);
		}

	}

	/**
	 * @description 选择登录界面
	 * @param context
	 *            void
	 */
	public static void selectLoginActivity(Context context) {
		// A stored activation code of 2 (the value of YURE_UNVERIFIED) passes a request of type 18
		// to SdkListener instead of opening any login screen.
		if (EfunUiHelper.getActivationCode(context) == 2) {
			// unverified，SDK没激活
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(18);
			SdkListener.getInstance().sdkRequest(context, request);
		} else {
			// An empty login type means no login is recorded, either ever or since cleanLoginCeche
			// ran.
			if (TextUtils.isEmpty(EfunUiHelper.getLoginType(context))) {
				// 如果未登陆过则根据是否有数据确认登录界面
				String account = EfunUiHelper.getAccountInfo(context)[0];
				String pw = EfunUiHelper.getAccountInfo(context)[1];
				EfunLogUtil.logI("獲取平台賬號 ---》 " + account + "    密碼---》 ***");
				// PageContainer opens when either stored credential is empty or the
				// not-first-login flag is set. Only a full stored pair on a first login goes on to
				// auto-login.
				if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pw) || EfunUiHelper.isNotFirstLogin(context)) {
					EfunLogUtil.logD("未登陆过，进入一般登陆界面");
					EfunUiHelper.saveOperationType(context, "loginFromSDK");
					Intent it = new Intent(context.getApplicationContext(), PageContainer.class);
					context.startActivity(it);
					return;
				} else {
					EfunLogUtil.logD("未登陆过，且获取到平台账号密码，自动登陆");
					// This branch records login type "efun" and operation "loginFromAPP", then
					// falls through to AutoLoginActivity below. That recorded operation is what
					// later makes sendLaunchStatistic report the launch.
					EfunUiHelper.saveLoginType(context, "efun");
					EfunUiHelper.saveOperationType(context, "loginFromAPP");
				}
			} else if ("mac".equals(EfunUiHelper.getLoginType(context))) {
				EfunLogUtil.logD("免注册登陆，直接进入首页，不进入自动登陆页");
				Intent it = new Intent(context.getApplicationContext(), PageContainer.class);
				context.startActivity(it);
				return;
			} else {
				// Any other saved login type, including "efun", counts as an earlier login and
				// goes to AutoLoginActivity as an SDK operation.
				EfunUiHelper.saveOperationType(context, "loginFromSDK");// SDK操作
				EfunLogUtil.logD("登陆过，进入自动登陆界面");
			}
			// Reached from the first-login auto-login branch and from the other-login-type branch.
			// Both paths that open PageContainer return before this point.
			Intent i = new Intent(context.getApplicationContext(), AutoLoginActivity.class);
			context.startActivity(i);
		}
	}

	/**
	 * Maps null to "" and returns any other string unchanged, so callers can use equals and
	 * isEmpty without null checks.
	 */
	public static String checkNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * True when at least one activity accepts a bare Intent for the action under
	 * MATCH_DEFAULT_ONLY. Data, type and extras play no part in the match.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * @description 获取是否需要显示账号切换的标志
	 * @param context
	 * @return boolean
	 */
	public static boolean isShowLogout(Context context) {
		// An exact, case-sensitive comparison of the IS_SHOW_LOGOUT string resource with "true",
		// so "True" or "1" give false.
		return EfunResourceUtil.findStringByName(context, "IS_SHOW_LOGOUT").equals("true");
	}

	/**
	 * @description 保存首次登录的标志
	 * @param context
	 * @param notFirstLogin
	 *            void
	 */
	public static void saveNotFirstLogin(Context context, boolean notFirstLogin) {
		// The key reads IS_FIRST_LOGIN but holds the notFirstLogin value. isNotFirstLogin reads it
		// back unchanged, so true means an earlier login happened.
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "IS_FIRST_LOGIN",
				notFirstLogin);
	}

	/**
	 * @description 是否已非首次登录
	 * @param context
	 * @return boolean
	 */
	public static boolean isNotFirstLogin(Context context) {
		return EfunDatabase.getSimpleBoolean(context, "Efun.db", "IS_FIRST_LOGIN");
	}

	/**
	 * @description 保存fb 账号
	 * @param context
	 * @param fbName
	 *            void
	 */
	public static void saveFbUserName(Context context, String fbName) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_FB_LOGIN_USER_NAME", fbName);
	}

	/**
	 * @description 获取保存的fb 账号
	 * @param context
	 * @return String
	 */
	public static String getFbUserName(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_FB_LOGIN_USER_NAME");
	}

	/**
	 * @description 保存fb 性别
	 * @param context
	 * @param fbGender
	 *            void
	 */
	public static void saveFbUserGender(Context context, String fbGender) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_FB_USER_GENDER", fbGender);
	}

	/**
	 * @description 获取保存的fb 性别
	 * @param context
	 * @return String
	 */
	public static String getFbUserGender(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_FB_USER_GENDER");
	}

	/*
	 * @description 保存fb的id
	 * 
	 * @param context
	 * 
	 * @param fbid
	 * 
	 * void
	 */
	public static void saveFbUserId(Context context, String fbid) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_FB_LOGIN_ID", fbid);
	}

	/*
	 * @description 获取保存的fb账号的id
	 * 
	 * @param context
	 * 
	 * @return String
	 */
	public static String getFbUserId(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_FB_LOGIN_ID");
	}

	/**
	 * @description 保存fb的businessID
	 * @param context
	 * @param businessid
	 *            void
	 */
	public static void saveFbBusinessId(Context context, String businessid) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_APP_BUSINESS_IDS", businessid);
	}

	/**
	 * @description 获取保存的fb的businessID
	 * @param context
	 * @return String
	 */
	public static String getFbBusinessId(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_APP_BUSINESS_IDS");
	}

	public static void saveFbIconUrl(Context context, String facebook_pic_url) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_FB_USER_PIC_URI",
				facebook_pic_url);
	}

	public static String getFbIconUrl(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_FB_USER_PIC_URI");
	}

	/**
	 * Writes "" to the user name, sign, timestamp, login type and every fb field. The stored
	 * account and password, channel, operation type, activation code, counter and flags are kept.
	 * The empty login type sends the next selectLoginActivity call into its no-login branch, where
	 * the kept credentials may still lead to auto-login.
	 */
	public static void cleanLoginCeche(Context context) {
		saveUserName(context, "");
		saveLoginSign(context, "");
		saveLoginTimeStamp(context, "");
		saveLoginType(context, "");
		saveFbUserName(context, "");
		saveFbUserGender(context, "");
		saveFbUserId(context, "");
		saveFbBusinessId(context, "");
		saveFbIconUrl(context, "");
	}
}
