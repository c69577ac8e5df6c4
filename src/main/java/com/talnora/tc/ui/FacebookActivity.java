/*
 * Activity that runs a Facebook login and reports the user id back to the activity that started
 * it. It shows a loading dialog, logs in through EfunFacebookProxy and saves the Facebook id, then
 * fetches the profile and stores the name, gender and a profile-picture URL. Started with the
 * "bind" extra, it returns result code 1003 right after the profile; otherwise it first requests a
 * business id, saves it, and returns 1002. An error or cancel at any step finishes without setting
 * a result. The proxy receives the login result through onActivityResult.
 */
package com.talnora.tc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.facebook.efun.EfunFacebookProxy;
import com.facebook.internal.ImageRequest;

public class FacebookActivity extends Activity {

	private static final String Tag = "efun fb login";

	private EfunFacebookProxy efp;
	private ProgressDialog dialog;
	/**
	 * True only when the "bind" extra was true; false by default.
	 */
	private boolean isBindCome;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTheme(android.R.style.Theme_Material_Light);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		} else {
			setTheme(android.R.style.Theme);
		}
		isBindCome = getIntent().getBooleanExtra("bind", false);
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.show();
		efp = new EfunFacebookProxy(this);

		efp.fbLogin(this, new EfunFacebookProxy.EfunFbLoginCallBack() {

			@Override
			public void onSuccess(EfunFacebookProxy.User user) {
				final String facebook_uid = user.getUserId();
				EfunLogUtil.logI(Tag, "facebook_uid --> " + facebook_uid);
				// Saved before the profile request, so the id stays stored even if a later step
				// fails.
				EfunDatabase.saveSimpleInfo(FacebookActivity.this,
						"Efun.db",
						"EFUN_FB_LOGIN_ID", facebook_uid);

				efp.getMyProfile(FacebookActivity.this,
						new EfunFacebookProxy.EfunFbLoginCallBack() {
							@Override
							public void onSuccess(EfunFacebookProxy.User user) {
								EfunLogUtil.logI("facebook用户信息： "
										+ user.toString());
								EfunDatabase.saveSimpleInfo(
										FacebookActivity.this,
										"Efun.db",
										"EFUN_FB_LOGIN_USER_NAME",
										user.getName());
								EfunDatabase.saveSimpleInfo(
										FacebookActivity.this,
										"Efun.db",
										"EFUN_FB_USER_GENDER",
										user.getGender());

								// A 300x300 picture URL with the hash code of the profile-picture
								// URI appended as hashcode, so the value changes whenever that URI
								// does.
								final String facebook_pic_url = ImageRequest
										.getProfilePictureUri(facebook_uid,
												300, 300).toString()
										+ "&hashcode="
										+ user.getPictureUri().toString()
												.hashCode();

								/*保存fb头像*/
								EfunUiHelper.saveFbIconUrl(
										FacebookActivity.this, facebook_pic_url);

								// Both result codes carry the Facebook id under "data".
								final Intent it = new Intent();
								it.putExtra("data", facebook_uid);
								if (isBindCome) {
									setResult(1003, it);
									finish();
								} else {
									efp.requestBusinessId(
											FacebookActivity.this,
											new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
												@Override
												public void onSuccess(
														String businessId) {
													EfunLogUtil.logD(Tag,
															"requestBusinessId --> "
																	+ businessId);
													EfunDatabase
															.saveSimpleInfo(
																	FacebookActivity.this,
																	"Efun.db",
																	"EFUN_APP_BUSINESS_IDS",
																	businessId);
													setResult(1002, it);
													finish();
												}

												@Override
												public void onError() {
													// Finishing without setResult gives the caller
													// RESULT_CANCELED.
													finish();
												}
											});
								}
							}

							@Override
							public void onError(String error) {
								EfunLogUtil.logE("获取FB个人信息失败  --> " + error);
								finish();
							}

							@Override
							public void onCancel() {
								finish();
							}
						});
			}

			@Override
			public void onError(String message) {
				EfunLogUtil.logE("efun fb loginerror message --> " + message);
				FacebookActivity.this.finish();
			}

			@Override
			public void onCancel() {
				EfunLogUtil.logI(Tag, "facebook login cancel");
				FacebookActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The proxy gets the Facebook login activity's result only through this call.
		efp.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog's window does not outlive the activity.
		dialog.dismiss();
	}

}
