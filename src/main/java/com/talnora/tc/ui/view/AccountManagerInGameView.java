/*
 * Lays out the in-game account menu as a centred column of up to five white, bold text buttons
 * sized from the dialog's size. All five views are always created, but each is added only when its
 * condition holds. The three web buttons need a bean from ThirdPlatformControl, the bind button
 * needs a login type other than the two listed, and logout needs the helper to allow it.
 * AccountManagerInGame attaches click handlers through the getters, so a button that was not added
 * still gets a listener but is never seen.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.control.ThirdPlatformControl;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.EfunUITextSize;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

/**
 * <p>
 * 遊戲內帳號管理界面
 * </p>
 */
public class AccountManagerInGameView extends BaseFrameLayout {
    /**
     * 官網控件
     */
    private TextView guanWang;
    /**
     * 巴哈控件
     */
    private TextView baha;
    /**
     * Facebook控件
     */
    private TextView facebook;
    /**
     * 帳號綁定控件
     */
    private TextView bindAccount;
    /**
     * 登出控件
     */
    private TextView logout;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public AccountManagerInGameView(Context context) {
        super(context);
        // init uses layout fields of the base class, so it must run after super returns.
        init();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   屬性集
     */
    public AccountManagerInGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The views must exist before the conditional addView calls below.
        initButtonViews();
        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Button size is a per-index fraction of this dialog's own size from getLayoutSize. For
        // example, a dialog 500 px high with a ratio of 0.1 gives buttons 50 px high.
        int height = (int) (getLayoutSize()[1] * Constant.ViewSize.EFUN_MANAGER_INGAME_BTN_HEIGHT[index]);
        int width = (int) (getLayoutSize()[0] * Constant.ViewSize.EFUN_MANAGER_INGAME_BTN_WIDTH[index]);

        // A single LayoutParams instance is shared by every added button, so all of them get the
        // same size and margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // Portrait halves the gap: a marginSize of 20 gives 10 between buttons in portrait and 20
        // in landscape.
        params.bottomMargin = isPortrait ? marginSize / 2 : marginSize;
        // Only the bean's presence is checked here; its remark, which may be empty, is read later
        // when the button is tapped.
        if (null != ThirdPlatformControl.instance().getOfficialWebsiteBean()) {
            mContainerLayout.addView(guanWang, params);
        }
        if (null != ThirdPlatformControl.instance().getBahaWebsiteBean())
            mContainerLayout.addView(baha, params);
        if (null != ThirdPlatformControl.instance().getFbWebsiteBean())
            mContainerLayout.addView(facebook, params);

        String loginType = EfunUiHelper.getLoginType(mContext);
        EfunLogUtil.logI("efun logintype ingame", loginType);

        // Bind is hidden for the two listed login types and shown for every other value, including
        // null, because equals is called on the constant.
        if (!"efun".equals(loginType) && !"eapp".equals(loginType)) {
            mContainerLayout.addView(bindAccount, params);
        }
        // Logout is added last, so it sits at the bottom whenever it is shown.
        if (EfunUiHelper.isShowLogout(mContext)) {
            mContainerLayout.addView(logout, params);
        }

    }

    /**
     * 加载5个按钮
     */
    private void initButtonViews() {
        // All five buttons share one style and differ only in their text resource. The value 33
        // goes through the text-size helper and is applied as pixels.
        guanWang = new TextView(mContext);
        guanWang.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_manager_guanwang"));
        guanWang.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 33f));
        guanWang.setGravity(Gravity.CENTER);
        guanWang.getPaint().setFakeBoldText(true);
        guanWang.setTextColor(Color.WHITE);
        guanWang.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_text_accountmanager_shape_normal"));

        baha = new TextView(mContext);
        baha.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_manager_baha"));
        baha.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 33f));
        baha.setGravity(Gravity.CENTER);
        baha.getPaint().setFakeBoldText(true);
        baha.setTextColor(Color.WHITE);
        baha.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_text_accountmanager_shape_normal"));

        facebook = new TextView(mContext);
        facebook.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_manager_fb"));
        facebook.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 33f));
        facebook.setGravity(Gravity.CENTER);
        facebook.getPaint().setFakeBoldText(true);
        facebook.setTextColor(Color.WHITE);
        facebook.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_text_accountmanager_shape_normal"));

        bindAccount = new TextView(mContext);
        bindAccount.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_manager_bind"));
        bindAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 33f));
        bindAccount.setGravity(Gravity.CENTER);
        bindAccount.getPaint().setFakeBoldText(true);
        bindAccount.setTextColor(Color.WHITE);
        bindAccount.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_text_accountmanager_shape_normal"));

        logout = new TextView(mContext);
        logout.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_manager_logout"));
        logout.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 33f));
        logout.setGravity(Gravity.CENTER);
        logout.getPaint().setFakeBoldText(true);
        logout.setTextColor(Color.WHITE);
        logout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_text_accountmanager_shape_normal"));

    }

    @Override
    public BaseTitleView getTitleView() {
        // Each call builds a new title view. Its width and height are scratch fields, overwritten
        // by whichever size method ran last.
        return new BaseTitleView(mContext) {
            int width = 0;
            int height = 0;

            @Override
            public String titleName() {
                return "efun_ui_title_manager";
            }

            @Override
            public int[] getTitleSize() {
                // Title height is a per-index share of the screen height, and the width is that
                // height times a ratio.
                height = (int) (mHeight * Constant.ViewSize.TITLE_MANAGER_HEIGHT[index]);
                width = (int) (height * Constant.ViewSize.TITLE_ACCOUNT_MANAGER_WIDTH[index]);
                return new int[]{width, height};
            }

            @Override
            public int[] getBackSize() {
                height = (int) (mHeight * Constant.ViewSize.TITLE_BACK_HEIGHT[index]);
                // The back area is twice as wide as it is tall, so 40 px high gives 80 px wide.
                width = height * 2;
                return new int[]{width, height};
            }

            @Override
            public int[] getSetSize() {
                // A zero size, matching hasSetButton returning false.
                return new int[2];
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
                return EfunResourceUtil.findStringByName(mContext, "efun_ui_manager_title");
            }

            @Override
            public float titleTextSize() {
                return EfunUITextSize.getTextSizeByPX(mContext, 30f);
            }
        };
    }

    @Override
    protected int[] getLayoutSize() {
        // The dialog size is a per-index share of the screen size, and init derives the button
        // size from it.
        int width = (int) (mWidth * Constant.ViewSize.EFUN_MANAGER_DIALOG_WIDTH[index]);
        int height = (int) (mHeight * Constant.ViewSize.EFUN_MANAGER_DIALOG_HEIGHT[index]);
        return new int[]{width, height};
    }

    /**
     * Returned even when this view was not added to the layout.
     */
    public TextView getGuanWang() {
        return guanWang;
    }

    public TextView getBaha() {
        return baha;
    }

    public TextView getFacebook() {
        return facebook;
    }

    public TextView getBindAccount() {
        return bindAccount;
    }

    public TextView getLogout() {
        return logout;
    }

}
