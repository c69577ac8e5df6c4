/*
 * Builds the third-party binding form: a radio group choosing which sign-in kind to bind, then
 * account and password fields and a confirm button, all stacked into the inherited container.
 * Which radio options are added, and which one starts checked, come from ThirdPlatformControl
 * flags, where 0 means shown. The in-game flag passed at construction leaves out the radio group
 * and changes the title text and width. Callers prefill the account with setAccount, read input
 * with getTextContent, and attach behavior to getConfirmBtn. refreshLogin can later hide options
 * using a second set of flags.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.control.ThirdPlatformControl;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.ui.view.base.BaseUnderlineInputView;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

public class BindView extends BaseFrameLayout {

    private RadioGroup bindType;

    private BaseUnderlineInputView accountLayout;

    private BaseUnderlineInputView passwordLayout;

    private Button confirm;
    
    /**
     * Fixed ids for the radio buttons; getTextContent reports the checked one as a decimal string,
     * for example "500" for the first option.
     */
    public static final int RB_FB = 500;
    public static final int RB_GOOGLE = 501;
    public static final int RB_BAHA = 502;
    public static final int RB_FREE = 503;

    private RadioButton fbType, googleType, macType, bahaType;

    public BindView(Context context, boolean ingame) {
        super(context, ingame);
        init();
    }

    public BindView(Context context, AttributeSet attrs, boolean ingame) {
        super(context, attrs, ingame);
        init();
    }

    private void init() {
        // Screen diagonal in inches; it shrinks the field width on large screens and picks the
        // radio layout below.
        float screem = EfunUITextSize.getScreemInch(mContext);
        int width = -1;
        // Above 6 inches in portrait (or 8 in landscape), width is scaled back toward that size.
        // For example, portrait mWidth 1080 gives 918; on a 7-inch screen that becomes 918·6/7 +
        // 918·0.2·1/7 ≈ 786.9 + 26.2, so 813.
        if (isPortrait) {
            width = (int) (mWidth * 0.85);
            if (screem > 6) {
                width = (int) ((width * 6 / screem) + (width * 0.2 * (screem - 6) / screem));
            }
        } else {
            width = (int) (mWidth * 0.475);
            if (screem > 8) {
                width = (int) ((width * 8 / screem) + (width * 0.3 * (screem - 8) / screem));
            }
        }
        // Field height is 12% of the field width, so 813 gives 97.
        int height = (int) (width * 0.12);

        bindType = new RadioGroup(mContext);
        bindType.setGravity(Gravity.CENTER);

        macType = new RadioButton(mContext);
        macType.setHint(EfunResourceUtil.findStringByName(mContext,
                "efun_ui_thirdbind_check_mac"));
        macType.setHintTextColor(Color.parseColor("#454545"));
        macType.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 44));
        macType.setId(RB_FREE);
        // This one params object is reused for every radio button, so all options share the same
        // quarter-margin spacing.
        RadioGroup.LayoutParams macParam = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        macParam.gravity = Gravity.CENTER_VERTICAL;
        macParam.leftMargin = marginSize / 4;
        macParam.rightMargin = marginSize / 4;
        // 0 means the option is shown
        if (ThirdPlatformControl.instance().getIsBindMacBtnVisible() == 0) {
            bindType.addView(macType, macParam);
        }

        fbType = new RadioButton(mContext);
        fbType.setHint(EfunResourceUtil.findStringByName(mContext,
                "hint_account_fb"));
        fbType.setHintTextColor(Color.parseColor("#454545"));
        fbType.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 44));
        fbType.setId(RB_FB);
        if (ThirdPlatformControl.instance().getIsBindFacebookBtnVisible() == 0) {
            bindType.addView(fbType, macParam);
        }

        googleType = new RadioButton(mContext);
        googleType.setHint(EfunResourceUtil.findStringByName(mContext,
                "hint_account_google"));
        googleType.setHintTextColor(Color.parseColor("#454545"));
        googleType.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 44));
        googleType.setId(RB_GOOGLE);
        if (ThirdPlatformControl.instance().getIsBindGoogleBtnVisible() == 0) {
            bindType.addView(googleType, macParam);
        }
        bahaType = new RadioButton(mContext);
        bahaType.setHint(EfunResourceUtil.findStringByName(mContext,
                "hint_account_baha"));
        bahaType.setHintTextColor(Color.parseColor("#454545"));
        bahaType.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 44));
        bahaType.setId(RB_BAHA);
        if (ThirdPlatformControl.instance().getIsBindBahaBtnVisible() == 0) {
            bindType.addView(bahaType, macParam);
        }
        // The first shown option, in the order mac, facebook, google, baha, starts checked; if
        // none is shown, nothing is checked.
        if (ThirdPlatformControl.instance().getIsBindMacBtnVisible() == 0) {
            bindType.check(macType.getId());
        } else if (ThirdPlatformControl.instance()
                .getIsBindFacebookBtnVisible() == 0) {
            bindType.check(fbType.getId());
        } else if (ThirdPlatformControl.instance()
                .getIsBindGoogleBtnVisible() == 0) {
            bindType.check(googleType.getId());
        } else if (ThirdPlatformControl.instance()
                .getIsBindBahaBtnVisible() == 0) {
            bindType.check(bahaType.getId());
        }
        LinearLayout.LayoutParams mainp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Small portrait screens stack the options vertically, indented by a quarter of the width;
        // otherwise they sit in one row with a margin below.
        if (isPortrait && (screem < 6)) {
            bindType.setOrientation(LinearLayout.VERTICAL);
            mainp.leftMargin = (int) (mWidth * 0.25);
        } else {
            bindType.setOrientation(LinearLayout.HORIZONTAL);
            mainp.bottomMargin = marginSize;
        }
        // In game, the radio group is built but never added, yet its checked id is still reported
        // by getTextContent.
        if (!inGameFlag) {
            mContainerLayout.addView(bindType, mainp);
        }

        accountLayout = new BaseUnderlineInputView(mContext, height, width);
        accountLayout.setHintText(EfunResourceUtil.findStringByName(mContext,
                "efun_ui_login_hint_account"));
        accountLayout.getInputView().setHint(
                EfunResourceUtil.findStringByName(mContext,
                        "efun_ui_login_hint_register_account"));
        accountLayout.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 38));
        accountLayout.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 39));
        LinearLayout.LayoutParams accountP = new LinearLayout.LayoutParams(
                width, height);
        accountP.gravity = Gravity.CENTER_HORIZONTAL;
        accountP.topMargin = marginSize;
        mContainerLayout.addView(accountLayout, accountP);

        passwordLayout = new BaseUnderlineInputView(mContext, height, width);
        passwordLayout.setHintText(EfunResourceUtil.findStringByName(mContext,
                "efun_ui_login_hint_password"));
        passwordLayout.setHasEye();
        passwordLayout.getInputView()
                .setHint(
                        EfunResourceUtil.findStringByName(mContext,
                                "efun_ui_login_hint_register_password"));
        passwordLayout.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 38));
        passwordLayout.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 39));
        LinearLayout.LayoutParams passP = new LinearLayout.LayoutParams(width,
                height);
        passP.gravity = Gravity.CENTER_HORIZONTAL;
        passP.topMargin = marginSize;
        mContainerLayout.addView(passwordLayout, passP);

        confirm = new Button(mContext);
        confirm.setText(EfunResourceUtil.findStringByName(mContext,
                "efun_ui_login_btn_confirm"));
        confirm.setPadding(0, 0, 0, 0);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 36));
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                mContext, "efun_ui_confirm_btn"));
        // The confirm button is half the field width and as tall as a field.
        LinearLayout.LayoutParams confParam = new LinearLayout.LayoutParams(
                (int) (width * 0.5), height);
        confParam.gravity = Gravity.CENTER_HORIZONTAL;
        confParam.topMargin = isPortrait ? marginSize * 2 : marginSize * 3;

        mContainerLayout.addView(confirm, confParam);
    }

    @Override
    public BaseTitleView getTitleView() {
        // The anonymous title reuses its width and height fields as scratch space, and each size
        // method overwrites them on every call.
        return new BaseTitleView(mContext) {

            int width = 0;
            int height = 0;

            @Override
            public String titleName() {
                return "efun_ui_title_manager";
            }

            @Override
            protected String getBackResName() {
                return "efun_ui_login_stack_back_grey";
            }

            @Override
            public int[] getTitleSize() {
                // Title height is a fraction of mHeight picked by the size index; its width ratio
                // depends on whether the view is shown in game.
                height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
                if (BindView.this.inGameFlag) {
                    width = (int) (height * Constant.ViewSize.TITLE_BIND_INGAME_WIDTH[index]);
                } else {
                    width = (int) (height * Constant.ViewSize.TITLE_BIND_WIDTH[index]);
                }
                return new int[] { width, height };
            }

            @Override
            public int[] getBackSize() {
                // Back button is twice as wide as it is tall; with mHeight 1920 in portrait, that
                // is 115 high and 230 wide.
                height = (int) (isPortrait ? mHeight * 0.06 : mHeight * 0.09);
                width = height * 2;
                return new int[] { width, height };
            }

            @Override
            public int[] getSetSize() {
                // Returns a zero size, since hasSetButton reports that there is no set button.
                return new int[2];
            }

            @Override
            public boolean hasSetButton() {
                return false;
            }

            @Override
            public String titleText() {
                return BindView.this.inGameFlag ? EfunResourceUtil.findStringByName(mContext,
                        "efun_ui_thirdbind_title_ingame") : EfunResourceUtil
                        .findStringByName(mContext,
                                "efun_ui_manager_btn_third_bind");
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

    public void setAccount(String acc) {
        accountLayout.getInputView().setText(acc);
    }

    public Button getConfirmBtn() {
        return confirm;
    }

    /**
     * Collects the form state as strings for the caller.
     */
    public String[] getTextContent() {

        // RadioGroup reports -1 when no option is checked, so this yields "-1" when every bind
        // option is hidden.
        String id = bindType.getCheckedRadioButtonId() + "";
        String acc = accountLayout.getEditTextContent();
        String password = passwordLayout.getEditTextContent();
        String igflag = inGameFlag ? "true" : "false";
        EfunLogUtil.logI("checkid --->" + id + "   ac--->" + acc
                + "   InGame--->" + igflag);
        // Order is account, password, password again, checked id, then "true" or "false" for in
        // game.
        return new String[] { acc, password, password, id, igflag };
    }

    /**
     * Hides options using the login visibility flags, not the bind flags that init used. A hidden
     * option that was checked by default stays checked, because only visibility changes.
     */
    public void refreshLogin() {
        if (ThirdPlatformControl.instance().getIsMacBtnVisible() != 0) {
            macType.setVisibility(View.GONE);
        }
        if (ThirdPlatformControl.instance().getIsFacebookBtnVisible() != 0) {
            fbType.setVisibility(View.GONE);
        }
        if (ThirdPlatformControl.instance().getIsGoogleBtnVisible() != 0) {
            googleType.setVisibility(View.GONE);
        }
        if (ThirdPlatformControl.instance().getIsBahaBtnVisible() != 0) {
            bahaType.setVisibility(View.GONE);
        }
    }

}
