/*
 * Builds the retrieve-password screen in mContainerLayout: a phone/email toggle, an account field,
 * phone and email fields of which only one shows, a notice line, a confirm button, and a
 * scrollable attention block whose text ends in a link. The toggle's listener keeps the type field
 * in step with the visible contact view, and getTextContent reads type to choose whether the phone
 * or the email value is returned. Sizes come from the inherited mWidth, mHeight, isPortrait and
 * marginSize. getTitleView supplies the title bar, and callers attach their handler through
 * getRetrieveBtn.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BasePhoneInputView;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.ui.view.base.BaseUnderlineInputView;
import com.talnora.tc.ui.view.base.EfunURLSPan;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

public class RetrievePasswordView extends BaseFrameLayout {
	/**
	 * The two flags are the only values type takes and also fill the last entry of
	 * getTextContent's result. type starts as FLAG_PHONE to match the phone button checked in
	 * init, and it changes only in the toggle listener.
	 */
	public final static String FLAG_PHONE ="FLAG_PHONE";
	public final static String FLAG_EMAIL = "FLAG_EMAIL";
	/**
	 * 选中按钮是哪个
	 * FLAG_PHONE	手机状态
	 * FLAG_EMAIL	email状态
	 */
	private String type = FLAG_PHONE;
	private TextView notiv1;
	private BaseUnderlineInputView account;
	private BasePhoneInputView phoneView;
	private BaseUnderlineInputView emailView;
	private Button confirm; 
	public RetrievePasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RetrievePasswordView(Context context) {
		super(context);
		init();
	}

	private void init() {
		
		float screeminch = EfunUITextSize.getScreemInch(mContext);
		int width ;
		// Uses the same width rule as the reset view: 85% or 47.5% of mWidth, shrunk past 6 or 8
		// from getScreemInch. Landscape example, with mWidth 2000 and s 10: 950 becomes 760+57 =
		// 817.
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
		// Rows are 12% of the width in portrait and 10% in landscape, so 817 gives 81. titleheight
		// is 15% of the width and sizes the toggle group.
		int height = (int)(isPortrait?width*0.12:width*0.1);
		int titleheight = (int) (width * 0.15);
		
		//-----------------------phone	&	email按钮
		final RadioGroup titleGroup =new RadioGroup(mContext);
		titleGroup.setOrientation(RadioGroup.HORIZONTAL);
		final RadioButton phone = new RadioButton(mContext);
		//将原本按钮样式去除
		phone.setButtonDrawable(new BitmapDrawable());
		phone.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_manager_phone_btn"));
		final RadioButton email = new RadioButton(mContext);
		email.setButtonDrawable(new BitmapDrawable());
		email.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_manager_email_btn"));
		
		// Both buttons take weight 1, so they split the group equally, with titleheight/2 on each
		// side of the gap. titleheight 122 gives a 366 by 122 group and a 122 px gap.
		RadioGroup.LayoutParams rllp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT,1);
		rllp.rightMargin = titleheight/2;
		titleGroup.addView(phone,rllp);
		RadioGroup.LayoutParams rrlp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT,1);
		rrlp.leftMargin = titleheight/2;
		titleGroup.addView(email,rrlp);
		// check runs after both buttons are added, when the group has given them ids. It also runs
		// before the listener is set, so it does not fire the listener, which reads phoneView and
		// emailView before they are assigned below.
		titleGroup.check(phone.getId());
		titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// GONE collapses the hidden contact view, so the shared params keep a single row
				// in place.
				if(phone.getId() == checkedId){
					phoneView.setVisibility(RadioGroup.VISIBLE);
					emailView.setVisibility(RadioGroup.GONE);
					type = FLAG_PHONE;
				}else if(email.getId() == checkedId){
					emailView.setVisibility(RadioGroup.VISIBLE);
					phoneView.setVisibility(RadioGroup.GONE);
					type = FLAG_EMAIL;
				}
			}
		});

		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(titleheight*3,titleheight);
		titleParam.gravity = Gravity.CENTER_HORIZONTAL;
		titleParam.bottomMargin = marginSize;
		if (isPortrait) {
			titleParam.topMargin = marginSize;
		}
		
		mContainerLayout.addView(
				titleGroup, titleParam);
		
		//-----------------------账号
		account = new BaseUnderlineInputView(mContext, height,width);
		account.setHintText(EfunResourceUtil.findStringByName(mContext,"efun_ui_login_hint_account"));
		account.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 38));
		account.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 39));
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		accountParams.gravity = Gravity.CENTER_HORIZONTAL;
		mContainerLayout.addView(account, accountParams);
		//------------------------手机
		phoneView = new BasePhoneInputView(mContext, width,height);
		phoneView.setHint(EfunResourceUtil.findStringByName(mContext,"efun_ui_retrieve_hint_phone"));
		phoneView.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 38));
		phoneView.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 39));
		//---------------------------email
		emailView = new BaseUnderlineInputView(mContext, height,width);
		emailView.setHintText(EfunResourceUtil.findStringByName(mContext,"efun_ui_auth_hint_email"));
		emailView.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 38));
		emailView.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 39));
		// Email starts hidden to match the phone button checked above and the FLAG_PHONE default
		// of type.
		emailView.setVisibility(RadioGroup.GONE);
		
		// One params object serves both the phone and email rows; only the visible one takes
		// space.
		LinearLayout.LayoutParams peLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		peLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		peLayoutParams.topMargin = marginSize/2;
		//选择手机时将email隐去，选择email时将手机隐去
		mContainerLayout.addView(phoneView, peLayoutParams);
		mContainerLayout.addView(emailView, peLayoutParams);
		//---------------------------下一步操作说明
		notiv1 = new TextView(mContext);
		notiv1.setText(EfunResourceUtil.findStringByName(mContext,"efun_ui_retrieve_tv_notice"));
		notiv1.setPadding(0, 0, 0, 0);
		notiv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 45));
		notiv1.setTextColor(Color.parseColor("#c4c4c4"));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				width,LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		textParams.topMargin = marginSize/2;
		mContainerLayout.addView(notiv1, textParams);
		//----------------------确认按钮
		
		confirm = new Button(mContext);
		confirm.setText(EfunResourceUtil.findStringByName(mContext,"efun_ui_login_btn_confirm"));
		confirm.setPadding(0, 0, 0, 0);
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,EfunUITextSize.getTextSizeByPX(mContext, 36));
		confirm.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_confirm_btn"));
		// The button is sized from mWidth rather than the field width: 36% in portrait or 24% in
		// landscape, with height a fifth of that. mWidth 1080 in portrait gives 388 by 77.
		int cWidth = (int) (isPortrait?mWidth*0.36:mWidth*0.24);
		int cHeight = (int) (cWidth*0.2);
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(cWidth,cHeight);
		cp.gravity = Gravity.CENTER_HORIZONTAL;
		// Screens where getScreemInch exceeds 6 get double marginSize above the button.
		if (EfunUITextSize.getScreemInch(mContext) > 6) {
			cp.topMargin = marginSize*2;
		} else {
			cp.topMargin = marginSize;
		}
		mContainerLayout.addView(confirm,cp);
		
		//-----------------------------------------注意事项
		ScrollView noticeScrollView = new ScrollView(mContext);
		LinearLayout noticeLayout = new LinearLayout(mContext);
		noticeLayout.setOrientation(LinearLayout.VERTICAL);
		noticeLayout.setGravity(Gravity.CENTER);
		//注意事项标志
		LinearLayout attention = new LinearLayout(mContext);
		attention.setOrientation(LinearLayout.HORIZONTAL);
		Button point = new Button(mContext);
		point.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_manager_point_shape"));
		// The dot is a fixed 25 by 25 px and is not scaled. Its weight of 1 against the text's 100
		// gives nearly all spare width to the text.
		LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(25, 25);
		pointParam.gravity = Gravity.CENTER_VERTICAL;
		pointParam.weight = 1;
		attention.addView(point, pointParam);
		//注意事项文字
		TextView attentionText = new TextView(mContext);
		attentionText.setText(EfunResourceUtil.findStringByName(mContext,"efun_ui_retrieve_tv_attention"));
		attentionText.setPadding(0, 0, 0, 0);
		attentionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 44));
		attentionText.setTextColor(Color.GRAY);
		LinearLayout.LayoutParams atParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		atParam.weight = 100;
		atParam.leftMargin = marginSize;
		attention.addView(attentionText, atParam);
		LinearLayout.LayoutParams attentionParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		attentionParam.gravity = Gravity.LEFT;
		attentionParam.topMargin = marginSize/2;
		
		noticeLayout.addView(attention, attentionParam);

		// 末尾6个字符作为客服链接
		SpannableString notice = new SpannableString(EfunResourceUtil.findStringByName(mContext,"efun_ui_retrieve_tv_cs"));
		// The string must be at least six characters long; shorter text makes the span start
		// negative, and setSpan then throws IndexOutOfBoundsException.
		int length = notice.length();
		EfunURLSPan mUrlsPan = new EfunURLSPan("http://support.example/contact-cs.html");
		notice.setSpan(mUrlsPan, length-6, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView noticeTextView = new TextView(mContext);
		noticeTextView.setText(notice);
		noticeTextView.setTextColor(Color.GRAY);
		noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 45));
		// LinkMovementMethod passes taps on the span to it; without it the linked part would not
		// respond to clicks.
		noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
		LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(
				width,LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		noticeLayout.addView(noticeTextView,noParams );
		
		
		// nParams is used twice, for the inner layout inside the ScrollView and for the ScrollView
		// in the container. Both get the same centring and the top margin that applies only in
		// portrait.
		LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		nParams.gravity = Gravity.CENTER_HORIZONTAL;
		if (isPortrait) {
			nParams.topMargin = marginSize;
		}
		noticeScrollView.addView(noticeLayout, nParams);
		mContainerLayout.addView(noticeScrollView, nParams);
		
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
				// Title size scales from mHeight through per-index ratio tables in
				// Constant.ViewSize, and the width table is the one for this screen.
				height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				width = (int) (height * Constant.ViewSize.TITLE_RETRIEVEPASSWORD_WIDTH[index]);
				return new int[] { width, height };
			}
			@Override
			public int[] getBackSize() {
				height = (int) (isPortrait ? mHeight * 0.06 : mHeight * 0.09);
				width = height * 2;
				return new int[]{width,height};
			}
			@Override
			public int[] getSetSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
				width = height;
				return new int[]{0,0};
			}
			@Override
			public boolean hasSetButton() {
				// The set button is left out of this title, and getSetSize returns zeros.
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
				return EfunResourceUtil.findStringByName(mContext,"efun_ui_manager_btn_retrieve_password");
			}
			@Override
			public float titleTextSize() {
				return EfunUITextSize.getTextSizeByPX(mContext,27);
			}
		};
	}
	/**
	 * 获取确认按钮
	 * @return
	 */
	public Button getRetrieveBtn(){
		return confirm;
	}
	/**
	 * 获取编辑框内的信息string[] s
	 * 		s[0] account
	 * 		s[1] phone
	 * 		s[2] email
	 * 		s[3] FLAG_PHONE or FLAG_EMAIL
	 * 		email和phone只有选中的一项有数据，最后的数据为type,type的参考值为  FLAG_PHONE or FLAG_EMAIL
	 * @return
	 */
	public String[] getTextContent(){
		// Both branches build four entries. The unselected contact slot is an empty string and
		// slot 3 holds the matching flag, so callers can branch on s[3].
		String[] s =null;
		String acc = account.getEditTextContent();
		String email = emailView.getEditTextContent();
		String quhao = phoneView.getPositionData();
		String phone_noarea = phoneView.getEditTextString();
		String phone ="";
		// The area code from getPositionData is prepended only when a number was typed. An empty
		// number yields "" rather than a bare prefix.
		if(!TextUtils.isEmpty(phone_noarea)){
			phone = quhao+phone_noarea;
		}
		// Any type other than FLAG_PHONE falls to the email branch, though only the two flags are
		// ever assigned.
		if(FLAG_PHONE.equals(type)){
			EfunLogUtil.logI("选中电话"+phone);
			s = new String[]{acc,phone, "",FLAG_PHONE};
		}else{
			EfunLogUtil.logI("选中email"+email);
			s = new String[]{acc, "",email,FLAG_EMAIL};
		}
		return s;
	}
	/**
	 * 设置账号输入框的内容
	 * @param text
	 */
	public void setAccount(String text){
		account.getInputView().setText(text);
	}
}
