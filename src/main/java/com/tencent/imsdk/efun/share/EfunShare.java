/*
 * Maps IMShareBase sharing onto the EfunSDK share API, where shareLinkDialog is the only method
 * that shares anything. It fills an EfunShareEntity from the arguments and the extras and turns
 * the extras' "EfunShareType" name into an EfunShareType. It then asks the SDK whether that type
 * can be shared, and either starts the share on the UI thread or reports error 7. The outcome
 * reaches the caller through an FbFeedListener that wraps the IMCallback. The context stored by
 * initialize serves both for the SDK calls and as the Activity the share is posted to.
 */
package com.tencent.imsdk.efun.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.talnora.callback.FbFeedCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.base.IMShareBase;
import com.tencent.imsdk.tool.etc.IMLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunShare extends IMShareBase {
	/**
	 * shareLinkDialog casts this to Activity, so it must be set through initialize with an
	 * Activity context.
	 */
	private Context mContext = null;

	@Override
	public boolean initialize(Context context) {
		IMLogger.d("EfunShare initialize begin");
		this.mContext = context;
		IMLogger.d("EfunShare initialize end");
		return super.initialize(context);
	}

	/**
	 * This and the other unsupported share methods only log; they never call the callback.
	 */
	@Override
	public void shareImage(Uri imgUri, String title, String description, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.d("EfunShare not support shareImage(Uri imgUri, String title, String description, JSONObject extras, IMCallback<IMResult> callback)");
	}

	@Override
	public void shareImage(Bitmap bitmap, String title, String description, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.d("EfunShare not support shareImage(Bitmap bitmap, String title, String description, JSONObject extras, IMCallback<IMResult> callback)");
	}

	@Override
	public void shareImageDialog(Uri imgUri, String title, String description, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.d("EfunShare not support shareImageDialog(Uri imgUri, String title, String description, JSONObject extras, IMCallback<IMResult> callback)");
	}

	@Override
	public void shareImageDialog(Bitmap bitmap, String title, String description, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.d("EfunShare not support shareImageDialog(Bitmap bitmap, String title, String description, JSONObject extras, IMCallback<IMResult> callback)");
	}

	@Override
	public void shareLink(String linkUrl, String title, String content, String imgUrl, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.d("EfunShare not support shareLink(String link, String title, String content, String imgUrl, JSONObject extras, IMCallback<IMResult> callback)");
	}

	/**
	 * Builds the share entity and picks a share type, then starts the SDK share or reports an
	 * error through callback.
	 */
	@Override
	public void shareLinkDialog(final String linkUrl,  String title, final String content, final String imgUrl, final JSONObject extras, final IMCallback<IMResult> callback) {
		IMLogger.d("EfunShare shareLinkDialog begin");
		final EfunShareEntity efunShareEntity = new EfunShareEntity();
		efunShareEntity.setShareLinkUrl(linkUrl);
		if (isWebPicture(imgUrl)) {
			efunShareEntity.setSharePictureUrl(imgUrl);
		}
		else {
			efunShareEntity.setShareLocalPictureUrl(imgUrl);
		}
		efunShareEntity.setShareLinkName(title);
		efunShareEntity.setShareCaption(content);
		// Facebook is the default when extras is null or has no "EfunShareType" key.
		String shareType="Facebook";
		boolean shareFacebook =false;
		// Only one of these flags is ever assigned, the one for the chosen type, and it holds the
		// SDK's answer on whether that type can be shared.
		boolean shareTwitter =false;
		boolean shareKakao =false;
		boolean shareVK =false;
		boolean shareGoogle=false;
		boolean shareWhatsapp = false;
		boolean shareBaha=false;
		boolean shareWechat=false;
		boolean shareSkype=false;
		boolean shareICQ=false;
		boolean shareIthome=false;
		boolean shareLine=false;
		boolean shareInstagram=false;

		if (extras != null) {
			if (extras.has("description")) {
				// A JSONException on one key is only logged, and the other key is still read.
				try {
					String imgDescription = extras.getString("description");
					efunShareEntity.setShareDescrition(imgDescription);
					IMLogger.d("EfunShare shareLinkDialog description is : " + imgDescription);
				} catch (JSONException e) {
					IMLogger.d("EfunShare : " + e.getMessage());
				}
			}
			if(extras.has("EfunShareType")){
				try {
					shareType=extras.getString("EfunShareType");
					IMLogger.d("EfunShare shareLinkDialog type is : " + shareType);
				} catch (JSONException e) {
					IMLogger.d("EfunShare  : " + e.getMessage());

				}
			}

		} else {
			IMLogger.d("EfunShare shareLinkDialog extras is null");
		}

		if (mContext != null) {

			if(shareType!=null){
				// Names match case-insensitively, so "twitter" selects EFUN_SHARE_TWITTER. Any
				// unknown name, such as "Foo", falls back to Facebook just like a null type.
				if(shareType.equalsIgnoreCase("Facebook")){
					shareFacebook =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_FACEBOOK);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_FACEBOOK);
				}else if(shareType.equalsIgnoreCase("Twitter")){
					shareTwitter =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_TWITTER);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_TWITTER);
				}else if(shareType.equalsIgnoreCase("Kakao")){
					shareKakao =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_KAKAO);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_KAKAO);
				}else if(shareType.equalsIgnoreCase("VK")){
					shareVK =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_VK);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_VK);
				}else if(shareType.equalsIgnoreCase("Google")){
					shareGoogle =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_GOOGLE);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_GOOGLE);
				}else if(shareType.equalsIgnoreCase("Whatsapp")){
					shareWhatsapp =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_WHATSAPP);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_WHATSAPP);
				}else if(shareType.equalsIgnoreCase("Baha")){
					shareBaha =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_BAHA);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_BAHA);
				}else if(shareType.equalsIgnoreCase("Wechat")){
					shareWechat=EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_WECHAT);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_WECHAT);
				}else if(shareType.equalsIgnoreCase("Skype")){
					shareSkype=EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_SKYPE);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_SKYPE);
				}else if(shareType.equalsIgnoreCase("ICQ")){
					shareICQ=EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_ICQ);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_ICQ);
				}else if(shareType.equalsIgnoreCase("Ithome")){
					shareIthome=EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_ITHOME);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_ITHOME);
				}else if(shareType.equalsIgnoreCase("Line")){
					shareLine=EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_LINE);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_LINE);
				}else if(shareType.equalsIgnoreCase("Instagram")){
					shareInstagram=EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_INSTAGRAM);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_INSTAGRAM);
				}else{
					shareFacebook =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_FACEBOOK);
					efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_FACEBOOK);
				}

			}else{
				shareFacebook =EfunSDK.getInstance().shouldShareWithType(this.mContext, EfunShareType.EFUN_SHARE_FACEBOOK);
				efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_FACEBOOK);
			}


			// onSuccess maps to an IMResult with SUCCESS codes, and onFail maps to IMException(0,
			// 0).
			FbFeedCallback.FbFeedListener listener = new FbFeedCallback.FbFeedListener() {

				@Override
				public void onSuccess() {
					IMResult r = new IMResult(IMErrorDef.SUCCESS, IMErrorDef.SUCCESS);
					IMLogger.d("EfunShare shareLinkDialog success");
					callback.onSuccess(r);
				}

				@Override
				public void onFail() {
					IMException e = new IMException(0, 0);
					IMLogger.d("EfunShare shareLinkDialog failed");
					callback.onError(e);
				}
			};
			efunShareEntity.setEfunCallBack(listener);
			// Since at most one flag is set, this test is just the SDK's answer for the chosen
			// type.
			if(shareFacebook||shareTwitter||shareKakao||shareVK||shareGoogle||shareWhatsapp||shareBaha
					||shareWechat||shareSkype||shareICQ||shareIthome||shareLine||shareInstagram){
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EfunSDK.getInstance().efunShare(mContext, efunShareEntity);
					}
				});
			}else{
				// Code 7 is reported when the SDK says the chosen type cannot be shared here.
				IMException e = new IMException(7, 7);
				IMLogger.d("EfunShare shareLinkDialog not support with this type : " + shareType);
				callback.onError(e);
			}
		}
		IMLogger.d("EfunShare shareLinkDialog end");
	}

	@Override
	public void shareText(String title, String content, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.d("EfunShare not support shareText(String title, String content, JSONObject extras, IMCallback<IMResult> callback)");
	}

	@Override
	public void shareTextDialog(String title, String content, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.d("EfunShare not support shareTextDialog(String title, String content, JSONObject extras, IMCallback<IMResult> callback)");
	}

	/**
	 * Returns true for any string starting with "http", which covers "https" as well, and false
	 * for null.
	 */
	private boolean isWebPicture(String imgUrl) {
		boolean bRet = false;
		if (imgUrl != null && imgUrl.length() >= 0) {
			if (imgUrl.startsWith("http") || imgUrl.startsWith("https")) {
				bRet = true;
			} else {
				bRet = false;
			}
		}
		return bRet;
	}

}
