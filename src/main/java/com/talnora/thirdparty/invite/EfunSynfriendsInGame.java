/*
 * Sends a user's friend string to the server in a signed post and reports the reply's code to a
 * callback as one of two values. synFriends reads the game code and app key, builds a timestamped
 * MD5 signature, and normalises both base URLs with checkUrl. It then puts everything in one map
 * and runs a new SynFriendsTask with it. The task's field copies the static callback when the task
 * is built, so mCallback must be set before the task is created. doInBackground posts on a
 * background thread, and onPostExecute parses the code on the main thread.
 */
package com.talnora.thirdparty.invite;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the player's friend list to the server and reports each request's outcome to the callback
 * of the call that sent it.
 */
public class EfunSynfriendsInGame{

	/**
	 * Overwritten on every synFriends call; only the task constructed right after the assignment
	 * reads it.
	 */
	static EfunBindFBCallback mCallback;
	
	public static void synFriends(final Context context,
			String userID,String friends,final EfunBindFBCallback Callback) {
		// Each task keeps the callback set here when it is built.
		mCallback=Callback;
		/**目标网址的获取 **/
		String preferredUrl = EfunResConfiguration.getFBPreferredUrl(context);
		String spareUrl = EfunResConfiguration.getFBSpareUrl(context);
		// Path appended by checkUrl to each base URL.
		String methon="invite_synFriends.shtml";
	
		String gameCode=EfunResConfiguration.getGameCode(context);
		String appkey=EfunResConfiguration.getAppKey(context);
		// Millisecond time as a decimal string; the same value is both signed and sent, so the
		// server can rebuild the signature.
		String timestamp=System.currentTimeMillis()+"";
		// Order is appkey, userID, gameCode, timestamp, friends; changing it changes the hash. The
		// app key goes into the hash but is not sent as a field.
		String signature=appkey+userID+gameCode+timestamp+friends; 
		signature=EfunStringUtil.toMd5(signature, false);
		
		final Map<String, String> params = new HashMap<String, String>();
		
		params.put("gameCode", gameCode);
		params.put("userid",userID );
		params.put("friends", friends);
		params.put("timestamp",timestamp );
		params.put("signature",signature );
		
		preferredUrl=checkUrl(preferredUrl,methon);
		spareUrl=checkUrl(spareUrl,methon);
		// The two URLs travel in the same map as the form fields; doInBackground takes them out
		// and builds a separate map without them for the post.
		params.put("preferredUrl",preferredUrl);
		params.put("spareUrl",spareUrl);
		
		mTask=new SynFriendsTask();
		mTask.execute(params);
	}
	
	/**
	 * An empty base gives "", which makes the task skip that address; otherwise exactly one "/" is
	 * ensured before the path. Example: "host/api" becomes "host/api/invite_synFriends.shtml", and
	 * "host/api/" gives the same result.
	 */
	public static String checkUrl(String preferredUrl,String methon){
		String url="";
		if (TextUtils.isEmpty(preferredUrl)) {
			return url;
		}
		// 防錯處理（如果主網址末尾沒加「/」自動加上）
		if (!preferredUrl.endsWith("/")) {
			url = preferredUrl + "/";
		} else {
			url = preferredUrl;
		}
		url=url+methon;
		return url;
	}

	/**
	 * Holds the most recent task; each synFriends call replaces it.
	 */
	private static SynFriendsTask mTask;
	private static class SynFriendsTask extends
			AsyncTask<Map<String, String>, Integer, String> {
		/**
		 * Reading the callback at construction means a later synFriends call cannot redirect this
		 * task's result.
		 */
		private final EfunBindFBCallback callback = mCallback;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			/** 解析server返回来的数据 **/
			String code = null;
			try {
				// A null or empty result, meaning both posts failed, throws here and leaves code
				// null, which is reported as BIND_SUCCES_SYNC_FAIL.
				JSONObject json=new JSONObject(result);
				code = json.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only the string "1000" counts as success. Every other code, parse failure or
			// empty reply gives BIND_SUCCES_SYNC_FAIL.
			if ("1000".equals(code)) {
				callback.onCallback(EfunBindFBCallback.BIND_SYNC_SUCCES);
			}else {
				callback.onCallback(EfunBindFBCallback.BIND_SUCCES_SYNC_FAIL);
			}
		}

		@Override
		protected String doInBackground(Map<String, String>... uParams) {
			EfunLogUtil.logI("SynFriendsTask---->doInBackground");
			String result = "";

			/**从Map中取出所有的参数 **/
			String preferredUrl = uParams[0].get("preferredUrl");
			String spareUrl = uParams[0].get("spareUrl");
			Map<String, String> urlparams = new HashMap<String, String>();
			urlparams.put("gameCode", uParams[0].get("gameCode"));
			// The key changes from "userid" in the input map to "userId" in the posted fields.
			urlparams.put("userId",uParams[0].get("userid"));
			urlparams.put("friends", uParams[0].get("friends"));
			urlparams.put("timestamp", uParams[0].get("timestamp"));
			urlparams.put("signature", uParams[0].get("signature"));

			/* 先连接主网址，未获取到数据时再连接次网址 */
			if (!TextUtils.isEmpty(preferredUrl) ) {
				EfunLogUtil.logI("preferredUrl:" + preferredUrl+"  urlparams:"+urlparams);
				result = HttpRequest.post(preferredUrl, urlparams);
			}

			// The spare address is tried only when the preferred post returned empty or was
			// skipped; any non-empty body from the first post is kept, even an error reply.
			if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(spareUrl) ) {
				EfunLogUtil.logI("spareUrl:" + spareUrl+"  urlparams:"+urlparams);
				result = HttpRequest.post(spareUrl, urlparams);
			}
			// If both URLs are empty, no post is made and "" is returned.
			EfunLogUtil.logI("result:" + result);
			return result;
		}
	}

}
