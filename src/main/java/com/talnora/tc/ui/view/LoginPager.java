/*
 * Builds the login page content inside the inherited container mContainerLayout: account and
 * password inputs, a retrieve-password link, a confirm button, a caption and a row of third-party
 * login icons. Sizes derive from the width passed to the constructor (pWidth), the inherited
 * orientation flag and marginSize, and the screen size in inches. ThirdPlatformControl flags
 * decide which icons appear, with 0 meaning shown: initLogin() adds only those icons, and
 * refreshLogin() hides any whose flag is nonzero when it is called. Callers read credentials
 * through getContent() or the EditText getters, prefill them with setContent(), and attach
 * listeners via the button and image getters.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.control.ThirdPlatformControl;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTextViewWithTwoLine;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.ui.view.base.BaseUnderlineInputView;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

public class LoginPager extends BaseFrameLayout {
	private ImageView free;
	private ImageView fb;
	private ImageView google;
	private ImageView baha;
	/**
	 * Page width in pixels supplied by the caller; each size in initLogin() is a fraction of it.
	 */
	private int pWidth;
	private TextView retrieve;
	private BaseUnderlineInputView account;
	private BaseUnderlineInputView password;
	private Button confirm;

	public TextView getRetrieve() {
		return retrieve;
	}

	public LoginPager(Context context,int width) {
		super(context);
		// Must be stored before initLogin(), which reads pWidth for every size.
		this.pWidth=width;
		initLogin();
	}

	private void initLogin() {
		// 帐号密码输入框的高度
		// 帐号密码输入框
		int height= (int) (isPortrait ? pWidth*0.14 : pWidth*0.11);
		account =new BaseUnderlineInputView(mContext,height,pWidth);
		account.setHintText(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_hint_account"));
		account.getHintView().setTextSize(
         		TypedValue.COMPLEX_UNIT_PX,
         		EfunUITextSize.getTextSizeByPX(mContext, 38));
		account.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
         		EfunUITextSize.getTextSizeByPX(mContext, 39));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		mContainerLayout.addView(account, lp);

		
		password=new BaseUnderlineInputView(mContext,height,pWidth);
		password.setHintText(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_hint_password"));
		password.getHintView().setTextSize(
         		TypedValue.COMPLEX_UNIT_PX,
         		EfunUITextSize.getTextSizeByPX(mContext, 38));
		password.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
         		EfunUITextSize.getTextSizeByPX(mContext, 39));
		// Adds the visibility toggle to the password field only.
		password.setHasEye();
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		lp2.gravity = Gravity.CENTER_HORIZONTAL;
		// Only landscape separates the two inputs, by half the inherited margin.
		if(!isPortrait)
			lp2.topMargin = marginSize/2;
		mContainerLayout.addView(password, lp2);

		// 找回密码文字
		retrieve = new TextView(mContext);
		retrieve.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_login_tv_retrieve_password"));
		retrieve.setTextColor(Color.parseColor("#ff6865"));
		retrieve.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 45));
		LinearLayout.LayoutParams retrieve_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置参数
		retrieve_params.topMargin = marginSize/2;
		// The link wraps its text and aligns to the container's right edge.
		retrieve_params.gravity = Gravity.RIGHT;
		mContainerLayout.addView(retrieve, retrieve_params);

		// 确认按钮
		confirm = new Button(mContext);
		confirm.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_login_confiem_btn"));
		confirm.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_login_btn_confirm"));
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 33));
		confirm.setTextColor(Color.WHITE);
		confirm.setGravity(Gravity.CENTER);
		confirm.setPadding(0, 0, 0, 0);
		// 设置参数
		LinearLayout.LayoutParams confirmp = new LinearLayout.LayoutParams((int) (pWidth * 0.6),
				(int) (isPortrait ? height * 0.8 : height));
		// The confirm size set just above is 0.6 of pWidth wide and, in portrait, 0.8 of the input
		// height: pWidth 900 gives 540 by (int)100.8 = 100.
		confirmp.gravity = Gravity.CENTER_HORIZONTAL;
		confirmp.bottomMargin = marginSize;
		// Landscape screens under 7 inches get only a quarter margin above the button; every other
		// case gets a full margin.
		if(!isPortrait && EfunUITextSize.getScreemInch(mContext) < 7){
			confirmp.topMargin = marginSize/4;
		}else{
			confirmp.topMargin = marginSize;
		}
		mContainerLayout.addView(confirm, confirmp);

		// 第三方登入
		BaseTextViewWithTwoLine third_login=new BaseTextViewWithTwoLine(mContext,(int) (pWidth * 0.8));
		third_login.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_login_tv_notice"));
		third_login.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 46));
		LinearLayout.LayoutParams third_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置参数
		if(!isPortrait && EfunUITextSize.getScreemInch(mContext) < 7){
			// The same small-landscape rule applies here: half margins around the caption instead
			// of full ones.
			third_params.topMargin = marginSize/2;
			third_params.bottomMargin = marginSize/2;
		}else{
			third_params.topMargin = marginSize;
			third_params.bottomMargin = marginSize;
		}
		third_params.gravity = Gravity.CENTER_HORIZONTAL;
		mContainerLayout.addView(third_login, third_params);

		// 横向容器放置按钮
		LinearLayout thirdbtn_layout = new LinearLayout(mContext);

		free = new ImageView(mContext);
		free.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,
				"efun_ui_login_free"));
		fb = new ImageView(mContext);
		fb.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,
				"efun_ui_login_fb"));
		google = new ImageView(mContext);
		google.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,
				"efun_ui_login_google"));
		baha = new ImageView(mContext);
		baha.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext,
				"efun_ui_login_baha"));
		// 第三方登入中第三方登入平台按钮的参数
		int iWidth = (int) (pWidth*(Constant.ViewSize.EFUN_THIRD_LOGO_WIDTH[index]));
		// Icons are square, each side being pWidth times a ratio from Constant.ViewSize selected
		// by the inherited index.
		int iHeight = iWidth;
		// Weight 1.0 on every icon spreads any leftover row width evenly among the icons actually
		// added.
		LinearLayout.LayoutParams imagep = new LinearLayout.LayoutParams(
				iWidth, iHeight, 1.0F);
		imagep.gravity = Gravity.CENTER_HORIZONTAL;

		// A flag of 0 means show. Icons are added in the order free, Facebook, Baha, Google, so a
		// hidden one leaves no gap in the row.
		if (ThirdPlatformControl.instance()
				.getIsMacBtnVisible() == 0) {
			thirdbtn_layout.addView(free, imagep);
		}
		if (ThirdPlatformControl.instance()
				.getIsFacebookBtnVisible() == 0) {
			thirdbtn_layout.addView(fb, imagep);
		}
		if (ThirdPlatformControl.instance()
				.getIsBahaBtnVisible() == 0) {
			thirdbtn_layout.addView(baha, imagep);
		}
		if (ThirdPlatformControl.instance()
				.getIsGoogleBtnVisible() == 0) {
			// google的logo宽度按高度乘以比例计算
			int google_width = (int) (iHeight * Constant.ViewSize.THIRD_LOGIN_BUTTON_GOOGLE_WIDTH[index]);
			// Google gets its own params, with the same height and a width from its own ratio, and
			// is always placed last.
			LinearLayout.LayoutParams googlep = new LinearLayout.LayoutParams(
					google_width, iHeight, 1.0F);
			thirdbtn_layout.addView(google, googlep);
		}
		// The row is pWidth wide and exactly one icon tall.
		mContainerLayout.addView(thirdbtn_layout,
				pWidth, iHeight);
	}

	@Override
	public BaseTitleView getTitleView() {
		// This page supplies no title view; callers of getTitleView() receive null.
		return null;
	}

	public Button getLoginConfirm() {
		return confirm;
	}

	public ImageView getFree() {
		return free;
	}

	public ImageView getFb() {
		return fb;
	}

	public ImageView getGoogle() {
		return google;
	}

	public ImageView getBaha() {
		return baha;
	}

	/**
	 * Returns the inner EditText of the underline input, not the wrapper view.
	 */
	public EditText getAccount() {
		return account.getInputView();
	}

	public EditText getPassword() {
		return password.getInputView();
	}
	
	/**
	 * s must hold at least two entries: index 0 fills the account field and index 1 the password
	 * field, matching the order from getContent().
	 */
	public void setContent(String[] s){
		if(account!=null)
			getAccount().setText(s[0]);
		if(password!=null)
			getPassword().setText(s[1]);
	}
	
	/**
	 * Only ever hides icons; an icon hidden here is never made visible again by this class.
	 */
	public void refreshLogin() {
		// 根据平台配置隐藏不显示的按钮
		if (ThirdPlatformControl.instance()
				.getIsMacBtnVisible() != 0) {
			free.setVisibility(View.GONE);
		}
		if (ThirdPlatformControl.instance()
				.getIsFacebookBtnVisible() != 0) {
			fb.setVisibility(View.GONE);
		}
		if (ThirdPlatformControl.instance()
				.getIsGoogleBtnVisible() != 0) {
			google.setVisibility(View.GONE);
		}
		if (ThirdPlatformControl.instance()
				.getIsBahaBtnVisible() != 0) {
			baha.setVisibility(View.GONE);
		}
	}
	private void setTextSize(EditText editText) {
		editText.setTextColor(Color.BLACK);
		editText.setHintTextColor(Color.GRAY);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	}
	public String[] getContent() {
		// Returns {account, password} in the same order that setContent() expects.
		String acc=account.getEditTextContent();
		String pw=password.getEditTextContent();
		return new String[]{acc,pw};
	}

}
