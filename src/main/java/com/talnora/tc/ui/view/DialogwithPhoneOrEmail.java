/*
 * Builds a fixed-size vertical dialog card in code that shows a notice (phone or email variant), a
 * detail text and one action button. All sizing happens in init(): the card width is a fraction of
 * the inherited screen width mWidth, scaled down on screens over 6.5 inches, and every other size
 * is derived from that width and the card height. Both constructors store their fields before
 * calling init(), because init() reads type and detail while building the views. Callers attach a
 * click listener through getButton().
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.ui.view.base.BaseLinearLayout;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

/**
 * 对话框，显示手机或邮箱信息
 *
 */
public class DialogwithPhoneOrEmail extends BaseLinearLayout {

	/**
	 * Card width and height in pixels, computed once in init() and used to size every child view.
	 */
	private int dWidth;
	private int dHeight;
	private Context mContext;
	private String detail;
	/**
	 * Compared against "phone"; any other value, including null, selects the email texts.
	 */
	private String type;
	private Button  button;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
    public DialogwithPhoneOrEmail(Context context) {
        super(context);
        mContext = context;
        // This constructor leaves type and detail null, so init() builds the email variant with an
        // empty detail text.
        init();
    }

	public DialogwithPhoneOrEmail(Context context, String type, String detail) {
		super(context);
		this.mContext = context;
		this.detail = detail;
		this.type = type;
		// Must run last: init() reads the detail and type stored just above.
		init();
	}

	private void init() {
		if (isPortrait) {
			// 竖屏对话框宽为屏幕的0.9
			dWidth = (int) (mWidth * 0.9);
		} else {
			// 横屏对话框宽为屏幕的0.6
			dWidth = (int) (mWidth * 0.6);
		}
		// Larger screens scale the width by 6.5/inches. For example, a 10-inch landscape screen
		// with mWidth 2560 gives 1536, then 1536*6.5/10 = 998, and dHeight (int)(998*0.6) = 598.
		if (EfunUITextSize.getScreemInch(mContext) > 6.5) {
			dWidth = (int) (dWidth * 6.5 / EfunUITextSize.getScreemInch(mContext));
		}
		// 对话框的高等于对话框宽度的0.6
		dHeight = (int) (dWidth * 0.6);
		// 纵向容器
		setOrientation(LinearLayout.VERTICAL);
		// 内部容器
		LinearLayout mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,
				"efun_ui_dialog_shape"));

		// 提示和图片容器
		LinearLayout noticeLayout = new LinearLayout(mContext);
		noticeLayout.setOrientation(LinearLayout.HORIZONTAL);
		noticeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// A background-only TextView serves as the check icon, sized as a square of iconH; dHeight
		// 583 gives iconH (int)69.96 = 69.
		TextView icon = new TextView(mContext);
		icon.setPadding(0, 0, 0, 0);
		icon.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,
				"efun_ui_dialog_check"));
		// 图标大小scale倍数
		int iconH = (int) (dHeight * 0.12);
		LayoutParams iParams = new LayoutParams(iconH, iconH);
		noticeLayout.addView(icon, iParams);

		TextView notice = new TextView(mContext);
		if("phone".equals(type)){
			notice.setText(EfunResourceUtil.findStringByName(mContext,
					"efun_ui_dialog_pore_tv_phone"));
		}else{
			notice.setText(EfunResourceUtil.findStringByName(mContext,
					"efun_ui_dialog_pore_tv_email"));
		}
		notice.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 37));
		notice.setGravity(Gravity.CENTER_VERTICAL);
		notice.setBackgroundColor(Color.WHITE);
		notice.setTextColor(Color.parseColor("#7d7d7d"));
		// The notice row has the same height as the icon, so text and icon line up vertically.
		LayoutParams noParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, iconH);
		noParams.gravity = Gravity.CENTER_VERTICAL;
		noticeLayout.addView(notice, noParams);

		/*==========================手机或信箱================================*/
		LayoutParams tvParams = new LayoutParams(
				(int) (dWidth * 0.9), LayoutParams.WRAP_CONTENT);
		// The notice row sits dHeight/5 below the card top and dHeight/10 above the detail text.
		tvParams.topMargin = dHeight / 5;
		tvParams.bottomMargin = dHeight / 10;
		tvParams.gravity = Gravity.CENTER_HORIZONTAL;
		mLayout.addView(noticeLayout, tvParams);

		/*==========================提示信息===================================*/
		TextView detailText = new TextView(mContext);
		detailText.setText(detail);
		detailText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 37));
		detailText.setBackgroundColor(Color.WHITE);
		detailText.setTextColor(Color.parseColor("#4fbfff"));
		detailText.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams detParams = new LayoutParams(
				(int) (dWidth * 0.9), LayoutParams.WRAP_CONTENT);
		detParams.gravity = Gravity.CENTER_HORIZONTAL;
		mLayout.addView(detailText, detParams);

		//绑定帐号或则绑定手机btn
		button = new Button(mContext);
		button.setPadding(0, 0, 0, 0);
		// When type is "phone", the button takes the email string and keeps its letter case;
		// otherwise it takes the phone string with the default caps setting.
		if("phone".equals(type)){
			button.setText(EfunResourceUtil.findStringByName(mContext,
					"efun_ui_dialog_pore_btn_email"));
			button.setAllCaps(false);
		}else{
			button.setText(EfunResourceUtil.findStringByName(mContext,
					"efun_ui_dialog_pore_btn_phone"));
		}
		button.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 37));
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,
				"efun_ui_dialog_shape_back"));
		// The button is six times as wide as it is tall: dHeight 583 gives btnHeight 87 and a 522
		// by 87 button.
		int btnHeight = (int) (dHeight * 0.15);
		LayoutParams btnParams = new LayoutParams(
				btnHeight * 6, btnHeight);
		btnParams.gravity = Gravity.CENTER_HORIZONTAL;
		btnParams.topMargin = dHeight / 6;
		mLayout.addView(button, btnParams);
		// The inner card is fixed at dWidth by dHeight, so its children must fit that height; the
		// card does not grow with its content.
		LayoutParams lp = new LayoutParams(dWidth, dHeight);
		addView(mLayout, lp);

	}

	/**
	 * Returns the single action button built in init(); it is non-null once construction finishes.
	 */
	public Button getButton() {
		return button;
	}

}
