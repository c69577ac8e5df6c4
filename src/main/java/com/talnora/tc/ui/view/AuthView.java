/*
 * Builds a form for binding an account with a password and then a phone number or an email
 * address, verified by a code. A radio pair switches which contact input is shown, and the choice
 * is kept in type. One CountDownTimer drives the countdown on the code button. Each tick stores
 * the remaining seconds and the current time per channel in "Efun.db", so switching channel or
 * building a new view resumes the countdown through checkPhoneCDTSeconds or checkEmailCDTSeconds.
 * Callers read the inputs with getTextContent, handle clicks on the buttons from getAuthBtn and
 * getConfirmBtn, and start a countdown with showCDT.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BasePhoneInputView;
import com.talnora.tc.ui.view.base.BaseTextViewWithTwoLine;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.ui.view.base.BaseUnderlineInputView;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

/**
 * Uses the inherited mContext, mWidth, mHeight, isPortrait, marginSize, index and
 * mContainerLayout; init adds children to mContainerLayout, and the order of those calls is the
 * order on screen.
 */
public class AuthView extends BaseFrameLayout {
	/**
	 * verifInput serves both channels and is cleared whenever the channel changes, so a code typed
	 * for one channel is never submitted for the other.
	 */
	private BaseUnderlineInputView accountView, passwordView, emailView,
			verifInput;
	private RadioGroup titleGroup;
	private RadioButton phone, email;
	private BasePhoneInputView phoneView;
	/**
	 * At most one timer is kept; showCDT cancels the old one before initCDT replaces it, so two
	 * timers never write the same keys or the button.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Each channel has its own key pair of remaining seconds and save time, so a phone countdown
	 * and an email countdown resume independently.
	 */
	private String CDT_REMAIN_SECONDS_PHONE = "CDT_REMAIN_SECONDS_AUTH_PHONE";
	private String CDT_SAVE_TIME_PHONE = "CDT_CURRENT_MILLS_AUTH_PHONE";

	private String CDT_REMAIN_SECONDS_EMAIL = "CDT_REMAIN_SECONDS_AUTH_EMAIL";
	private String CDT_SAVE_TIME_EMAIL = "CDT_CURRENT_MILLS_AUTH_EMAIL";
// 选中的类型 此处选中电话则type = "FLAG_PHONE"
	private String type = FLAG_PHONE;
// 邮箱验证码倒计时结束后置为true，切换回邮箱时显示重新发送按钮
	private boolean getCodeAgain = false;

	/**
	 * These flag values are also returned at index 5 of getTextContent.
	 */
	public static final String FLAG_PHONE = "FLAG_PHONE";
	public static final String FLAG_EMAIL = "FLAG_EMAIL";

	public AuthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AuthView(Context context) {
		super(context);
		init();
	}

	private void init() {
		float inch = EfunUITextSize.getScreemInch(mContext);
		int maxWidth = 0;
		// 大屏幕时按英寸缩小宽度
		if (isPortrait) {
			maxWidth = (int) (mWidth * 0.85);
			if (inch > 6) {
				maxWidth =  (int)(maxWidth*6/inch+maxWidth*0.2*(inch-6)/inch);
			}
		} else {

			maxWidth =  (int) (mWidth * 0.475);
			if (inch > 8 ) {
				maxWidth =  (int)(maxWidth*8/inch+maxWidth*0.3*(inch-8)/inch);
			}
		}
		int maxHeight = 0;
		// Every row height comes from maxWidth, so rows keep their proportions whatever the screen
		// height.
		if (isPortrait) {
			maxHeight = (int) (maxWidth * 0.12);
		} else {
			maxHeight = (int) (maxWidth * 0.1);
		}
		// 两个输入框
		accountView = new BaseUnderlineInputView(mContext, maxHeight, maxWidth);
		accountView.setHintText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_login_hint_account"));
		accountView.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 38));
		accountView.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 39));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				maxWidth, maxHeight);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		param.bottomMargin = marginSize / 2;
		mContainerLayout.addView(accountView, param);
		passwordView = new BaseUnderlineInputView(mContext, maxHeight, maxWidth);
		passwordView.setHintText(EfunResourceUtil
				.findStringByName(mContext, "efun_ui_login_hint_password"));
		passwordView.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 38));
		passwordView.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 39));
		passwordView.setHasEye();
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				maxWidth, maxHeight);
		param1.gravity = Gravity.CENTER_HORIZONTAL;
		param1.bottomMargin = marginSize / 2;
		mContainerLayout.addView(passwordView, param1);
		// two radiobutton
		titleGroup = new RadioGroup(mContext);
		titleGroup.setOrientation(LinearLayout.HORIZONTAL);
		phone = new RadioButton(mContext);
		// An empty drawable replaces the radio indicator, so the background selector alone shows
		// which button is checked.
		phone.setButtonDrawable(new BitmapDrawable());

		phone.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_manager_phone_btn"));

		email = new RadioButton(mContext);
		email.setButtonDrawable(new BitmapDrawable());
		email.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_manager_email_btn"));
		// The toggle row is 3*height wide and height tall, and the half-height margins leave a gap
		// of one height between the two buttons.
		int height = (int) (maxHeight * 1.5);
        RadioGroup.LayoutParams rllp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT,1.0F);
 
        rllp.rightMargin = height / 2;
        titleGroup.addView(phone, rllp);
        RadioGroup.LayoutParams rrlp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0F);
    
        rrlp.leftMargin = height / 2;
        titleGroup.addView(email, rrlp); 
		// The check runs before the listener is set, so it fires no switch; init restores the
		// phone countdown itself at the end instead.
		titleGroup.check(phone.getId());
		titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Cancelling is enough to stop the old channel, because its last tick already
				// saved its remaining seconds and time; the check that follows computes what is
				// left for the channel now shown.
				if (phone.getId() == checkedId) {
					type = FLAG_PHONE;
					phoneView.setVisibility(VISIBLE);
					emailView.setVisibility(GONE);
					verifInput.getInputView().setText("");
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					checkPhoneCDTSeconds();
				} else if (email.getId() == checkedId) {
					type = FLAG_EMAIL;
					emailView.setVisibility(VISIBLE);
					phoneView.setVisibility(GONE);
					verifInput.getInputView().setText("");
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					checkEmailCDTSeconds();			
				}
			}
		});

		param = new LinearLayout.LayoutParams(height * 3, height);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        param.topMargin = this.isPortrait ? this.marginSize : this.marginSize / 2;
        this.mContainerLayout.addView(titleGroup, param);
		BaseTextViewWithTwoLine notice = new BaseTextViewWithTwoLine(mContext,(int) (maxWidth * 0.9));
		notice.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_auth_tv_notice"));
		notice.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 45));
		param = new LinearLayout.LayoutParams((int) (maxWidth * 0.9), maxHeight);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		param.bottomMargin = marginSize / 4;
		mContainerLayout.addView(notice, param); // 添加注释信息
		// phoneView and emailView share this lp and the same slot, and only one of them is visible
		// at a time.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( maxWidth,
				maxHeight);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.topMargin = marginSize / 2;
        // 手机验证 在title下面
        phoneView = new BasePhoneInputView(mContext, maxWidth, maxHeight);
        phoneView.setHint(EfunResourceUtil.findStringByName(mContext,
                "efun_ui_auth_hint_phone"));

        phoneView.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 38));
        phoneView.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 39));
        mContainerLayout.addView(phoneView, lp);
		// email
		emailView = new BaseUnderlineInputView(mContext, maxHeight, maxWidth);

		emailView.setHintText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_auth_hint_email"));
		emailView.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 38));
		emailView.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 39));
		emailView.setVisibility(GONE);
		mContainerLayout.addView(emailView, lp);
		// 验证码输入框输入框
		LinearLayout verifView = new LinearLayout(mContext);
		int verifWidth = (int) (maxWidth * 0.5);
		verifInput = new BaseUnderlineInputView(mContext, maxHeight,
				verifWidth);
		verifInput.setHintText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_auth_hint_yzm"));
		verifInput.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 38));
		verifInput.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 39));
		verifView.addView(verifInput, verifWidth, maxHeight);
		verifBtn = new Button(mContext);
		verifBtn.setGravity(Gravity.CENTER);
		verifBtn.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_get_auth_btn"));
		verifBtn.setPadding(0, 0, 0, 0);
		verifBtn.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_login_btn_register_yzm"));
		verifBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 38));
		verifBtn.setTextColor(Color.WHITE);
		verifWidth = (int) (maxWidth * 0.5);
		// The button is half the width minus marginSize, and its leftMargin adds marginSize back,
		// so the code row fills maxWidth.
		int buttonWidth = verifWidth - marginSize;
		int buttonHeight = maxHeight - marginSize / 10;
		lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.leftMargin = marginSize;
		verifView.addView(verifBtn, lp);
		lp = new LinearLayout.LayoutParams(maxWidth, maxHeight);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.topMargin = marginSize/2;
		mContainerLayout.addView(verifView, lp);
		// This must come after verifBtn exists, since hintCDT and setCDTbtn change it; phone is
		// the channel checked first.
		checkPhoneCDTSeconds();
		confirm = new Button(mContext);
		confirm.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_auth_btn_confirnbind"));
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				EfunUITextSize.getTextSizeByPX(mContext, 36));
		confirm.setPadding(0, 0, 0, 0);
		confirm.setTextColor(Color.WHITE);
		confirm.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_manager_bind_confirm_btn"));
		lp = new LinearLayout.LayoutParams((int) (maxWidth * 0.5),
				(int) (maxHeight * 1.1));
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// In landscape, screens under 6 inches get half the gap above confirm to save vertical
		// space.
		if (isPortrait)
			lp.topMargin = marginSize * 2;
		else {
			if (inch >= 6) {
				lp.topMargin = marginSize * 2;
			} else {
				lp.topMargin = marginSize ;
			}
		}
		mContainerLayout.addView(confirm, lp);
	}

	@Override
	public BaseTitleView getTitleView() {

		// The width and height fields are scratch values that each size getter overwrites before
		// it returns them.
		return new BaseTitleView(mContext) {
			int width = 0;
			int height = 0;

			@Override
			public String titleName() {
				return "efun_ui_title_manager";
			}

			@Override
			public int[] getTitleSize() {
				// index comes from the base class and picks the row in the Constant size tables.
				height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				width = (int) (height * Constant.ViewSize.TITLE_AUTH_WIDTH[index]);
				return new int[] { width, height };
			}

			@Override
			public int[] getBackSize() {
				height = (int) (isPortrait ? mHeight * 0.06 : mHeight * 0.09);
				width = height * 2;
				return new int[] { width, height };
			}

			@Override
			protected String getBackResName() {
				return "efun_ui_login_stack_back_grey";
			}

			@Override
			public int[] getSetSize() {
				// A zero size goes with hasSetButton returning false.
				return new int[2];
			}

			@Override
			public boolean hasSetButton() {
				return false;
			}

			@Override
			public String titleText() {
				return EfunResourceUtil.findStringByName(mContext,
						"efun_ui_auth_title");
			}

			@Override
			public float titleTextSize() {
				return EfunUITextSize.getTextSizeByPX(mContext, 27);
			}

			@Override
			public int backGroundColor() {
				return Color.parseColor("#f0f0f0");
			}
		};
	}

	/**
	 * Both buttons are created in init; these getters return null before that.
	 */
	private Button verifBtn, confirm;

	public Button getAuthBtn() {
		return verifBtn;
	}

	public Button getConfirmBtn() {
		return confirm;
	}

	/**
	 * 返回输入内容 包含accountContent,
	 * passContent,phoneContent,emailContent,onlyNumber,type,邮箱标志位
	 */
	public String[] getTextContent() {
		String accountContent = accountView.getEditTextContent();
		String passContent = passwordView.getEditTextContent();
		String emailContent = emailView.getEditTextContent();
		String areaContent=phoneView.getPositionData();
		String pn=phoneView.getEditTextString();
		String phoneContent="";
		// The area data is added only when a number was typed, so an empty number gives "" instead
		// of just the area part.
		if(!TextUtils.isEmpty(pn))
		{
			phoneContent=areaContent+pn;
		}

		String onlyNumber = verifInput.getEditTextContent();
		String[] textList = null;
		// Fields for the hidden channel are sent as "", so a value left in the other input is
		// never submitted.
		if (FLAG_PHONE.equals(type)) {
			EfunLogUtil.logI("选中电话");
			textList = new String[] { accountContent, passContent,
					phoneContent, "", onlyNumber, FLAG_PHONE,"" };
			EfunLogUtil.logI("ac --> " + accountContent
					+ "   ph--->" + phoneContent + "   auc--->"
					+ onlyNumber);
		} else {
			EfunLogUtil.logI("选中email");
			textList = new String[] { accountContent, passContent, "",
					emailContent, onlyNumber, FLAG_EMAIL,"1" }; // 这个1 是一个标志位
			EfunLogUtil.logI("ac --> " + accountContent
					+ "   em--->" + emailContent + "   auc--->"
					+ onlyNumber);
		}
		return textList;
	}

	/**
	 * 设置账号内容
	 */
	public void setAccount(String accountContent) {
		accountView.getInputView().setText(accountContent);
	}

	/**
	 * 设置 账号入密码内容
	 */
	public void setContent(String[] textList) {
		if (accountView.getInputView() != null)
			accountView.getInputView().setText(textList[0]);
		if (passwordView.getInputView() != null)
			passwordView.getInputView().setText(textList[1]);
	}

	/**
	 * 设置按钮选中
	 */
	public void setRadioGroupCheck(String string) {
		// Only the argument "phone" has an effect: it checks the email button, and the listener
		// then switches the inputs and restores the email countdown.
		if(titleGroup!=null&&"phone".equals(string))
		{
			titleGroup.check(email.getId());
		}
	}

	/**
	 * Also called from the two check methods to resume a saved countdown with the seconds left.
	 */
	public void showCDT(int seconds, String type) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		initCDT(seconds, type);
		countDownTimer.start();
	}

	/**
	 * While a phone code countdown runs, the button cannot be clicked and shows the seconds left
	 * followed by a resource suffix.
	 */
	private void setCDTbtn(int seconds) {
		verifBtn.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_get_auth_click"));
		verifBtn.setTextColor(Color.parseColor("#ff7070"));
		verifBtn.setClickable(false);
		verifBtn.setText(seconds
				+ EfunResourceUtil.findStringByName(mContext,
						"efun_ui_auth_tv_yzm_cdt"));
	}

	/**
	 * The email button shows the resend text the whole time; at zero it becomes clickable, marks
	 * getCodeAgain so later checks show it again, and stops the timer.
	 */
	private void setEmailCDTbtn(int seconds) {

		verifBtn.setText(EfunResourceUtil.findStringByName(mContext,
						"efun_ui_auth_btn_yzm_resend"));

		if (seconds >= 1) {
			verifBtn.setBackgroundResource(EfunResourceUtil
					.findDrawableIdByName(mContext,
							"efun_ui_reget_auth_notclick"));
			verifBtn.setTextColor(Color.parseColor("#959595"));
			verifBtn.setClickable(false);
		} else {
			verifBtn.setBackgroundResource(EfunResourceUtil
					.findDrawableIdByName(mContext,
							"efun_ui_reget_auth_clickable"));
			verifBtn.setTextColor(Color.parseColor("#56a7ed"));
			verifBtn.setClickable(true);
			getCodeAgain = true;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		}
	}

	/**
	 * This is the idle state for either channel: the default button, clickable, with any timer
	 * stopped.
	 */
	public void hintCDT() {
		verifBtn.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_get_auth_btn"));
		verifBtn.setText(EfunResourceUtil.findStringByName(mContext,
				"efun_ui_login_btn_register_yzm"));
		verifBtn.setTextColor(Color.WHITE);
		verifBtn.setClickable(true);
		if (countDownTimer != null)
			countDownTimer.cancel();

	}

	private void initCDT(int seconds, final String type) {
		// The timer runs for seconds*1000 ms and ticks every second.
		countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The value is truncated: 59800 ms left gives 59.
				int seconds = (int) (millisUntilFinished / 1000);
				if (FLAG_PHONE.equals(type)) {
					if (type.equals(AuthView.this.type))
						setCDTbtn(seconds);
					// The save time is stored with the seconds, so the check can subtract the time
					// that has passed, even after the app restarts.
					EfunDatabase.saveSimpleInteger(mContext, "Efun.db",
							CDT_REMAIN_SECONDS_PHONE, seconds);
					EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
							CDT_SAVE_TIME_PHONE, System.currentTimeMillis());
					// save
				} else if (FLAG_EMAIL.equals(type)) {
					if (type.equals(AuthView.this.type))
						setEmailCDTbtn(seconds);
					EfunDatabase.saveSimpleInteger(mContext, "Efun.db",
							CDT_REMAIN_SECONDS_EMAIL, seconds);
					EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
							CDT_SAVE_TIME_EMAIL, System.currentTimeMillis());
					// save
				}

			}

			@Override
			public void onFinish() {
				if (FLAG_PHONE.equals(type)) {
					// A zero is stored so later checks go straight to the idle or resend state
					// without doing the time arithmetic.
					EfunDatabase.saveSimpleInteger(mContext, "Efun.db",
							CDT_REMAIN_SECONDS_PHONE, 0);
					EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
							CDT_SAVE_TIME_PHONE, System.currentTimeMillis());
					if (type.equals(AuthView.this.type))
						hintCDT();
				} else if (FLAG_EMAIL.equals(type)) {

					EfunDatabase.saveSimpleInteger(mContext, "Efun.db",
							CDT_REMAIN_SECONDS_EMAIL, 0);
					EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
							CDT_SAVE_TIME_EMAIL, System.currentTimeMillis());
					if (type.equals(AuthView.this.type))
						setEmailCDTbtn(0);

				}

			}
		};
	}

	/**
	 * Worked example: 45 seconds were saved 20 seconds ago, so 25 remain and the countdown
	 * resumes; if they were saved 60 seconds ago, hintCDT runs and 0 is returned.
	 */
	private int checkPhoneCDTSeconds() {
		int seconds = EfunDatabase.getSimpleInteger(mContext, "Efun.db",
				CDT_REMAIN_SECONDS_PHONE);
		long current = System.currentTimeMillis();
		long lastTime = EfunDatabase.getSimpleLong(mContext, "Efun.db",
				CDT_SAVE_TIME_PHONE);
		// The elapsed milliseconds are cut down to whole seconds, so a gap under one second counts
		// as 0.
		int last2nowSeconds = (int) ((current - lastTime) / 1000);
		EfunLogUtil.logI("seconds:" + seconds + " last2nowSeconds:"
				+ last2nowSeconds + " current:" + current + " lastTime:"
				+ lastTime);
		if (seconds > last2nowSeconds) {
			seconds = seconds - last2nowSeconds;
			showCDT(seconds, FLAG_PHONE);
		} else {
			hintCDT();
			seconds = 0;
		}
		return seconds;

	}

	private int checkEmailCDTSeconds() {
		int seconds = EfunDatabase.getSimpleInteger(mContext, "Efun.db",
				CDT_REMAIN_SECONDS_EMAIL);
		long current = System.currentTimeMillis();
		long lastTime = EfunDatabase.getSimpleLong(mContext, "Efun.db",
				CDT_SAVE_TIME_EMAIL);
		int last2nowSeconds = (int) ((current - lastTime) / 1000);
		EfunLogUtil.logI("seconds:" + seconds + " last2nowSeconds:"
				+ last2nowSeconds + " current:" + current + " lastTime:"
				+ lastTime);
		// This works like the phone check, but when no time is left the resend state is shown if
		// an email countdown has already ended in this view, and the default button is shown
		// otherwise.
		if (seconds > last2nowSeconds) {
			seconds = seconds - last2nowSeconds;
			showCDT(seconds, FLAG_EMAIL);
		} else {
			seconds = 0;
//			对于发送邮箱验证码 过期了 显示特殊的按钮背景
			if (getCodeAgain) {
				setEmailCDTbtn(0);
			} else
				hintCDT();

		}
		return seconds;

	}

	/** The countdown ends with the view; its last saved tick lets a new view resume it. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ticks stop once the view leaves the window, so a detached view no longer updates its
		// button or the stored values.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
