/*
 * Builds the page shown when a previously used account is detected: a logo, a line naming that
 * account or its sign-in kind, a notice row with a separately settable red text, and two buttons
 * to change account and reset the password. Every child is created in code and stacked into the
 * inherited container layout in that order. Sizes come from the inherited height, orientation
 * flag, size index and margin. The view attaches no listeners; its owner takes the buttons from
 * getChangeBtn and getChangePassBtn and fills the red text through setHintText after construction.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseInputView;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.EfunUITextSize;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

/**
 * 检测到上次登陆使用的账号，自动登陆 页面
 *
 */
public class AutoLoginView extends BaseFrameLayout {
	

	protected SdkManager mManager;
	
	private BaseInputView mInputLayoutView;
	private BaseButtonView mRetrieveBtn;
	private Button changeAccount,changePassword;
	/**
	 * Red text placed right after the notice inside the same horizontal row; it stays empty until
	 * setHintText is called.
	 */
	private TextView second;
	/**
	 * Saved login type, read once while building; it decides what the account line shows.
	 */
	private String loginTpye;
	public AutoLoginView(Context context) {
		super(context);
		// Both constructors run the same build, so every child exists as soon as construction
		// returns and setHintText can be called at once.
		initView(context);
	}

	public AutoLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Adds each child to mContainerLayout in display order, so the order of the addView calls here
	 * is the vertical order on screen.
	 */
	private void initView(Context context) {
		
		// eFun logo icon
		ImageView logoView = new ImageView(mContext);
        logoView.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_logo"));
        // Logo height is a fraction of the view height picked by the size index, and its width is
        // that height times a ratio, so the logo keeps its shape on any screen.
        int height = (int)(mHeight*Constant.ViewSize.EFUN_LOGO_HEIGHT[index]);
        int width = (int)(height*Constant.ViewSize.EFUN_LOGIN_WIDTH[index]);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(width, height);
        logoParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The logo sits lower in portrait: with mHeight 1920 the top margin is 384 px in portrait,
        // against 192 px in landscape.
        int topMargin = -1;
        if(!isPortrait){
        	topMargin = (int)(mHeight*0.1);
        }else{
        	topMargin = (int)(mHeight*0.2);
        }
        logoParams.topMargin = topMargin;
        mContainerLayout.addView(logoView,logoParams);
		
		
		
		TextView acount = new TextView(mContext);
		String[] accountInfo = EfunUiHelper.getAccountInfo(mContext);
		// "efun" shows the saved account name, the first element of getAccountInfo. The four known
		// third-party types show a fixed prompt string resource. Any other value falls through to
		// the database lookup below.
		loginTpye = EfunUiHelper.getLoginType(mContext);
		EfunLogUtil.logI("自動登陸頁帳號---》 "+accountInfo[0]+"   登陸類型---》 "+loginTpye);
		if(loginTpye.equals("efun")){
            acount.setText(accountInfo[0]);
        }else if(loginTpye.equals("fb")){
			acount.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_auto_login_facebook"));
		}else if(loginTpye.equals("google")){
			acount.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_auto_login_google"));
		}else if(loginTpye.equals("baha")){
			acount.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_auto_login_baha"));
		}else if(loginTpye.equals("mac")){
			acount.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_auto_login_free"));
		}else{
			// For other types, the stored user name is used as a key into the simple-string store
			// in Efun.db; an empty or missing value shows the generic platform prompt instead.
			String sign = EfunUiHelper.takeUserName(mContext);
			String e_id = EfunDatabase.getSimpleString(mContext, "Efun.db", sign);
			if(!TextUtils.isEmpty(e_id)){
				acount.setText(e_id);
			}else{
				acount.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_auto_login_platform_app"));
			}
		}
		acount.setTextColor(Color.parseColor("#4a4a4a"));
		acount.setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 30));
		LinearLayout.LayoutParams accountP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		accountP.gravity = Gravity.CENTER_HORIZONTAL;
		accountP.topMargin = marginSize;
		mContainerLayout.addView(acount,accountP);
		
		// Created here but only added to the screen later, as the second child of hintLayout.
		second = new TextView(mContext);
		second.setTextColor(Color.parseColor("#ff5e5e"));
		second.setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 38));
		
		TextView hint = new TextView(mContext);
		hint.setText(EfunResourceUtil.findStringByName(mContext, "efun_ui_autologin_tv_notice"));
		hint.setTextColor(Color.parseColor("#989898"));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 38));
		// Notice and red text share one horizontal row, 20 px apart, so the red text reads as part
		// of the notice line.
		LinearLayout hintLayout = new LinearLayout(mContext);
		hintLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		hp.rightMargin = 20;
		hintLayout.addView(hint,hp);
		LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		hintLayout.addView(second, sp);
		LinearLayout.LayoutParams hintP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		hintP.gravity = Gravity.CENTER_HORIZONTAL;
		// Portrait uses half the margin here because vertical space is tighter.
		if(isPortrait){
		    hintP.topMargin = marginSize/2;
		}else{
		    hintP.topMargin = marginSize;    
		}
		
		mContainerLayout.addView(hintLayout, hintP);
		
		
		changeAccount = new Button(mContext);
		changeAccount.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_change_account_btn"));
		changeAccount.setText(EfunResourceUtil.findStringByName(mContext, "efun_ui_autologin_btn_changeaccount"));
		changeAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 33));
		// A color state list is looked up by name, so the text color can follow the button's
		// pressed and normal states.
		changeAccount.setTextColor(mContext.getResources().getColorStateList(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_text_changeaccount_color")));
		changeAccount.setGravity(Gravity.CENTER);
		changeAccount.setPadding(0, 0, 0, 0);
		// Button height is 7% of mHeight in portrait or 12% in landscape, and width is 3.35 times
		// that; with mHeight 1920 in portrait this gives 134, then a width of 448 and an actual
		// height of 107 (0.8 × 134).
		int bHeight = (int)(isPortrait?mHeight*0.07:mHeight*0.12);
		int bWidth = (int)(bHeight*3.35);
		LinearLayout.LayoutParams changeP = new LinearLayout.LayoutParams(bWidth, (int)(bHeight*0.8));
		changeP.gravity = Gravity.CENTER_HORIZONTAL;
		// A triple margin separates the buttons from the account and notice text above.
		changeP.topMargin = marginSize*3;
		
		mContainerLayout.addView(changeAccount,changeP);
		
		changePassword = new Button(mContext);
		changePassword.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_change_password_btn"));
		changePassword.setText(EfunResourceUtil.findStringByName(mContext, "efun_ui_manager_btn_reset_password"));
		changePassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 33));
		changePassword.setTextColor(mContext.getResources().getColorStateList(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_text_changepass_color")));
		changePassword.setGravity(Gravity.CENTER);
		changePassword.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams changePassP = new LinearLayout.LayoutParams(bWidth, (int)(bHeight*0.8));
		changePassP.gravity = Gravity.CENTER_HORIZONTAL;
		// Spacing to the first button follows the same portrait and landscape rule as the notice
		// row.
		if(isPortrait){
		    changePassP.topMargin = marginSize/2;
		}else{
		    changePassP.topMargin = marginSize;    
		}
		
		mContainerLayout.addView(changePassword,changePassP);
	}

	/**
	 * Returns null, so this page provides no title view object.
	 */
	@Override
	public BaseTitleView getTitleView() {
		return null;
	}

	public BaseInputView getInputLayoutView() {
		return mInputLayoutView;
	}

	public BaseButtonView getRetrieveBtn() {
		return mRetrieveBtn;
	}
	
	/**
	 * These getters give the owner the buttons so it can attach click handling.
	 */
	public Button getChangeBtn(){
		return changeAccount;
	}
	public Button getChangePassBtn(){
		return changePassword;
	}
	
	/**
	 * Sets the red text beside the notice.
	 */
	public void setHintText(String hintStr){
		second.setText(hintStr);
	}
	
}
