/*
 * Builds the reset-password form inside the container from BaseFrameLayout: underlined inputs for
 * account, old password and new password, then a confirm button, all stacked and centred in
 * mContainerLayout. Both constructors run init, which sizes every child from the inherited mWidth,
 * isPortrait and marginSize, so it depends on the superclass constructor having set them.
 * getTitleView supplies a grey title bar with a back button and no set button. Callers read the
 * three inputs through getTextContent, attach a click handler through getConfirmBtn and may
 * prefill the account with setAccount.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.ui.view.base.BaseUnderlineInputView;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

public class ResetPasswordView extends BaseFrameLayout {
	private BaseUnderlineInputView accountLayout;
	private BaseUnderlineInputView oldPasswordLayout;
	private BaseUnderlineInputView newPasswordLayout;
	private Button confirm;
	public ResetPasswordView(Context context) {
		super(context);
		init();
	}
	public ResetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init(){
	
		float screeminch = EfunUITextSize.getScreemInch(mContext);
		int width ;
		// Field width is 85% of mWidth in portrait or 47.5% in landscape. Past the getScreemInch
		// threshold s (6 portrait, 8 landscape) it becomes width*(6+0.2*(s-6))/s. Example,
		// portrait with mWidth 1000 and s 10: 850 becomes 510+68 = 578.
		if (isPortrait) {
			width = (int) (mWidth * 0.85);
			if (screeminch > 6) {
				width = (int) (width * 6 / screeminch + (0.2 * width * (screeminch - 6.0f) / screeminch));
			}
		} else {
			width = (int) (mWidth * 0.475);
			if (screeminch > 8) {
				width = (int) (width * 8 / screeminch + (0.3 * width * (screeminch - 8.0f) / screeminch));
			}
		}
		// Every input row is 12% of the field width, so 578 gives 69 px; the confirm button reuses
		// this height.
		int height = (int)(width * 0.12);
		
		
		
		//------------------登录账户
		accountLayout = new BaseUnderlineInputView(mContext, height, width);
		accountLayout.setHintText(EfunResourceUtil.findStringByName(mContext,"efun_ui_login_hint_account"));
		accountLayout.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 38));
		accountLayout.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 39));
		//-----------------原密码
		oldPasswordLayout = new BaseUnderlineInputView(mContext, height,width);
		oldPasswordLayout.setHintText(EfunResourceUtil.findStringByName(mContext,"efun_ui_resetpass_hint_old"));
		oldPasswordLayout.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 38));
		oldPasswordLayout.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 39));
		// Only the two password rows get the eye toggle from setHasEye; the account row does not.
		oldPasswordLayout.setHasEye();
		//-----------------新密码
		newPasswordLayout = new BaseUnderlineInputView(mContext, height,width);
		newPasswordLayout.setHintText(EfunResourceUtil.findStringByName(mContext,"efun_ui_resetpass_hint_new"));
		newPasswordLayout.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 38));
		newPasswordLayout.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 39));
		newPasswordLayout.setHasEye();
		
		
		
		
		// The account row gets its own params so it has no top margin in portrait. The lp object
		// is shared by both password rows and gives marginSize/2 above each in portrait,
		// marginSize in landscape.
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width, height);
		if (!isPortrait) {
			rlp.topMargin = marginSize;
		}
		rlp.gravity = Gravity.CENTER_HORIZONTAL;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.topMargin= isPortrait?marginSize/2:marginSize;
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// The order of addView calls sets the vertical order: account, old password, new password,
		// then the button.
		mContainerLayout.addView(accountLayout, rlp);
		mContainerLayout.addView(oldPasswordLayout, lp);
		mContainerLayout.addView(newPasswordLayout, lp);
		
		
		//----------------------确认按钮
		confirm = new Button(mContext);
		confirm.setText(EfunResourceUtil.findStringByName(mContext,"efun_ui_login_btn_confirm"));
		confirm.setPadding(0, 0, 0, 0);
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 36));
		confirm.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_confirm_btn"));
		// The button is half the field width (578 gives 289) at the same row height, with twice
		// marginSize above it.
		int cWidth = (int)(width*0.5);
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(cWidth,height);
		cp.gravity = Gravity.CENTER_HORIZONTAL;
		cp.topMargin = marginSize*2;
		
		mContainerLayout.addView(confirm,cp);
		
	}

	@Override
	public BaseTitleView getTitleView() {
		return new BaseTitleView(mContext) {
			int width = 0, height = 0;
			@Override
			public String titleName() {
				return "efun_ui_title_manager";
			}
			
			@Override
			public int[] getTitleSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				width = (int) (height * Constant.ViewSize.TITLE_RESETPASSWORD_WIDTH[index]);
				return new int[] { width, height };
			}
			@Override
			public int[] getBackSize() {
				// Back button height is 6% of mHeight in portrait and 9% in landscape, and its
				// width is double that; mHeight 1920 in portrait gives 115 by 230.
				height = (int) (isPortrait ? mHeight * 0.06 : mHeight * 0.09);
				width = height * 2;
				return new int[]{width,height};
			}
			@Override
			public int[] getSetSize() {
				// Returns a zero size, matching hasSetButton returning false.
				return new int[]{0,0};
			}
			@Override
			public boolean hasSetButton() {
				return false;
			}
			@Override
			public int backGroundColor() {
				return Color.parseColor("#f0f0f0");
			}
			@Override
			protected String getBackResName() {
				return "efun_ui_login_stack_back_grey";
			}
			@Override
			public String titleText() {
				return EfunResourceUtil.findStringByName(mContext,"efun_ui_manager_btn_reset_password");
			}
			@Override
			public float titleTextSize() {
				return EfunUITextSize.getTextSizeByPX(mContext,27);
			}
		};
	}

	
	/**
	 * 获取编辑框内的数据
	 * @return	0:账号 1:原密码  2:新密码  3:再次输入密码
	 */
	public String[] getTextContent() {
		String account = accountLayout.getEditTextContent();
		String oldP = oldPasswordLayout.getEditTextContent();
		String newP = newPasswordLayout.getEditTextContent();
		// Index 3 repeats the new password, so slots 2 and 3 always hold the same value; there is
		// no separate confirmation input.
		return new String[] {account,oldP,newP,newP};
	}
	/**
	 * 获取确认按钮
	 * @return
	 */
	public Button getConfirmBtn(){
		return confirm;
	}
	/**
	 * 设置账号输入框的内容
	 * @param account
	 */
	public void setAccount(String account){
		// Sets the input's text directly; the hint is a separate view set through setHintText.
		accountLayout.getInputView().setText(account);
	}
}
