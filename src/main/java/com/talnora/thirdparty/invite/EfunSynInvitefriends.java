/*
 * Posts the Facebook ids a player just invited to the invite_writeFbfriends.shtml endpoint.
 * synFriends gathers the game code, language and a signed timestamp into one map, appends the
 * endpoint path to the preferred and spare base URLs with checkUrl, and starts SynFriendsTask. The
 * task posts the same fields to the preferred URL and falls back to the spare URL when no
 * non-empty response came back; the response is only logged.
 */
package com.talnora.thirdparty.invite;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

public class EfunSynInvitefriends {
	
	/**
	 * Holds the most recently started task; each call creates a new one, since an AsyncTask can be
	 * executed only once.
	 */
	private static SynFriendsTask mTask;
	
	
	/**
	 * The caller gets no result or status, because the upload runs in the background.
	 */
	public static void synFriends(Context context, String userID, String serverCode, String roleid, String invitefbid, String friendfbids) {
		// 服务器地址
		String preferredUrl = EfunResConfiguration.getFBPreferredUrl(context);
		String spareUrl = EfunResConfiguration.getFBSpareUrl(context);
		// 拼接写friends接口
		String synchronizeRoleUrl = "invite_writeFbfriends.shtml";
		// 游戏编号
		String gameCode = EfunResConfiguration.getGameCode(context);
		// 游戏key
		String appkey = EfunResConfiguration.getAppKey(context);
		// 时间戳
		String timestamp = System.currentTimeMillis() + "";
		// md5处理得到签名
		String signature = EfunStringUtil.toMd5(appkey + timestamp + userID,
				false);
		// 活动标识: 游戏编号拼接邀请好友活动
		String activityCode = gameCode + EfunResourceUtil.findStringByName(context, "efun_invite_cmd_invite_activitycode");
		// 语言
		String language = EfunResConfiguration.getLanguage(context);
		// The timestamp put into params is the same one signed above; the signature is
		// EfunStringUtil's MD5 over appkey, timestamp and userID joined in that order, and appkey
		// itself is never sent.
		String inviteType = "FB";
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameCode", gameCode);
		params.put("userid", userID);
		params.put("signature", signature);
		params.put("activityCode", activityCode);
		params.put("language", language);
		params.put("timestamp", timestamp);
		params.put("serverCode", serverCode);
		params.put("roleid", roleid);
		params.put("invitefbid", invitefbid);
		params.put("friendfbids", friendfbids);
		params.put("inviteType", inviteType);
		// 拼接路径
		preferredUrl = checkUrl(preferredUrl, synchronizeRoleUrl);
		spareUrl = checkUrl(spareUrl, synchronizeRoleUrl);
		// The two URLs travel in the same map so the task can read them.
		params.put("preferredUrl", preferredUrl);
		params.put("spareUrl", spareUrl);
		mTask = new SynFriendsTask();
		mTask.execute(params);
	}
	/**
	 * Returns an empty string for an empty base, which makes the task skip that URL; otherwise
	 * adds one slash if it is missing, e.g. base a/b and a/b/ both give
	 * a/b/invite_writeFbfriends.shtml.
	 */
	public static String checkUrl(String preferredUrl, String synchronizeRoleUrl) {
		String url = "";
		if (!TextUtils.isEmpty(preferredUrl)) {
			if (!preferredUrl.endsWith("/")) {
				preferredUrl += "/";
			}
			url = preferredUrl + synchronizeRoleUrl;
		}
		return url;
	}
	private static class SynFriendsTask extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
		@Override
		protected String doInBackground(Map<String, String>... params) {
			EfunLogUtil.logI("SynFriendsTask---->doInBackground");
			String result = "";
			String preferredUrl = params[0].get("preferredUrl");
			String spareUrl = params[0].get("spareUrl");
			// Copies only the request fields, leaving out the two URLs.
			Map<String, String> urlparams = new HashMap<String, String>();
			urlparams.put("gameCode", params[0].get("gameCode"));
			urlparams.put("userid", params[0].get("userid"));
			urlparams.put("signature", params[0].get("signature"));
			urlparams.put("activityCode", params[0].get("activityCode"));
			urlparams.put("language", params[0].get("language"));
			urlparams.put("timestamp", params[0].get("timestamp"));

			urlparams.put("serverCode", params[0].get("serverCode"));
			urlparams.put("roleid", params[0].get("roleid"));
			urlparams.put("invitefbid", params[0].get("invitefbid"));
			urlparams.put("friendfbids", params[0].get("friendfbids"));
			urlparams.put("inviteType", params[0].get("inviteType"));

			if (!TextUtils.isEmpty(preferredUrl)) {
				EfunLogUtil.logI("preferredUrl:" + preferredUrl + "  urlparams:"
						+ urlparams);
				result = HttpRequest.post(preferredUrl, urlparams);
			}
			// The spare URL is tried only when the preferred post was skipped or returned an empty
			// result.
			if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(spareUrl)) {
				EfunLogUtil.logI("spareUrl:" + spareUrl + "  urlparams:"
						+ urlparams);
				result = HttpRequest.post(spareUrl, urlparams);
			}
			EfunLogUtil.logI("result:" + result);
			Log.i("efun", "result:" + result);
			return result;
		}

	}
	

}
