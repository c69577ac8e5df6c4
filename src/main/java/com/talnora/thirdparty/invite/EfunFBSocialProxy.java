/*
 * Wraps one shared Facebook proxy (efp) to read the player's Facebook profile, bind a game account
 * to a Facebook account, list invitable and playing friends, and send invites or messages. Binding
 * is a chain of callbacks: Facebook login, then a profile request, then an FbBindCmd run by
 * TaskExcuter. Only an accepted bind saves the profile through EfunUiHelper and goes on to
 * synchFBFriend, which posts the playing friends through EfunSynfriendsInGame.
 * efunFacebookProxyInit creates efp and loads the invite config into bean, which both
 * inviteFriends overloads read for their text. The public methods that call efp build it first if
 * it is null, except the two lifecycle forwarders, which skip the call.
 */
package com.talnora.thirdparty.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.beans.InviteConfigBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunInviteConfigCmd;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.invite.entity.FullFriends;
import com.talnora.invite.task.TaskExcuter;
import com.talnora.invite.task.cmd.FbBindCmd;
import com.talnora.invite.task.response.FbBindResponse;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.facebook.efun.EfunFacebookProxy;
import com.facebook.efun.EfunFacebookProxy.EfunFbGetInviteFriendsCallBack;
import com.facebook.efun.EfunFacebookProxy.EfunFbInviteFriendsCallBack;
import com.facebook.efun.EfunFacebookProxy.EfunFbLoginCallBack;
import com.facebook.efun.EfunFacebookProxy.EfunFbMyFriendsCallBack;
import com.facebook.efun.EfunFacebookProxy.User;
import com.facebook.efun.InviteFriend;
import com.facebook.internal.ImageRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EfunFBSocialProxy {
	
	private static EfunFBSocialProxy mEfunFBSocialProxy; //user操作的SDK单例
	Boolean isInvited;//是否被邀请过
	/**
	 * Reset to false when a bind starts and set true only after the server accepts it.
	 */
	Boolean isbind;
	/**
	 * Cleared to null when either inviteFriends overload starts and set to the dialog's result
	 * list on success, so it stays null after an error or cancel.
	 */
	List<String> inviteResult;
	/**
	 * Rebuilt by synchFBFriend as an array of {fbid, fbname, fbgender} objects; friends below
	 * holds its string form, which is what gets posted.
	 */
	JSONArray myGameFriends ;
	String friends;
	/**
	 * Replaced by efunFacebookProxyInit; otherwise created on demand from whatever Activity or
	 * Context the first caller passes, and then reused by all later calls.
	 */
	EfunFacebookProxy efp;
	/**
	 * Invite config filled in by the asynchronous request in efunFacebookProxyInit; null until
	 * that request calls back.
	 */
	InviteConfigBean bean;
	
	
	/**
	 * Private so the only instance comes from getInstance.
	 */
	private EfunFBSocialProxy(){
		
	}
	
	/**
	 * Creates the instance on first use and returns the same one afterwards, so efp, bean and
	 * inviteResult are shared by every caller.
	 */
	public static EfunFBSocialProxy getInstance(){
		if(mEfunFBSocialProxy==null){
			mEfunFBSocialProxy = new EfunFBSocialProxy();
		}
		return mEfunFBSocialProxy;
	}
	
	/**
	 * getUserProfile(同步)
	 * @param mContext 上下文
	 * @param widthOfIcon 图标宽度
	 * @param heightOfIcon 图标 高度
	 * @return UserMessage 用户姓名,用户头像,用户ID
	 */
	public EfunUserMes.UserMessage getUserProfile(Context mContext,int widthOfIcon, int heightOfIcon){
		// Builds the profile from stored data and makes no call on efp; the Facebook fields come
		// from EfunUiHelper, the same helper that relateEfunAccountToThirdAccount saves the bound
		// id, gender and name into.
		EfunUserMes.UserMessage mUser = EfunUserMes.getInstance().getUserMessage(mContext, widthOfIcon, heightOfIcon);
		String type = EfunUiHelper.getLoginType(mContext);
		mUser.setLoginType(type);
			// FB 用户
			mUser.setFBUserName(EfunUiHelper.getFbUserName(mContext));
			String FBuserId=EfunUiHelper.getFbUserId(mContext);
			mUser.setFBuid(FBuserId);
			// The picture URI is only set when a Facebook id is stored; before any bind it is left
			// unset here.
			if(!TextUtils.isEmpty(FBuserId)){
				mUser.setFBiconUri(ImageRequest.getProfilePictureUri(FBuserId,widthOfIcon, heightOfIcon));
			}
			mUser.setGender(EfunUiHelper.getFbUserGender(mContext));
		EfunLogUtil.logI("FBiconUri:"+mUser.FBiconUri);
		EfunLogUtil.logI("FBuid:"+mUser.FBuid);
		return mUser;
	}
	
	/**
	 * getUserProfile (异步)(进入游戏）
	 * @param mContext 上下文
	 * @param widthOfIcon 图标宽度
	 * @param heightOfIcon 图标 高度
	 * @param callback 用户姓名,用户头像,用户ID
	 */
	public void getUserProfile(final Context mContext,final int widthOfIcon, final int heightOfIcon,final EfunFBgetProfileCallback callback){
		// Nothing is requested when callback is null, and mContext must be an Activity because it
		// is cast for both the profile request and the fallback login.
		if(efp==null){
			efp = new EfunFacebookProxy(mContext);
		}
		if(callback!=null){
			efp.getMyProfile((Activity)mContext,new EfunFbLoginCallBack(){
			

				@Override
				public void onSuccess(User user) {
					Log.i("efun","getMyProfile:onSuccess");
					// The picture URI is derived from the user id and the requested icon size, not
					// fetched.
					UserMessage userMessage=new UserMessage();
					String FBuserId=user.getUserId();
					userMessage.setFBuid(FBuserId);
					userMessage.setFBiconUri(ImageRequest.getProfilePictureUri(FBuserId,widthOfIcon, heightOfIcon));
					userMessage.setGender(user.getGender());
					userMessage.setFBUserName(user.getName());
					callback.onSuccess(userMessage);
				}

				/*
				 * 获取资料失败时先登录FB再获取
				 */
				@Override
				public void onError(String message) {
					Log.i("efun","getMyProfile:onError,message:"+message);
					// The retry fills the UserMessage exactly as onSuccess above; a failed or
					// cancelled login ends in callback.onError, so there is at most one login per
					// call.
					efp.fbLogin((Activity)mContext,new EfunFbLoginCallBack() {
						
						@Override
						public void onSuccess(User user) {
							UserMessage userMessage=new UserMessage();
							String FBuserId=user.getUserId();
							userMessage.setFBuid(FBuserId);
							userMessage.setFBiconUri(ImageRequest.getProfilePictureUri(FBuserId,widthOfIcon, heightOfIcon));
							userMessage.setGender(user.getGender());
							userMessage.setFBUserName(user.getName());
							callback.onSuccess(userMessage);
						}
						
						@Override
						public void onError(String message) {
							Log.e("efun","onError : message : " + message);
							callback.onError();
						}
						
						@Override
						public void onCancel() {
							Log.e("efun","onCancel ");
							callback.onError();
						}
					});
				}
	
				@Override
				public void onCancel() {
					// A cancelled profile request reports an error directly, without the login
					// retry that onError makes.
					Log.i("efun","getMyProfile:onCancel");
					callback.onError();
				}
				
			});
		}
	}
	
	/**
	 * relateEfunAccountToThirdAccount 
	 * @param mActivity 绑定游戏用户与第三方账户的Activity
	 * @param efunUid 游戏用户ID
	 * @param callback 绑定结果回调.成功返回0,以及自动同步玩好友完成.;
	 * 					1:绑定成功,同步失败;-1绑定失败.
	 */
	public void relateEfunAccountToThirdAccount(final Activity mActivity, final String efunUid, final EfunBindFBCallback callback){
		// Nothing happens without a callback. After a successful login, a failed or cancelled
		// profile request or a rejected server bind reports BIND_FAIL, while an accepted bind
		// continues into synchFBFriend for the final status.
		if(callback!=null){
		if(efp==null){
			efp = new EfunFacebookProxy(mActivity);
		}
		isbind=false;
		efp.fbLogin(mActivity, new EfunFbLoginCallBack() {

			@Override
			public void onSuccess(User user) {
				// The id from the login result is the one sent to the server and saved; the
				// profile request below only supplies gender and name.
				final String facebook_uid=user.getUserId();
				EfunLogUtil.logI("facebook_uid --> " + facebook_uid);

				efp.getMyProfile(mActivity,new EfunFbLoginCallBack() {
					
					@Override
					public void onSuccess(final User profile) {
						// FullFriends plus the Facebook uid passed as FbBindCmd's last argument
						// form the bind request; the command is only built here and run by
						// TaskExcuter below.
						FullFriends _fullFriends = new FullFriends(mActivity, efunUid);
						
						FbBindCmd mFbBindCmd = new FbBindCmd(mActivity,_fullFriends,new EfunCommandCallBack(){
							@Override
							public void cmdCallBack(EfunCommand command) {
								// The finished command is handed back, so the response is read
								// from its mFbBindResponse field.
								FbBindCmd cmd = (FbBindCmd) command;
								FbBindResponse mResponse = cmd.mFbBindResponse;
								// No response (e.g. no network) is a failed bind.
								if(mResponse!=null){
									// The server message is shown for accepted and rejected binds
									// alike.
									if(!TextUtils.isEmpty(mResponse.getMessage())){
										Toast.makeText(mActivity, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
									}
									// Only codes 1000 and 1006 count as an accepted bind; the id,
									// gender and name are saved before the friend sync so they are
									// stored even when the sync later fails.
									if("1000".equals(mResponse.getCode())||"1006".equals(mResponse.getCode())){
										//绑定成功
										EfunLogUtil.logI("绑定成功,获取在玩好友,保存fb信息,性别-->"+profile.getGender()+"   名字--> " + profile.getName());
										
										EfunUiHelper.saveFbUserId(mActivity,facebook_uid);
										EfunUiHelper.saveFbUserGender(mActivity,profile.getGender());
										EfunUiHelper.saveFbUserName(mActivity,profile.getName());
										isbind=true;
										synchFBFriend(mActivity, efunUid, callback);

									}else{
										//绑定失败
										if(callback!=null){
											// On a rejected code the Facebook session is logged
											// out through a new proxy; any exception from that is
											// only printed, so BIND_FAIL is still delivered.
											EfunLogUtil.logI("EfunFBSocialProxy","绑定失败，清除token");
											try {
												EfunFacebookProxy efp = new EfunFacebookProxy(mActivity);
												efp.fbLogout(mActivity);
											} catch (Exception e) {
												e.printStackTrace();
											}
											callback.onCallback(EfunBindFBCallback.BIND_FAIL);
										}
									}
								}else{
									callback.onCallback(EfunBindFBCallback.BIND_FAIL);
								}
							}
						},facebook_uid);
						
						EfunLogUtil.logI("开始绑定：facebook_uid "+facebook_uid+"uid "+efunUid);
						// The bind request runs asynchronously; the command callback above fires
						// when it finishes.
						new TaskExcuter(mActivity,mFbBindCmd).asyncExcute();
					}
					
					@Override
					public void onError(String message) {
						// A profile failure after a successful login also counts as a failed bind,
						// and no server call is made.
						EfunLogUtil.logE("efun myprofile error --> " + message);
						callback.onCallback(EfunBindFBCallback.BIND_FAIL);
					}
					@Override
					public void onCancel() {
						callback.onCallback(EfunBindFBCallback.BIND_FAIL);
					}
				});
			}
			@Override
			public void onError(String message) {
				EfunLogUtil.logE("error message --> " + message);
			}
			@Override
			public void onCancel() {
				EfunLogUtil.logI("facebook login cancel");
			}
		});
	}
	}
	
	/**
	 * 获取好友列表,设置Bundle请求参数,设置好请求参数后,调用此方法.
	 * @param activity
	 * @param extrasParameters 请求参数
	 * @param callback
	 */
	public void fetchInvitableFriends(Activity activity,Bundle extrasParameters,EfunFbGetInviteFriendsCallBack callback){
		// extrasParameters is forwarded unchanged as the request parameters; results arrive only
		// on callback.
		if(efp==null){
			efp = new EfunFacebookProxy(activity);
		}
		efp.requestInviteFriends(activity,extrasParameters, callback);
	}
	
	/**
	 * 获取好友列表,调用此方法,获取3000个好友,包括昵称,id,gender,picture宽300
	 * @param activity
	 * @param callback
	 */
	public void fetchInvitableFriendsdef(Activity activity,EfunFbGetInviteFriendsCallBack callback){
		// A fresh Bundle is built on each call, so these defaults never end up in a Bundle a
		// caller passes to fetchInvitableFriends.
		Bundle b=new Bundle();
		b.putString("limit","3000");
		b.putString("fields", "name,id,gender,picture.width(300)");
		fetchInvitableFriends(activity,b,callback);
	}
	
	/**
	 * FB接入,onCreate中初始化.
	 * 
	 * @param activity
	 */
	public void efunFacebookProxyInit(Activity activity){
		// Always replaces efp with a proxy for the given Activity. bean is assigned only when the
		// config request calls back, using the game code, the preferred and spare dynamic URLs and
		// the type tag "Fb".
		efp=new EfunFacebookProxy(activity);
		EfunDynamicUrl.initInviteConfig(new EfunCommandCallBack(){
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				bean=((EfunInviteConfigCmd)cmd).getResult();
			}
		}
		, activity,
		EfunResConfiguration.getGameCode(activity),EfunResConfiguration.getDynamicPreferredUrl(activity),EfunResConfiguration.getDynamicSpareUrl(activity),"Fb");
	}
	
	
	/**
	 * FBonActivityResult,在游戏主Activity中onActivityResult()实现;不要在此方法中做过多判断, 
	 */
	public void efunFBonActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
		// Does nothing if efp was never created.
		if(efp!=null){
		efp.onActivityResult(activity,requestCode, resultCode, data);
		}
	}
	/**
	 * FB退出
	 * @param activity
	 */
	public void efunFBOnDestroy(Activity activity){
		// Does nothing before efp exists; efp itself is kept afterwards, not cleared.
		if(efp!=null){
		efp.onDestroy(activity);
		}
	}
	/**
	 * 弹出邀请好友列表,选择并发送邀请
	 * @param activity
	 * @param inviteFriendIdsList
	 * @param callback
	 */
	public void inviteFriends(final Activity activity, List<InviteFriend> inviteFriendIdsList,final EfunFBInviteCallback callback){
		// The text comes from bean when it is loaded and non-empty, otherwise from the string
		// resource efun_invite_invite_description; for example, an invite sent before the config
		// request calls back uses the resource text.
		String message = "";
		if(bean!=null){
			message=bean.getFbInviteContent();
		}
		if(TextUtils.isEmpty(message)){
			message=EfunResourceUtil.findStringByName(activity,"efun_invite_invite_description");
		}
		EfunLogUtil.logI("efun","邀请好友邀请语:"+message);
		if(efp==null){
			efp = new EfunFacebookProxy(activity);
		}
		// Cleared before the dialog so a list from an earlier invite is not left behind after an
		// error or cancel.
		inviteResult=null;
		// Error and cancel both report INVITE_FAIL with a null list; only success passes the list
		// on.
		efp.inviteFriends(activity, inviteFriendIdsList, message, new EfunFbInviteFriendsCallBack() {
			
			@Override
			public void onSuccess(String requestId, List<String> resultList) {
				inviteResult=resultList;
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onSuccess-->"+requestId);
				EfunLogUtil.logI("resultList "+resultList);
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_SUCCES, resultList);
				}
			}
			
			@Override
			public void onError(String errorMessage) {
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onError");
				EfunLogUtil.logE("onError-->"+errorMessage);
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_FAIL, null);
				}
			}
			
			@Override
			public void onCancel() {
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onCancel");
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_FAIL,null);
				}
			}
		});
	}
	
	/**
	 * 邀请FB好友
	 * @param activity
	 * @param inviteFriendIdsList
	 * @param userID
	 * @param roleid
	 * @param serverCode
	 * @param callback
	 */
	   public void inviteFriends(final Activity activity, List<InviteFriend> inviteFriendIdsList,final String userID, final String roleid,final String serverCode,final EfunFBInviteCallback callback){
		// Same message choice and result handling as the three-argument overload, plus a server
		// upload of the invited ids on success.
		String message = "";
		if(bean!=null){
			message=bean.getFbInviteContent();
		}
		if(TextUtils.isEmpty(message)){
			message=EfunResourceUtil.findStringByName(activity,"efun_invite_invite_description");
		}
		EfunLogUtil.logI("邀请好友",message);
		if(efp==null){
			efp = new EfunFacebookProxy(activity);
		}
		inviteResult=null;
		efp.inviteFriends(activity, inviteFriendIdsList, message, new EfunFbInviteFriendsCallBack() {
			
			@Override
			public void onSuccess(String requestId, List<String> resultList) {
				inviteResult=resultList;
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onSuccess-->"+requestId);
				EfunLogUtil.logI("resultList "+resultList);
				
				//上传邀请的id到服务器
				String invitefbid = EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_FB_LOGIN_ID");
				
				// The upload is started before the callback and not awaited; the login id stored
				// in Efun.db is sent as the inviter, and the list goes in List.toString form, e.g.
				// ids 11 and 12 become "[11, 12]".
				EfunSynInvitefriends.synFriends(activity, userID, serverCode, roleid, invitefbid, resultList.toString());
				
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_SUCCES, resultList);
				}

			}
			
			@Override
			public void onError(String errorMessage) {
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onError");
				EfunLogUtil.logE("onError-->"+errorMessage);
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_FAIL, null);
				}
			}
			
			@Override
			public void onCancel() {
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onCancel");
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_FAIL,null);
				}
			}
		});
	}
	
	/**
	 * Requests the player's friends with no extra parameters and hands the raw result to the
	 * caller, unlike synchFBFriend, which reshapes and uploads it.
	 */
	public void fetchPlayingFriends(Activity activity,EfunFbMyFriendsCallBack efunFbMyFiendsCallBack){
		if(efp==null){
			efp = new EfunFacebookProxy(activity);
		}
		efp.requestMyFriends(activity,null, efunFbMyFiendsCallBack);
	}
	
	
	
	/**
	 * 获取在玩好友,同步服务端
	 * 
	 * @param activity
	 * @param uid
	 * @param callback 是0绑定成功,同步成功;1:绑定成功 同步失败;.
	 */
	private void synchFBFriend(final Activity activity,final String uid, final EfunBindFBCallback callback) {
		// Runs only after an accepted bind, by which point relateEfunAccountToThirdAccount has
		// created efp. The list is read from friends.data in graphObject, reshaped, and passed to
		// EfunSynfriendsInGame together with callback.
		EfunLogUtil.logI("获取在玩好友");
		efp.requestMyFriends(activity,null, new EfunFbMyFriendsCallBack() {
			@Override
			public void onSuccess(JSONArray friendArray, JSONObject graphObject) {
				Log.d("fb", graphObject.toString());
				// 获取好友
				try {
					// The array handed in is replaced by friends.data; if that path is missing,
					// the exception is printed and the handed-in array is kept.
					friendArray = graphObject.getJSONObject("friends")
							.getJSONArray("data");
					Log.d("fb", "friends --> " + friendArray.toString()
							);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each friend is reduced to fbid, fbname and fbgender, with missing fields as
				// empty strings; e.g. {id:7, name:"A"} becomes {fbid:"7", fbname:"A",
				// fbgender:""}.
				myGameFriends = new JSONArray();
				if (friendArray != null) {
					try {
						for (int i = 0; i < friendArray.length(); i++) {
							JSONObject tempObj = friendArray.optJSONObject(i);
							if (tempObj != null) {
								JSONObject friend = new JSONObject();
								friend.put("fbid", tempObj.optString("id", ""));
								friend.put("fbname", tempObj.optString("name",""));
								friend.put("fbgender",tempObj.optString("gender", ""));
								// Stored at index i so positions match friendArray; an entry that
								// is not an object is skipped, and JSONArray fills that index with
								// null when a later entry is put.
								myGameFriends.put(i, friend);
							}
						}
						friends = myGameFriends.toString();
						Log.d("efun", "friends:" + friends);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 同步玩好友
					EfunSynfriendsInGame.synFriends(activity, uid, friends,callback);
				} else {// 绑定成功,但是未获取到好友列表
					// No list at all after an accepted bind ends with BIND_SUCCES_SYNC_FAIL and no
					// upload.
					if(callback!=null){
						callback.onCallback(EfunBindFBCallback.BIND_SUCCES_SYNC_FAIL);
					}
				}
			}

			@Override
			public void onError() {
				if(callback!=null){
					// The bind already succeeded before this request.
					callback.onCallback(EfunBindFBCallback.BIND_SUCCES_SYNC_FAIL);
				}
			}
		});
	}
	
	/**
	 * 发送消息.
	 * @param activity
	 * @param inviteFriendIdsList
	 * @param msg
	 * @param callback
	 */
	public void sendMessage(final Activity activity,List<InviteFriend> inviteFriendIdsList,String msg,final EfunFBInviteCallback callback){
		// Sends the caller's text through the same invite dialog, with no config lookup and
		// without touching inviteResult; results map to INVITE_SUCCES or INVITE_FAIL as in
		// inviteFriends.
		EfunLogUtil.logI("efun","发送的消息:"+msg);
		
		if(efp==null){
			efp = new EfunFacebookProxy(activity);
		}
		
		efp.inviteFriends(activity, inviteFriendIdsList, msg, new EfunFbInviteFriendsCallBack() {
			
			@Override
			public void onSuccess(String requestId, List<String> resultList) {
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onSuccess-->"+requestId);
				EfunLogUtil.logI("resultList "+resultList);
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_SUCCES, resultList);
				}
			}
			
			@Override
			public void onError(String errorMessage) {
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onError");
				EfunLogUtil.logE("onError-->"+errorMessage);
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_FAIL, null);
				}
			}
			
			@Override
			public void onCancel() {
				EfunLogUtil.logI("EfunFbInviteFriendsCallBack onCancel");
				if(callback!=null){
					callback.onFinish(EfunBindFBCallback.INVITE_FAIL,null);
				}
			}
		});
	}

}
