/*
 * Lays out the registration page: account, password and phone fields, a verification-code row with
 * a send button, a terms checkbox with a clause link, and a confirm button. Every size is derived
 * from the width passed in. The send button runs a countdown that saves its remaining seconds and
 * the current time on every tick. When the page is built again, it resumes the countdown after
 * subtracting the time that has passed. showCDT starts the countdown, hintCDT ends it and clears
 * the saved remainder, and getContent collects the entered values.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BasePhoneInputView;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.ui.view.base.BaseUnderlineInputView;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

public class RegisterPager extends BaseFrameLayout {

    /**
     * Key for the countdown's remaining seconds, written on each tick and read back by
     * checkCDTSeconds.
     */
    private String CDT_REMAIN_SECONDS = "CDT_REMAIN_SECONDS_REGISTER";

    /**
     * Key for the wall-clock time of the last tick, used to compute the seconds that have passed
     * since.
     */
    private String CDT_SAVE_TIME = "CDT_CURRENT_MILLS_REGISTER";

    private BaseUnderlineInputView account;

    private BaseUnderlineInputView password;

    private BasePhoneInputView phoneInput;

    private BaseUnderlineInputView yzm;

    private Button checkNumBtn;

    private Button confirm;

    private CheckBox cb;

    private TextView tv;

    /**
     * Panel width supplied by the creator; every row width and height here is a fraction of it.
     */
    private int pWidth;

    /**
     * At most one timer ticks at a time: showCDT cancels any existing one before replacing it.
     */
    private CountDownTimer countDownTimer;

    public RegisterPager(Context context, int width) {
        super(context);
        pWidth = width;
        initRegister();
    }

    private void initRegister() {
        // Row height, e.g. pWidth 700 gives 98 in portrait and 77 in landscape.
        int height = (int) (isPortrait ? (pWidth * 0.14) : (pWidth * 0.11));
        account = new BaseUnderlineInputView(mContext, height, pWidth);
        account.setHintText(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_hint_account"));
        account.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 38));
        account.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 39));
        account.getInputView().setHint(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_hint_register_account"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mContainerLayout.addView(account, lp);

        password = new BaseUnderlineInputView(mContext, height, pWidth);
        password.setHintText(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_hint_password"));
        password.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 38));
        password.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 39));
        password.getInputView().setHint(
                EfunResourceUtil.findStringIdByName(mContext, "efun_ui_login_hint_register_password"));
        password.setHasEye();
        // Shared by the password, phone and code rows; in landscape each gets a half-margin gap
        // above.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        if (!isPortrait) {
            lp2.topMargin = marginSize / 2;
        }
        mContainerLayout.addView(password, lp2);

        phoneInput = new BasePhoneInputView(mContext, pWidth, height);
        phoneInput.setHint(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_hint_register_phone"));
        phoneInput.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 38));
        phoneInput.setInputHint(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_hint_register_phonenum"));
        phoneInput.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 39));
        mContainerLayout.addView(phoneInput, lp2);

        LinearLayout checkNum = new LinearLayout(mContext);
        // The code field takes 60% of the panel. The button takes the remaining 40% minus
        // marginSize, plus an equal left margin, so the row adds up to pWidth. e.g. 700 gives 420
        // plus 280.
        int yzmWidth = (int) (pWidth * 0.6);
        yzm = new BaseUnderlineInputView(mContext, height, yzmWidth);
        yzm.setHintText(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_hint_register_yzm"));
        yzm.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 38));
        yzm.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 39));
        checkNum.addView(yzm, yzmWidth, height);
        checkNumBtn = new Button(mContext);
        checkNumBtn.setGravity(Gravity.CENTER);
        checkNumBtn.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_get_auth_btn"));
        checkNumBtn.setPadding(0, 0, 0, 0);
        checkNumBtn.setText(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_btn_register_yzm"));
        checkNumBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 38));
        checkNumBtn.setTextColor(Color.WHITE);
        int checkNumWidth = (int) (pWidth * 0.4);
        // The button is half a margin shorter than the row and pinned bottom-right, so it sits on
        // the field's baseline.
        LinearLayout.LayoutParams ckParams = new LinearLayout.LayoutParams(checkNumWidth - marginSize, height - marginSize / 2);
        ckParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        ckParams.leftMargin = marginSize;
        checkNum.addView(checkNumBtn, ckParams);
        mContainerLayout.addView(checkNum, lp2);
        // Must follow the creation of checkNumBtn, because resuming a countdown goes through
        // showCDT, which restyles that button.
        checkCDTSeconds();

        LinearLayout protocolLayout = new LinearLayout(mContext);
        protocolLayout.setOrientation(LinearLayout.HORIZONTAL);
        cb = new CheckBox(mContext);
        // Terms start accepted. The empty drawable hides the default box so the background
        // resource shows the state.
        cb.setChecked(true);
        cb.setButtonDrawable(new BitmapDrawable());
        cb.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_protocol_checkbox"));
        // The checkbox is a square whose side comes from a per-index fraction of the screen
        // height.
        height = (int) (mHeight * Constant.ViewSize.EFUN_CHECKBOX_HEIGHT[index]);
        int width = height;
        LinearLayout.LayoutParams cblp = new LinearLayout.LayoutParams(width, height);
        cblp.gravity = Gravity.CENTER_VERTICAL;
        protocolLayout.addView(cb, cblp);
        TextView tvpre = new TextView(mContext);
        tvpre.setText(EfunResourceUtil.findStringIdByName(mContext, "efun_ui_login_tv_register_notice"));
        tvpre.setTextColor(Color.GRAY);
        tvpre.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 46));
        tv = new TextView(mContext);
        tv.setText(EfunResourceUtil.findStringByName(mContext, "efun_ui_login_tv_register_clause"));
        tv.setTextColor(Color.parseColor("#00b7ee"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 46));
        LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvlp.gravity = Gravity.CENTER_VERTICAL;
        protocolLayout.addView(tvpre, tvlp);
        protocolLayout.addView(tv, tvlp);
        // The terms row is 6% of the screen height, with its margin below in portrait and above in
        // landscape.
        height = (int) (mHeight * 0.06);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        plp.gravity = Gravity.CENTER;
        if (isPortrait) {
            plp.bottomMargin = marginSize / 2;
        } else {
            plp.topMargin = marginSize;
        }
        mContainerLayout.addView(protocolLayout, plp);

        confirm = new Button(mContext);
        confirm.setText(EfunResourceUtil.findStringIdByName(mContext, "efun_ui_login_btn_confirm"));
        confirm.setPadding(0, 0, 0, 0);
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 36));
        confirm.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_confirm_btn"));
        // e.g. pWidth 700 gives a 420 × 84 button.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams((int) (pWidth * 0.6), (int) (pWidth * 0.12));
        rlp.gravity = Gravity.CENTER;
        rlp.topMargin = marginSize;
        mContainerLayout.addView(confirm, rlp);
    }

    @Override
    public BaseTitleView getTitleView() {
        // Supplies no title view of its own.
        return null;
    }

    public Button getRegisterConfirm() {
        return confirm;
    }

    public CheckBox getCheckBox() {
        return cb;
    }

    public TextView getProtocal() {
        return tv;
    }

    public Button getCheckNumBtn() {
        return checkNumBtn;
    }

    /**
     * Order is fixed: 0 account, 1 password, 2 full phone number, 3 verification code.
     */
    public String[] getContent() {
        String[] content = new String[4];
        content[0] = account.getEditTextContent();
        content[1] = password.getEditTextContent();
        String quhao = phoneInput.getPositionData();
        String phone_noarea = phoneInput.getEditTextString();
        String phone = "";
        // The area code is prefixed only when a number was typed, so a blank number yields ""
        // rather than a bare code; e.g. 852 plus 12345678 gives 85212345678.
        if (!TextUtils.isEmpty(phone_noarea)) {
            phone = quhao + phone_noarea;
        }
        content[2] = phone;
        content[3] = yzm.getEditTextContent();
        EfunLogUtil.logI("efun register -- > ", "acc --> " + content[0] + "  phone --> " + content[2] + "  yzm --> " + content[3]);
        return content;
    }

    public void showCDT(int seconds) {
        // Cancelling first keeps two timers from writing into the same button and saved values.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        initCDT(seconds);
        checkNumBtn.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_get_auth_click"));
        // onTick soon overwrites this label with the real remainder.
        checkNumBtn.setText("60S");
        checkNumBtn.setTextColor(Color.parseColor("#ff7070"));
        // The button stays disabled until hintCDT runs, either on finish or when called directly.
        checkNumBtn.setClickable(false);
        countDownTimer.start();
    }

    /**
     * Restores the send button to its idle look and clickability, and stops any countdown and
     * forgets its saved remainder.
     */
    public void hintCDT() {
        checkNumBtn.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_get_auth_btn"));
        checkNumBtn.setText("獲取驗證碼");
        checkNumBtn.setTextColor(Color.WHITE);
        checkNumBtn.setClickable(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A saved remainder of 0 means checkCDTSeconds finds nothing to resume next time.
        EfunDatabase.saveSimpleInteger(mContext, "Efun.db", CDT_REMAIN_SECONDS, 0);
    }

    /**
     * Only builds the timer, with one-second ticks; showCDT starts it after restyling the button.
     */
    private void initCDT(int seconds) {
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 24,980 ms shows 24S.
                int seconds = (int) (millisUntilFinished / 1000);
                checkNumBtn.setText(seconds + "S");
                // Both values are saved on every tick, so a resume is at most about a second off.
                EfunDatabase.saveSimpleInteger(mContext, "Efun.db", CDT_REMAIN_SECONDS, seconds);
                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", CDT_SAVE_TIME, System.currentTimeMillis());
            }

            @Override
            public void onFinish() {
                // Runs when the time is used up, restoring the idle button and clearing the saved
                // remainder.
                hintCDT();
            }
        };
    }

    // Resumes a countdown still running from an earlier display of this page
    private int checkCDTSeconds() {
        int seconds = EfunDatabase.getSimpleInteger(mContext, "Efun.db", CDT_REMAIN_SECONDS);
        long current = System.currentTimeMillis();
        long lastTime = EfunDatabase.getSimpleLong(mContext, "Efun.db", CDT_SAVE_TIME);
        // Whole seconds since the last saved tick.
        int last2nowSeconds = (int) ((current - lastTime) / 1000);
        EfunLogUtil.logI("seconds:" + seconds + " last2nowSeconds:" + last2nowSeconds + " current:" + current + " lastTime:" + lastTime);
        // e.g. 45 saved 20 s ago resumes at 25. A remainder at or below the elapsed time,
        // including a cleared 0, starts nothing and returns 0.
        if (seconds > last2nowSeconds) {
            seconds = seconds - last2nowSeconds;
            showCDT(seconds);
        } else {
            seconds = 0;
        }
        return seconds;
    }
}
