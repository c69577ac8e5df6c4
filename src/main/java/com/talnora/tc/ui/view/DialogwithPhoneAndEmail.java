/*
 * Builds a contact panel with a bold title, a phone row, an email row and two buttons, all sized
 * from the screen dimensions provided by the base layout. Every child view is created once in
 * init, which runs from the constructor. Phone and email are shown as given and stay null with the
 * one-argument constructor. No click handlers are set here; callers attach them through getLeftBtn
 * and getRightBtn.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.ui.view.base.BaseLinearLayout;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

/**
 * 联系我们的弹出dialog
 */
public class DialogwithPhoneAndEmail extends BaseLinearLayout {
	private Context mContext;
	private String phone;
	private String email;
	private Button btnLeft;
	private Button btnRight;
	/**
	 * Panel size computed in init; the margins and button sizes below are all derived from these
	 * two values.
	 */
	private int dWidth;
	private int dHeight;

	/**
	 * Leaves phone and email null, so both value labels show no text.
	 */
	public DialogwithPhoneAndEmail(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public DialogwithPhoneAndEmail(Context context, String phone, String email) {
		super(context);
		mContext = context;
		this.email = email;
		this.phone = phone;
		init();
	}

	private void init() {
		// 设置布局的比例尺寸
		if (isPortrait){
			this.dWidth = (int) (mWidth * 0.9);
		}else{
			this.dWidth = (int) (mWidth * 0.6);
		}
		// On screens over 6.5 inches the width shrinks in proportion, keeping the panel near its
		// 6.5-inch size; 972 on a 10-inch screen becomes 972*6.5/10 = 631.
		if (EfunUITextSize.getScreemInch(mContext) > 6.5) {
			dWidth = (int) (dWidth * 6.5 / EfunUITextSize
					.getScreemInch(mContext));
		}
		// Height follows width, 70% in portrait and 65% in landscape, so 972 gives 680.
		if (isPortrait){
			this.dHeight = (int) (dWidth * 0.70);
		}else{
			this.dHeight = (int) (dWidth * 0.65);
		}
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_dialog_shape"));
		TextView tView = new TextView(mContext);
		tView.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_dialog_pe_title"));
		// 通过getPaint获得TextView的对象，然后TextPaint设 flags值
		tView.getPaint().setFakeBoldText(true);
		// The size comes back in pixels, so COMPLEX_UNIT_PX applies it without further scaling.
		tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 35));
		tView.setBackgroundColor(Color.WHITE);
		tView.setGravity(Gravity.CENTER_HORIZONTAL);
		tView.setTextColor(Color.BLACK);
		// The title is 80% of the panel width, with a top margin of a tenth and a bottom margin of
		// a twentieth of the panel height.
		LayoutParams tvPae = new LayoutParams((int) (dWidth * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvPae.topMargin = dHeight / 10;
		tvPae.bottomMargin = dHeight / 20;
		tvPae.gravity = Gravity.CENTER_HORIZONTAL;
		mLayout.addView(tView, tvPae);

		LinearLayout phoneLayout = new LinearLayout(mContext);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView phoneHint = new TextView(mContext);
		phoneHint
				.setText(EfunResourceUtil.findStringByName(mContext,
						"efun_ui_dialog_pe_tv_noticep"));
		phoneHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 37));
		phoneHint.setBackgroundColor(Color.WHITE);
		phoneHint.setTextColor(Color.parseColor("#7d7d7d"));
		TextView phoneText = new TextView(mContext);
		phoneText.setText(phone);
		phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 37));
		phoneText.setBackgroundColor(Color.WHITE);
		phoneText.setTextColor(Color.parseColor("#4fbfff"));
		// Both labels in the row share this one LayoutParams, so changing it would affect both.
		LayoutParams phParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneLayout.addView(phoneHint, phParams);
		phoneLayout.addView(phoneText, phParams);

		LinearLayout emailLayout = new LinearLayout(mContext);
		emailLayout.setOrientation(LinearLayout.HORIZONTAL);
		emailLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView emailHint = new TextView(mContext);
		emailHint
				.setText(EfunResourceUtil.findStringByName(mContext,
						"efun_ui_dialog_pe_tv_noticee"));
		emailHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 37));
		emailHint.setBackgroundColor(Color.WHITE);
		emailHint.setTextColor(Color.parseColor("#7d7d7d"));
		TextView emailText = new TextView(mContext);
		emailText.setText(email);
		emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 37));
		emailText.setBackgroundColor(Color.WHITE);
		emailText.setTextColor(Color.parseColor("#4fbfff"));
		LayoutParams eParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		emailLayout.addView(emailHint, eParams);
		emailLayout.addView(emailText, eParams);

		// Shared by the phone and email rows; a 972 by 680 panel gives side margins of 32 and a
		// top margin of 22.
		LayoutParams peParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		peParams.gravity = Gravity.CENTER_HORIZONTAL;
		peParams.setMargins(dWidth / 30, dHeight / 30, dWidth / 30, 0);
		mLayout.addView(phoneLayout, peParams);
		mLayout.addView(emailLayout, peParams);

		LinearLayout btnlayout = new LinearLayout(mContext);
		btnlayout.setOrientation(LinearLayout.HORIZONTAL);
		btnlayout.setBackgroundColor(Color.WHITE);
		btnLeft = new Button(mContext);
		// Zero padding leaves the whole computed button size for the label.
		btnLeft.setPadding(0, 0, 0, 0);
		btnLeft.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_dialog_pe_btn_left"));
		btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 37));
		btnLeft.setTextColor(Color.WHITE);
		btnLeft.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_dialog_shape_back"));
		btnRight = new Button(mContext);
		btnRight.setPadding(0, 0, 0, 0);
		btnRight.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_dialog_pe_btn_right"));
		btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 37));
		btnRight.setTextColor(Color.WHITE);
		btnRight.setBackgroundResource(EfunResourceUtil
				.findDrawableIdByName(mContext,
						"efun_ui_dialog_shape_login"));
		// Buttons are 15% of the panel height; the left one is 2.5 heights wide and the right one
		// 5, each with half a height of margin on both sides. dHeight 680 gives 102 tall, 255 and
		// 510 wide, with margins of 51.
		int btn_Y = (int) (dHeight * 0.15);
		LayoutParams layoutParams_left = new LayoutParams(
				(int) (btn_Y * 2.5), btn_Y);
		layoutParams_left.gravity = Gravity.CENTER_VERTICAL;
		layoutParams_left.leftMargin = btn_Y / 2;
		layoutParams_left.rightMargin = btn_Y / 2;
		btnlayout.addView(btnLeft, layoutParams_left);
		LayoutParams layoutParams_right = new LayoutParams(
				btn_Y * 5, btn_Y);
		layoutParams_right.gravity = Gravity.CENTER_VERTICAL;
		layoutParams_right.leftMargin = btn_Y / 2;
		layoutParams_right.rightMargin = btn_Y / 2;
		btnlayout.addView(btnRight, layoutParams_right);
		LayoutParams bLayoutParams = new LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		bLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// The button row sits a sixth of the panel height below the email row.
		bLayoutParams.topMargin = dHeight / 6;
		mLayout.addView(btnlayout, bLayoutParams);
		// Only mLayout gets the fixed dWidth by dHeight size, and its children are laid out inside
		// it.
		LayoutParams lp = new LayoutParams(dWidth, dHeight);
		this.addView(mLayout, lp);
	}

	/**
	 * Returns the button created in init; click listeners are attached here because the view adds
	 * none.
	 */
	public Button getLeftBtn() {
		return btnLeft;
	}

	public Button getRightBtn() {
		return btnRight;
	}
}
