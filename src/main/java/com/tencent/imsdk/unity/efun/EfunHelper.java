/*
 * Bridges Unity script calls to the static IMSDKExtendEfun API and sends asynchronous results back
 * to Unity as messages. Methods that expect a result take a callbackTag and a callFunction name.
 * They build a listener around these with newListener, install it with setListener, and only then
 * start the request, so the listener is in place before any result can arrive. Every listener
 * replies through UnityPlayer.UnitySendMessage to the object named in unityGameObject, with a
 * payload of the tag, a pipe, then a number or JSON text. Inputs that arrive as JSON text are
 * parsed here into the SDK's entity types or a map before the SDK is called.
 */
package com.tencent.imsdk.unity.efun;

import android.content.Context;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.extend.efun.api.IMSDKExtendEfun;
import com.tencent.imsdk.extend.efun.api.IMSDKExtendEfunListener;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EfunHelper extends IMSDKExtendEfun {

	/**
	 * Target object for every reply sent by the listeners. The listeners read this field when a
	 * callback fires, not when they are built, so reassigning it also redirects callbacks for
	 * requests already in flight.
	 */
	public static volatile String unityGameObject = "Tencent.iMSDK.IMEfun";
	/**
	 * Set by initialize from the current Unity activity and null until then.
	 */
	public static volatile Context currentContext = null;

    /**
     * Must run before the other methods so the SDK has a context. If the SDK's init throws, it
     * returns false and logs the message. A null activity is passed on unchanged, since no check
     * is made here.
     */
    public static boolean initialize() {
        try {
    		currentContext = UnityPlayer.currentActivity;
    		IMSDKExtendEfun.initialize(currentContext);
    		return true;
        } catch (Exception e) {
    		IMLogger.w("initialize get error: " + e.getMessage());
    		return false;
        }
    }

	public static void unityShowPlatform(String efunPlatformEntityStr) {
		IMLogger.d("in unityShowPlatform : " + efunPlatformEntityStr);
		try {
			// Malformed text throws JSONException here, so showPlatform is skipped and only a
			// warning is logged. Exception types other than JSONException are not caught.
			JSONObject jsonObj = new JSONObject(efunPlatformEntityStr);
			IMLogger.d("in unityShowPlatform efunPlatformEntityStr : " + efunPlatformEntityStr);
			IMSDKExtendEfunInfo.IMSDKEfunPlatformEntity efunPlatformEntity = new IMSDKExtendEfunInfo.IMSDKEfunPlatformEntity(jsonObj);
			IMSDKExtendEfun.showPlatform(efunPlatformEntity);
			IMLogger.d("in unityShowPlatform efunPlatformEntity toUnityString : " + efunPlatformEntity.toUnityString());
		} catch (JSONException ex) {
			IMLogger.w("in unityShowPlatform JSONException : " + ex.getMessage());
		}
	}
	
	/**
	 * Any exception from the SDK is logged and swallowed, so Unity gets no error signal back.
	 */
	public static void unityHiddenPlatform(boolean isHidePlatform) {
		IMLogger.d("in unityHiddenPlatform : " + isHidePlatform);
		try {
			IMSDKExtendEfun.hiddenPlatform(isHidePlatform);
		} catch (Exception e) {
			IMLogger.w("in unityHiddenPlatform exception : " + e.getMessage());
		}
	}

	/**
	 * kind is passed through unchanged. The result returns through onRelate2ThirdAccount, for
	 * example tag 3 with code 0 gives "3|0". Unlike the setters, exceptions here are not caught
	 * and reach the Unity caller.
	 */
	public static void unityRelate2ThirdAccount(final int callbackTag, final String callFunction, int kind) {
		IMLogger.d("in unityRelate2ThirdAccount : " + kind);

		IMSDKExtendEfunListener listener = newListener(callbackTag, callFunction);

		IMSDKExtendEfun.setListener(listener);

		IMSDKExtendEfun.relate2ThirdAccount(kind);
	}

	public static void unityGetInvitableFriends(final int callbackTag, final String callFunction, int kind) {
		IMLogger.d("in unityGetInvitableFriends ");

		IMSDKExtendEfunListener listener = newListener(callbackTag, callFunction);

		IMSDKExtendEfun.setListener(listener);

		IMSDKExtendEfun.getInvitableFriends(kind);
	}
	
	/**
	 * width and height go straight to the SDK. The profile arrives later, in onGetUserProfile.
	 */
	public static void unityGetUserProfile(final int callbackTag, final String callFunction, int kind, int width, int height) {
		IMLogger.d("in unityGetUserProfile ");
		
		IMSDKExtendEfunListener listener = newListener(callbackTag, callFunction);
		
		IMSDKExtendEfun.setListener(listener);
		
		IMSDKExtendEfun.getUserProfile(kind, width, height);
	}

	public static void unitySetShowNotice(boolean isShow) {
		IMLogger.d("in unitySetShowNotice : " + isShow);
		try {
			IMSDKExtendEfun.setShowNotice(isShow);
		} catch (Exception e) {
			IMLogger.w("in unitySetShowNotice exception : " + e.getMessage());
		}
	}

	public static void unitySetChannelType(int type) {
		IMLogger.d("in unitySetChannelType begin : " + type);
		try {
			IMSDKExtendEfun.setChannelType(type);
		} catch (Exception e) {
			IMLogger.w("in unitySetChannelType exception : " + e.getMessage());
		}
	}

	/**
	 * Synchronous: the answer is returned directly to the Unity caller rather than sent as a
	 * message.
	 */
	public static boolean unityIsSupportShareWithType(final String shareType) {
		IMLogger.d("in unityIsSupportShareWithType begin with type : " + shareType);
		return IMSDKExtendEfun.isSupportShareWithType(shareType);
    }

	/**
	 * jsonStr must be a JSON array of objects, and each element becomes one friend profile.
	 */
	public static void unityInviteFriends(final int callbackTag, final String callFunction, 
			String serverCode, String roleId,final String jsonStr) {
		
		IMLogger.d("in unityInviteFriends ");
		IMLogger.d("in unityInviteFriends with params : " + 
				"serverCode : " + serverCode + " roleId : " + roleId + " jsonStr :" + jsonStr);

		// The list is created before parsing, so inviteFriends always receives a non-null list.
		List<IMSDKExtendEfunInfo.IMSDKEfunFriendProfile> efunFriendProfileList = new ArrayList<IMSDKExtendEfunInfo.IMSDKEfunFriendProfile>();
		IMSDKExtendEfunListener listener = newListener(callbackTag,callFunction);
		IMSDKExtendEfun.setListener(listener);

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					IMSDKExtendEfunInfo.IMSDKEfunFriendProfile efunFriendProfile = new IMSDKExtendEfunInfo.IMSDKEfunFriendProfile(jsonObj);
					efunFriendProfileList.add(efunFriendProfile);
				}
			}
		} catch (JSONException ex) {
			IMLogger.w("in unityInviteFriends catch exception : " + ex.getMessage());
		}
		// Runs even after a parse error, using the profiles parsed before it, which may be none.
		// For example, if the third element is not an object, only the first two are invited.
		IMSDKExtendEfun.inviteFriends(serverCode, roleId, efunFriendProfileList);
	}
	
	/**
	 * Synchronous lookup that logs, then returns, whatever the SDK gives back.
	 */
	public static String unityGetFacebookID() {
		IMLogger.d("in unityGetFacebookID ");
		final String facebookID = IMSDKExtendEfun.getFacebookID();
		IMLogger.d("in unityGetFacebookID " + facebookID);
		return facebookID;
	}

	/**
	 * The key is forwarded as is, following the same synchronous pattern as unityGetFacebookID.
	 */
	public static String unityGetLoginParameter(String key) {
		IMLogger.d("in unityGetLoginParameter ");
		final String result = IMSDKExtendEfun.getLoginParameter(key);
		IMLogger.d("in unityGetLoginParameter: " + result);
		return result;
	}
	
	/**
	 * paramStr must be a JSON object, and each of its keys becomes one map entry. Any
	 * JSONException, whether from parsing or from reading a value, is only logged, and trackEvent
	 * is then not called at all.
	 */
	public static void unityTrackEvent(String event, String paramStr) {
		try {
			IMLogger.d("in unityTrackEvent params : " + paramStr);
			HashMap<String ,String > params = new HashMap<String, String>();
			JSONObject jsonObj = new JSONObject(paramStr);
			Iterator<String> iterator = jsonObj.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = jsonObj.getString(key);
				params.put(key,value);
			}
			
			IMSDKExtendEfun.trackEvent(event,params);
		} catch (JSONException ex) {
			IMLogger.w("in unityTrackEvent JSONException : " + ex.getMessage());
		}
			
	}

	/**
	 * Builds a listener bound to one callbackTag and one Unity method name. Every callback sends
	 * to that same functionName, so Unity tells replies apart by the tag before the pipe. When
	 * toUnityString fails, a fallback is still sent, so Unity gets a reply for the tag.
	 */
	protected static IMSDKExtendEfunListener newListener(final int callbackTag,
			final String functionName) {
		return new IMSDKExtendEfunListener() {

			@Override
			public void onRelate2ThirdAccount(int retCode) {
				IMLogger.d("in onRelate2ThirdAccount " + retCode);
				IMLogger.d("send unity message : " + retCode);
				// The reply is the tag, a pipe and the decimal retCode, for example "12|-1".
				UnityPlayer.UnitySendMessage(unityGameObject, functionName, "" + callbackTag + "|" + String.valueOf(retCode));
			}

			@Override
			public void onGetUserProfile(IMSDKExtendEfunInfo.IMSDKEfunUserProfile efunUserProfile) {
				IMLogger.d("in onGetUserProfile ... ");
				try {
					IMLogger.d("send unity message : " + efunUserProfile.toUnityString());
					UnityPlayer.UnitySendMessage(unityGameObject, functionName, "" + callbackTag + "|" + efunUserProfile.toUnityString());
				} catch (JSONException e) {
					IMLogger.d("send unity message exception : " + e.getMessage());
					// The user-profile fallback is an empty JSON object. The friend callbacks send
					// a retCode/retMsg error object instead.
					UnityPlayer.UnitySendMessage(unityGameObject, functionName, "" + callbackTag + "|" + "{}");
				}
			}
			
			@Override
			public void onGetInvitableFriends(IMSDKExtendEfunInfo.IMSDKEfunFriendResult efunFriendResult) {
				try {
					IMLogger.d("in onGetInvitableFriends ... ");
					UnityPlayer.UnitySendMessage(unityGameObject, functionName, "" + callbackTag + "|" + efunFriendResult.toUnityString());
				} catch (JSONException ex) {
					IMLogger.d("send unity message exception : " + ex.getMessage());
					// Hand-built JSON carrying the SYSTEM code, its message text and a fixed
					// suffix, so Unity can parse the failure like a normal result.
					UnityPlayer.UnitySendMessage(unityGameObject, functionName, "" + callbackTag + "|" 
							+ "{\"retCode\" : " + IMErrorDef.SYSTEM + ", " + "\"retMsg\": \"" 
							+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ":encode to json string error\"}");
				}
			}

			@Override
			public void onInviteFriends(IMSDKExtendEfunInfo.IMSDKEfunInviteFriendsResult inviteFriendsResult) {
				try {
					IMLogger.d("in onInviteFriends ... ");
					// Same reply shape as onGetInvitableFriends, with the same fallback.
					UnityPlayer.UnitySendMessage(unityGameObject, functionName, "" + callbackTag + "|" + inviteFriendsResult.toUnityString());
				} catch (JSONException ex) {
					IMLogger.d("send unity message exception : " + ex.getMessage());
					UnityPlayer.UnitySendMessage(unityGameObject, functionName, "" + callbackTag + "|" 
							+ "{\"retCode\" : " + IMErrorDef.SYSTEM + ", " + "\"retMsg\": \"" 
							+ IMErrorDef.getErrorString(IMErrorDef.SYSTEM) + ":encode to json string error\"}");
				}
			}

		};
	}
}
