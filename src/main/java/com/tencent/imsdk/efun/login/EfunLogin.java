/*
 * Adapts the EfunSDK login and logout flow to the IMLoginBase contract. login2Channel starts the
 * SDK login and gets its answer through a listener. On a success code the listener stores the user
 * id and builds an EfunLoginSrv from the id, timestamp, sign and icon URL. It then writes the
 * Facebook id and the login parameters to a private SharedPreferences file before calling
 * innerCallback.onSuccess. getExtraRequestParams and getChannelLoginResult read that stored state
 * afterwards, so they only carry Efun data after a successful login. initialize must run first,
 * because every SDK call and every preference write uses the context it stores.
 */
package com.tencent.imsdk.efun.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMConfig;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.imsdk.tool.etc.MetaDataUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EfunLogin extends IMLoginBase {
	/**
	 * Returned by getChannel and copied into every IMLoginResult as its channel name.
	 */
	private final String efunChannel = "Efun";

	/**
	 * Returned by getChannelId and also sent to the server as the iChannel request parameter.
	 */
	private final int efunChannelId = 16;

	/**
	 * Static, so one value applies to every instance; it is read each time login2Channel builds a
	 * login entity.
	 */
	static public boolean isShowNotice = true;

	private Context mContext = null;

	/**
	 * Set by the login listener from the SDK user id; getChannelLoginResult reports "" while it is
	 * still null.
	 */
	private String efunChannelUserId;
	private String  efunChannelToken;
	private long   efunChannelTokenExpire;
	private List<String> efunChannelPermissions;
	/**
	 * Recorded by the login listener for every result code, not only success, and copied into each
	 * IMLoginResult together with thirdRetMsg.
	 */
	private int thirdRetCode;
	private String thirdRetMsg;

	/**
	 * Null until the first successful login; while it is null, getExtraRequestParams returns an
	 * empty map.
	 */
	private EfunLoginSrv efunLoginSrvEntity;

	/**
	 * The Facebook id and the "efun_"-prefixed login parameters share this one preference file.
	 */
	private String PREF_FILE = "IMSDK_FacebookID.xml";
	private String PREF_FACEBOOKID_KEY = "IMSDK_FACEBOOK_ID";

	@Override
	public String getChannel() {
		return efunChannel;
	}

	@Override
	public int getChannelId() {
		return this.efunChannelId;
	}

	/**
	 * Returns false when given a null context; later preference writes then only log and skip.
	 */
	@Override
	public boolean initialize(Context context) {
		IMLogger.d("EfunLogin initialize begin");
		super.initialize(context);

		mContext = context;

		IMLogger.d("EfunLogin initialize end");
		return (mContext != null);
	}

	/**
	 * Each argument overrides the stored field only when present: a null token or null
	 * permissions, or an expiry <= 0, falls back to the field, so an expiry of 0 yields
	 * efunChannelTokenExpire.
	 */
	@Override
	protected IMLoginResult getChannelLoginResult(String channelToken,List<String> channelPermissions,long channelTokenExpire) {
		IMLoginResult imLoginRet = new IMLoginResult();
		imLoginRet.channelToken = (channelToken == null) ? this.efunChannelToken : channelToken;
		imLoginRet.channelPermissions = (channelPermissions == null) ? this.efunChannelPermissions : channelPermissions;
		imLoginRet.channelTokenExpire = (channelTokenExpire <= 0) ? this.efunChannelTokenExpire : channelTokenExpire;
		imLoginRet.channel = getChannel();
		imLoginRet.channelId = getChannelId();
		imLoginRet.channelUserId = ((this.efunChannelUserId != null) ? this.efunChannelUserId : "");
        imLoginRet.thirdRetCode = thirdRetCode;
        imLoginRet.thirdRetMsg = thirdRetMsg;
		return imLoginRet;
	}

	@Override
	protected HashMap<String, String> getExtraRequestParams(LoginAction loginAction) {
		IMLogger.d("EfunLogin getExtraRequestParams begin");
		HashMap<String, String> params = new HashMap<String, String>();

		if (this.efunLoginSrvEntity != null) {
			IMLogger.d("EfunLogin getExtraRequestParams generate params");
			params.put("userid", this.efunLoginSrvEntity.userid);
			params.put("timestamp", String.valueOf(this.efunLoginSrvEntity.timestamp));
			params.put("sign", this.efunLoginSrvEntity.sign);
			params.put("iGameId", String.valueOf(IMConfig.getGameId()));
			params.put("iChannel", String.valueOf(this.efunChannelId));
			params.put("iPlatform", "2");
			params.put("sUsername", "");
			params.put("sPictureUrl", this.efunLoginSrvEntity.pictureUrl);
			params.put("iGender", "0");
			params.put("sBirthdate", "");
			params.put("sRefer", "");

			// The game code comes from the application's manifest meta-data under this key rather
			// than from the login result.
			String gameCode = MetaDataUtil.readMetaDataFromApplication(mContext,"com.tencent.imsdk.efun.GameCode");
			IMLogger.d("EfunLogin gamecode is : " + gameCode);
			params.put("gameCode", gameCode);

		} else {
			IMLogger.d("EfunLogin efunLoginSrvEntity is null");
		}

		return params;
	}

	@Override
	protected void login2Channel(LoginAction loginAction,List<String> permissions, final IMCallback innerCallback) {

		// The SDK reports its outcome only through the listener set below: codes "1000" and "1006"
		// count as success, "1101" as cancel, and every other code as a system error.
		EfunLoginEntity efunLoginEntity = new EfunLoginEntity();
		IMLogger.d("EfunLogin isShowNotice : " + isShowNotice);
		efunLoginEntity.setShowNotice(isShowNotice);
		efunLoginEntity.setEfunCallBack(new OnEfunLoginListener() {

			@Override
			public void onFinishLoginProcess(LoginParameters loginParameters) {
				// This runs before the branch, so a non-numeric code makes parseInt throw before
				// innerCallback is called.
				thirdRetCode = Integer.parseInt(loginParameters.getCode());
				thirdRetMsg = "login efun platform success";
				if ("1000".equals(loginParameters.getCode()) || "1006".equals(loginParameters.getCode())) {
					IMLogger.d("EfunLogin login efun successful");
					// A default IMResult is passed on; the Efun user data reach the caller through
					// getChannelLoginResult and getExtraRequestParams instead.
					IMResult imRet = new IMResult();
					IMLogger.d("thireRetCode : " + imRet.thirdRetCode + " ReturnCode : " + loginParameters.getCode());
					String efudUserId = String.valueOf(loginParameters.getUserId());
					efunChannelUserId = String.valueOf(loginParameters.getUserId());
					String efunSign = loginParameters.getSign();
					String efunUserIconUrl = loginParameters.getUserIconUrl();
					String efunTimestamp = String.valueOf(loginParameters.getTimestamp());

					IMLogger.d("EfunLogin login2Channel onFinishLoginProcess with userid : "+ loginParameters.getUserId() + " and timestamp : " + loginParameters.getTimestamp());
					IMLogger.d("max int : " + Integer.MAX_VALUE);
					// Stored before innerCallback.onSuccess is called, so the request parameters
					// are ready whenever the success path goes on to call getExtraRequestParams.
					efunLoginSrvEntity = new EfunLoginSrv(efudUserId, efunTimestamp, efunSign, efunUserIconUrl);

					// A null or empty Facebook id removes the stored key, so an id from an earlier
					// account is not kept.
					String fbId = loginParameters.getFbId();
					if (fbId != null && fbId.length() > 0) {
						EfunLogin.this.saveFacebookID(fbId);
					}
					else {
						EfunLogin.this.clearFacebookID();
					}
					IMLogger.d("EfunLogin with facebookId  : " + fbId);
					EfunLogin.this.saveLoginParameters(loginParameters);

					innerCallback.onSuccess(imRet);
					IMLogger.d("EfunLogin login efun successful end");
				} else if ("1101".equals(loginParameters.getCode())) {
					IMLogger.d("EfunLogin login efun cancel");
					IMException imException = new IMException(IMErrorDef.CANCELED, "cancel error", IMErrorDef.CANCELED, "cancel error", Integer.parseInt(loginParameters.getCode()), "efun login error");
					innerCallback.onError(imException);
				} else {
					IMLogger.d("EfunLogin login efun error");
					IMException imException = new IMException(IMErrorDef.SYSTEM, "system error", IMErrorDef.SYSTEM, "system error", Integer.parseInt(loginParameters.getCode()), "efun login error");
					innerCallback.onError(imException);
				}
			}
		});

		EfunSDK.getInstance().efunLogin(mContext, efunLoginEntity);

	}


	/**
	 * The base logout runs before the SDK logout; the stored preferences and efunLoginSrvEntity
	 * are left as they are.
	 */
	@Override
	public void logout() {
		IMLogger.d("EfunLogin logout begin");
		super.logout();
		EfunLogoutEntity entity = new EfunLogoutEntity();
		EfunSDK.getInstance().efunLogout(mContext, entity);
		IMLogger.d("EfunLogin logout end");
	}

	private void saveFacebookID(String pFacebookID) {
		if (this.mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(this.PREF_FILE, Context.MODE_PRIVATE);
			if (pFacebookID != null) {
				sp.edit().putString(this.PREF_FACEBOOKID_KEY, pFacebookID).commit();
			}
		}
		else {
			IMLogger.d("EfunLogin context is null, please check initialize");
		}
	}

	private void clearFacebookID() {
		if (this.mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(this.PREF_FILE, Context.MODE_PRIVATE);
			sp.edit().remove(this.PREF_FACEBOOKID_KEY).commit();
		}
		else {
			IMLogger.d("EfunLogin context is null, please check initialize");
		}
	}

	private void saveLoginParameters(LoginParameters pLoginParameters) {
		// key and v are parallel arrays: index i pairs a key with its getter, so both must keep
		// the same order.
		String[] key = {"userid", "timestamp", "emailmsn", "sign", "region", "fbid", "thirdplateid", "logintype", "usericonurl"};
		String[] v = {"" + pLoginParameters.getUserId(),
				"" + pLoginParameters.getTimestamp(),
				pLoginParameters.getEmailMsn(),
				pLoginParameters.getSign(),
				pLoginParameters.getRegion(),
				pLoginParameters.getFbId(),
				pLoginParameters.getThirdPlateId(),
				pLoginParameters.getLoginType(),
				pLoginParameters.getUserIconUrl()};

		// Loops over the shorter array length so a mismatched edit cannot index past v.
		int keyCount = key.length;
		if (keyCount > v.length) {
			keyCount = v.length;
		}
		for (int i = 0; i < keyCount; i++) {
			String _key = key[i];
			String _value = v[i];
			if (_key != null && _key.length() > 0) {
				// Non-empty values are written and null or empty values are removed, so each key
				// reflects only the latest login. For example, user id 123 stores "efun_userid" =
				// "123", and a null region removes "efun_region".
				if (_value != null && _value.length() > 0) {
					this.saveLoginParameter(_key, _value);
				}
				else {
					this.clearLoginParameter(_key);
				}
			}
		}
	}


	private void saveLoginParameter(String pKey, String pValue) {
		if (this.mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(this.PREF_FILE, Context.MODE_PRIVATE);
			if (pKey != null && pKey.length() > 0 && pValue != null) {
				// Keys are lowercased with the default locale and prefixed, so "userid" is stored
				// as "efun_userid".
				pKey = "efun_" + pKey.toLowerCase(Locale.getDefault());
				sp.edit().putString(pKey, pValue).commit();
			}
		}
		else {
			IMLogger.d("EfunLogin context is null, please check initialize");
		}
	}

	private void clearLoginParameter(String pKey) {
		if (pKey != null && pKey.length() > 0) {
			if (this.mContext != null) {
				SharedPreferences sp = mContext.getSharedPreferences(this.PREF_FILE, Context.MODE_PRIVATE);
				// Uses the same key transform as saveLoginParameter so that a removal matches the
				// stored entry.
				pKey = "efun_" + pKey.toLowerCase(Locale.getDefault());
				sp.edit().remove(pKey).commit();
			}
			else {
				IMLogger.d("EfunLogin context is null, please check initialize");
			}
		}
		else {
			IMLogger.d("clearLoginParameter key is null or empty");
		}
	}


	/**
	 * Holds the values from a successful login that getExtraRequestParams turns into request
	 * parameters; the timestamp is already converted to a string.
	 */
	private class EfunLoginSrv {
		private String userid;
		private String timestamp;
		private String sign;
		private String pictureUrl;

		private EfunLoginSrv(String userid,
							 String timestamp,
							 String sign,
							 String pictureUrl) {
			this.userid = userid;
			this.timestamp = timestamp;
			this.sign = sign;
			this.pictureUrl = pictureUrl;
		}

		private EfunLoginSrv() {

		}
	}
}
