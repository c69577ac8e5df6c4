/*
 * Shares text, a link and a local picture to one of several apps, chosen by the entity's share
 * type. startEfunShare validates the entity, keeps its callback in the listener field and
 * dispatches to a per-app method. Each per-app method builds an intent and launches it with
 * startActivityForResult under its own request code. The host Activity must forward its
 * onActivityResult here so that listener.onSuccess fires. Picture paths become Uris through
 * getContentUri. Twitter falls back to a web intent when no Twitter app handles the share.
 */
package com.talnora.multishare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.callback.FbFeedCallback;
import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class EfunShareUtils {
	private static final String tag = "EfunShareUtils";
	
	/**
	 * Request codes, one per target app; onActivityResult reacts only to these six values, so they
	 * must not clash with other codes the host Activity uses.
	 */
	private static final int SHARE_GPLUS = 80;
	private static final int SHARE_TWITTER = 81;
	private static final int SHARE_WECHAT = 82;
	private static final int SHARE_WHATSAPP = 83;
	private static final int SHARE_LINE = 84;
	private static final int SHARE_INSTARRAM = 85;

	/**
	 * Callback of the most recent share; each share overwrites it, so with two shares pending both
	 * results reach the latest listener.
	 */
	private FbFeedCallback.FbFeedListener listener;

	/**
	 * Rejects a null entity, or one whose description and local picture are both empty, so every
	 * per-app method can rely on at least one of them being present.
	 */
	public void startEfunShare(final Context context, final EfunShareEntity shareEntity){
		//如果用户传入的EfunShareEntity为空的话，return
		if (shareEntity == null) {
			Log.e(tag, "EfunShareEntity 為  null !");
			return;
		} else {
			//如果用户传入的描述和图片都为空的话 return
			if ((TextUtils.isEmpty(shareEntity.getShareDescrition())
					&& TextUtils.isEmpty(shareEntity.getShareLocalPictureUrl()))) {
				Log.e(tag, "傳入的信息和圖片均為空");	
				return;
			} else {
				startEfunShareWithPermissionResult(context, shareEntity);
			}
		}
	}
	
	private void startEfunShareWithPermissionResult(final Context context, final EfunShareEntity shareEntity){
		EfunLogUtil.logD(tag, shareEntity.toString());
		// Stored before dispatch so onActivityResult can report success; the callback object must
		// implement FbFeedListener or this cast throws ClassCastException.
		listener = (FbFeedCallback.FbFeedListener) shareEntity.getEfunCallBack();
		String type = shareEntity.getShareType().toString();
		
		// Types are matched by comparing toString values; an unmatched type is logged and nothing
		// is launched.
		if (EfunShareType.EFUN_SHARE_LINE.toString().equals(type)) {
			startLineShare(context, shareEntity);
		} else if(EfunShareType.EFUN_SHARE_WHATSAPP.toString().equals(type)){
			startWhatsappShare(context, shareEntity);
		} else if(EfunShareType.EFUN_SHARE_GOOGLE.toString().equals(type)){
			startGplusShare(context, shareEntity);
		} else if(EfunShareType.EFUN_SHARE_TWITTER.toString().equals(type)){
			startTwitterShare(context, shareEntity);
		} else if(EfunShareType.EFUN_SHARE_WECHAT.toString().equals(type)){
			startWechatShare(context, shareEntity);
		} else if(EfunShareType.EFUN_SHARE_INSTAGRAM.toString().equals(type)){
			startInstagramShare(context, shareEntity);
		} else {
			Log.e(tag, "没有找到当前分享类型");
			return;
		}
	}
	
	private void startLineShare(final Context context,
			final EfunShareEntity shareEntity) {
		//获得分享的文本和分享网址
		String shareDescrition = shareEntity.getShareDescrition();
		String shareTipUrl = shareEntity.getShareLinkUrl();
		//获得本地图片的路径，
		String sharePicLocalPicUrl = shareEntity.getShareLocalPictureUrl();
		//判断当前手机是否安装line应用
		if (ApkUtil.isInstallApp(context, "jp.naver.line.android")) {
			// 如果图片的路径不为空，
			if (!TextUtils.isEmpty(sharePicLocalPicUrl)) {
				// 则使用Line的图片形式分享到Line
				((Activity) context).startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/image/"
								+ shareEntity.getShareLocalPictureUrl())), SHARE_LINE);
			} else {
				// 如果图片路径为空，则判断describe
				//describe不为空则继续判断网址
				if (!TextUtils.isEmpty(shareDescrition)) {
					//如果分享网址不为空，则拼接到分享描述后面
					if (!TextUtils.isEmpty(shareTipUrl)) {
						// Example: description "Join me" with link L gives "Join me L".
						shareDescrition += " " + shareTipUrl;
						}
					((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
							.parse("line://msg/text/" +shareDescrition)), SHARE_LINE);
				}
			}
		} else {
			// The toast appears only when the string resource resolves to non-empty text; the log
			// line is written either way.
			if (!TextUtils.isEmpty(EfunResourceUtil.findStringByName(context, "efun_toast_msg_app_not_install"))){
				EfunToast.showS(context, EfunResourceUtil.findStringByName(context, "efun_toast_msg_app_not_install"));
			}
			Log.e(tag, "没有安装line");
		}

	}
	
	private void startWhatsappShare(final Context context,
			final EfunShareEntity shareEntity) {
		//如果判断当前手机没有安装此应用则退出方法
		if (!ApkUtil.isInstallApp(context, "com.whatsapp")) {
			if (!TextUtils.isEmpty(EfunResourceUtil.findStringByName(context, "efun_toast_msg_app_not_install"))){
				EfunToast.showS(context, EfunResourceUtil.findStringByName(context, "efun_toast_msg_app_not_install"));
			}
			Log.e(tag, "没有安装whatsapp");
			return;
		}
		//如果没有分享网址则 直接将 shareDescribe显示出来
		//如果有分享描述和网址则拼接二者再显示出来
		//如果有图片，发送图片
		
		String shareDescrition = shareEntity.getShareDescrition();
		String shareLinkUrl = shareEntity.getShareLinkUrl();
		String shareUrl = shareEntity.getShareLocalPictureUrl();
		
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setPackage("com.whatsapp");
		
		if (!TextUtils.isEmpty(shareDescrition)) {
			if (!TextUtils.isEmpty(shareLinkUrl)) {
				shareDescrition += " " + shareLinkUrl;
			}
			share.putExtra(Intent.EXTRA_TEXT, shareDescrition);
			share.setType("text/plain");
		} 

		if (!TextUtils.isEmpty(shareUrl)) {
			Uri imageUri = getContentUri(context, shareUrl);
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			share.setType("image/*");
		}

		((Activity) context).startActivityForResult(share, SHARE_WHATSAPP);
	}
	
	/**
	 * Any Play services status other than SUCCESS shows a toast, using a built-in fallback text
	 * when the resource is empty, and returns. A picture is attached only when the Google+ app is
	 * installed; otherwise it is dropped and the share uses a content URL or plain text.
	 */
	private void startGplusShare(final Context context,
			final EfunShareEntity shareEntity) {
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		//如果google service出错的话退出
		if (result != ConnectionResult.SUCCESS) {
			if (!TextUtils.isEmpty(EfunResourceUtil.findStringByName(context, "efun_toast_msg_google_service_error"))){
				EfunToast.showS(context, EfunResourceUtil.findStringByName(context, "efun_toast_msg_google_service_error"));
			} else {
				EfunToast.showS(context, "Google Play 服務缺失");
			}
			return;
		}
		//判断分享的信息是否为空或者本地图片地址是否为空
		String shareDescrition = shareEntity.getShareDescrition();
		String shareLocalPicUrl = shareEntity.getShareLocalPictureUrl();
		String shareLinkUrl = shareEntity.getShareLinkUrl();
		PlusShare.Builder builder = new PlusShare.Builder(context);
        
		/**
		 * 分享图片时将描述与网址拼接成一个字符串后再setText，
		 * 使文本能与图片同时分享。
		 */
		if (!TextUtils.isEmpty(shareLocalPicUrl)) {
			// 如果分享本地图片不为空且google+应用安装
			if (ApkUtil.isInstallApp(context, "com.google.android.apps.plus")) {
				// 设置分享的本地图片
				Uri imageUri = getContentUri(context, shareLocalPicUrl);
				builder.addStream(imageUri);
				builder.setType("image/*");
				// GooglePlus分享文本字段拼接逻辑处理
				String shareTextFeild = shareDescrition;
				// Example: description "Join me" and link L become the single text "Join me L",
				// since this branch sets no content URL.
				if (!TextUtils.isEmpty(shareLinkUrl)) {
					shareTextFeild += " " + shareLinkUrl;
				} 
				builder.setText(shareTextFeild);
			} else {
				// 如果没有安装google+应用，则判断shareLinkUrl是否为空，不为空则设置分享url,
				if (!TextUtils.isEmpty(shareLinkUrl)) {
					builder.setContentUrl(Uri.parse(shareLinkUrl))
							.setText(shareDescrition).setType("text/plain");
				} else {
					// 如果到这里则只有describe属性，则直接分享describe
					builder.setText(shareDescrition).setType("text/plain");
				}
			}
		} else if (!TextUtils.isEmpty(shareLinkUrl)) {
			// 图片路径为空，则判断shareLinkUrl是否为空，不为空则设置网址分享
			builder.setContentUrl(Uri.parse(shareLinkUrl))
					.setText(shareDescrition).setType("text/plain");
		} else {
			// 如果到这里则只有describe属性，则直接分享describe
			builder.setText(shareDescrition).setType("text/plain");
		}
		Intent shareIntent = builder.getIntent();
		// Unlike the other share methods, nothing is launched when context is not an Activity.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(shareIntent,
					SHARE_GPLUS);
		}
	}
	
	/**
	 * createTwitterIntent returns an intent bound to a Twitter activity, or null. On null, a
	 * browser intent for the tweet web page is used, which carries the description and link but
	 * not the picture.
	 */
	private void startTwitterShare(final Context context,
			final EfunShareEntity shareEntity) {
		String shareDescrition = shareEntity.getShareDescrition();
		//本地图片的地址
		String shareUri = shareEntity.getShareLocalPictureUrl();
		String shareLinkUrl = shareEntity.getShareLinkUrl();
		
		Intent intent = createTwitterIntent(context, shareDescrition, shareLinkUrl, shareUri);
		//intent为null，调用twitter web方式分享， 否则调用直接分享
		if (intent != null) {
			 EfunLogUtil.logI(tag, "使用twitter客戶端分享");
			((Activity) context).startActivityForResult(intent, SHARE_TWITTER);
		} else {
			 EfunLogUtil.logI(tag, "使用web分享");
			intent = createWebIntent(shareDescrition,shareLinkUrl);
			((Activity) context).startActivityForResult(intent, SHARE_TWITTER);
		}
		
	}
	
	/**
	 * A non-empty picture path wins over the description, so at most one of them is sent. If
	 * WeChat is not installed nothing happens, with no toast or log.
	 */
	private void startWechatShare(final Context context,
			final EfunShareEntity shareEntity) {
		String shareDescrition = shareEntity.getShareDescrition();
		String shareLocalPicUrl = shareEntity.getShareLocalPictureUrl();
		
		//如果手机有安装微信应用才分享
		if (ApkUtil.isInstallApp(context, "com.tencent.mm")) {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setPackage("com.tencent.mm");
			//如果本地图片路径不为空，发送图片
			if (!TextUtils.isEmpty(shareLocalPicUrl)) {
				Uri imageUri = getContentUri(context, shareLocalPicUrl);
				share.putExtra(Intent.EXTRA_STREAM, imageUri);
				share.setType("image/*");
			} else if(!TextUtils.isEmpty(shareDescrition)){
				//本地图片路径为空的话，则发送描述信息
				share.putExtra(Intent.EXTRA_TEXT, shareDescrition);
				share.setType("text/plain");
			}

			((Activity) context).startActivityForResult(share, SHARE_WECHAT);
		}
	}
	
	/**
	 * Only a picture is sent here; the description and link are ignored. A missing app or picture
	 * only writes an error log.
	 */
	private void startInstagramShare(final Context context,
			final EfunShareEntity shareEntity) {
		String shareLocalPicUrl = shareEntity.getShareLocalPictureUrl();
		//判断应用是否安装
		if (ApkUtil.isInstallApp(context,"com.instagram.android")) {
			//必须要有本地图片的路径
			if (!TextUtils.isEmpty(shareLocalPicUrl)) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage("com.instagram.android");
				intent.setType("image/*");
				Uri imageUri = getContentUri(context, shareLocalPicUrl);
				intent.putExtra(Intent.EXTRA_STREAM, imageUri);
				((Activity) context).startActivityForResult(intent, SHARE_INSTARRAM);
			}else{
				//本地图片路径为空的话，只打印错误日志
				EfunLogUtil.logE("Instagram分享,没有本地图片路径");
			}
		}else{
			EfunLogUtil.logE("Instagram分享,没有安装 Instagram app");
		}
	}
	
	/**
	 * Any of the six share request codes triggers onSuccess regardless of resultCode. Other codes,
	 * or a null listener, fall through to default and do nothing.
	 */
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		Log.d(tag, "requestcode --> "+requestCode);
		Log.d(tag, "resultCode --> "+resultCode);
       switch (requestCode) {
		case SHARE_WECHAT:
		case SHARE_LINE:
		case SHARE_TWITTER:
		case SHARE_GPLUS:
		case SHARE_WHATSAPP:
		case SHARE_INSTARRAM:
			if (listener != null) {
				listener.onSuccess();
				return;
			}
		default:
			break;
		}
	}
	
	public void onRequestPermissionsResult(final Context context, int requestCode, String[] permissions, int[] grantResults){
		
	}
	
	/**
	 * Builds the text as description, a space, then the link, skipping empty parts; for example a
	 * link L alone gives "L" with no leading space. A picture switches the type to image/jpeg.
	 */
	private Intent createTwitterIntent(Context context, String shareDescribe,String shareLinkUrl, String shareUri  ) {
		Intent intent = new Intent(Intent.ACTION_SEND);

        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareDescribe))
            text.append(shareDescribe);
        if (!TextUtils.isEmpty(shareLinkUrl)) {
            if (text.length()>0)
                text.append(' ');
            text.append(shareLinkUrl);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setType("text/plain");
        
		if (!TextUtils.isEmpty(shareUri)) {
			Uri imageUri = getContentUri(context, shareUri);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			intent.setType("image/jpeg");
		}
        
		// Resolution runs after the type and extras are set, so it only finds activities accepting
		// this exact intent. The first one whose package name starts with com.twitter.android is
		// targeted explicitly.
		List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : matches)
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                return intent;
            }
        
        return null;
	}
	
	/**
	 * Null or empty parts become empty strings before encoding; for example description "Hi there"
	 * with no link yields text=Hi+there&url=.
	 */
	private Intent createWebIntent(String shareDescribe,String shareLinkUrl) {
		 if (TextUtils.isEmpty(shareLinkUrl))
			 shareLinkUrl = "";
		 if (TextUtils.isEmpty(shareDescribe))
			 shareDescribe = "";
        String url = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                urlEncode(shareDescribe), urlEncode(shareLinkUrl));
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
	
	public  String urlEncode(String s) {
        try {
            // URLEncoder turns spaces into + and other reserved characters into %XX escapes of
            // their UTF-8 bytes; null yields an empty string.
            return s == null ? "" : URLEncoder.encode(s, "UTF8");
        } catch (UnsupportedEncodingException unlikely) {
            throw new RuntimeException(unlikely.getMessage(), unlikely);
        }
    }
	
	/**
	 * Returns null for an empty path. Below Android N it returns a file Uri; from N on it returns
	 * a content Uri from FileProvider, because passing file Uris to other apps there throws
	 * FileUriExposedException. getUriForFile throws IllegalArgumentException unless a provider
	 * with the authority package name plus .fileprovider covers the file.
	 */
	public Uri getContentUri(Context context, String imagePath) {
		Uri imageUri = null;
		if (TextUtils.isEmpty(imagePath)) {
			Log.e(tag, "picPath is null, return");
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				File imageFile = new File(imagePath);
				imageUri = Uri.fromFile(imageFile);
			} else {
				String authority = context.getPackageName() + ".fileprovider";
				File file = new File(imagePath);
				imageUri = FileProvider.getUriForFile(context, authority, file);
			}
			if (imageUri != null) {
				Log.d(tag, "uriForFile --> " + imageUri);
			} else {
				Log.d(tag, "uriForFile --> null");
			}
		}
		return imageUri;
	}
}
