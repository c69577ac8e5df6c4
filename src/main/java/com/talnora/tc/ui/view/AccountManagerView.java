/*
 * Builds the first screen of the account management centre: four buttons of one style stacked
 * under a title. Button width starts as a share of the screen width and is shrunk on large
 * screens, and height is always 15 percent of that width. The buttons are added in a fixed order,
 * and callers attach click handling through the getters.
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
import com.talnora.tc.util.res.drawable.EfunUITextSize;

/**
 * <p>
 * 帳號管理中心首頁
 * </p>
 *
 */
public class AccountManagerView extends BaseFrameLayout {

    /**
     * 手機號驗證按鈕
     */
    private Button mAuthBtn;
    /**
     * 重置密碼按鈕
     */
    private Button mResetBtn;
    /**
     * 第三方帳號綁定按鈕
     */
    private Button mBindBtn;
    /**
     * 忘記密碼按鈕
     */
    private Button mRetrievePasswordbtn;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AccountManagerView(Context context) {
        super(context);
        init();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   屬性集
     */
    public AccountManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化组件
     */
    private void init() {
        initButtonViews();
        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        int width;
        // Physical screen size in inches from the helper; it only matters above 6 inches in
        // portrait or 8 in landscape.
        float screeminch = EfunUITextSize.getScreemInch(mContext);
        if (isPortrait) {
            width = (int) (mWidth * 0.85);
            if (screeminch > 6) {//大于6寸的平板缩放
                // The width becomes width × (6 + 0.2 × (inch − 6)) / inch. For example, mWidth
                // 1000 gives 850, and at 10 inches that becomes 510 + 68 = 578.
                width = (int) (width * 6 / screeminch + width * 0.2 * (screeminch - 6) / screeminch);
            }
        } else {
            width = (int) (mWidth * 0.475);
            if (screeminch > 8) {//大于8寸的平板缩放
                // Landscape uses 8 inches and 0.3 instead. For example, mWidth 2000 gives 950, and
                // at 10 inches that becomes 760 + 57 = 817.
                width = (int) (width * 8 / screeminch + width * 0.3 * (screeminch - 8) / screeminch);
            }
        }

        // For example, a width of 578 gives a height of 86 after truncation.
        int height = (int) (width * 0.15);
        // This writes the inherited params field. The first button alone gets a top margin as well
        // as a bottom one.
        params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = marginSize;
        params.bottomMargin = marginSize;
        mContainerLayout.addView(mAuthBtn, params);
        // A fresh params object with no top margin is then shared by the last three buttons, added
        // in the order retrieve password, reset, bind.
        params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = this.marginSize;
        mContainerLayout.addView(mRetrievePasswordbtn, params);
        mContainerLayout.addView(mResetBtn, params);
        mContainerLayout.addView(mBindBtn, params);
    }

    /**
     * 加載四個按鈕
     */
    private void initButtonViews() {
        mAuthBtn = new Button(mContext);
        mAuthBtn.setText(EfunResourceUtil.findStringIdByName(mContext, "efun_ui_manager_btn_phone_bind"));
        // Only this button turns off all-caps; the others keep whatever the theme sets.
        mAuthBtn.setAllCaps(false);
        setBtnStyle(mAuthBtn);

        mResetBtn = new Button(mContext);
        mResetBtn.setText(EfunResourceUtil.findStringIdByName(mContext, "efun_ui_manager_btn_reset_password"));
        setBtnStyle(mResetBtn);

        mBindBtn = new Button(mContext);
        mBindBtn.setText(EfunResourceUtil.findStringIdByName(mContext, "efun_ui_manager_btn_third_bind"));
        setBtnStyle(mBindBtn);

        mRetrievePasswordbtn = new Button(mContext);
        mRetrievePasswordbtn.setText(EfunResourceUtil.findStringIdByName(mContext, "efun_ui_manager_btn_retrieve_password"));
        setBtnStyle(mRetrievePasswordbtn);
    }

    /**
     * 設置按钮样式
     *
     * @param button Button
     */
    private void setBtnStyle(Button button) {
        // Every button gets the same background, a colour state list for its text looked up by
        // name, and a text size of 36 from the helper. Padding is zeroed so the label can use the
        // full, short button height.
        button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_change_password_btn"));
        button.setTextColor(mContext.getResources().getColorStateList(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_accountmanager_btn_color")));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 36f));
        button.setPadding(0, 0, 0, 0);
    }

    @Override
    public BaseTitleView getTitleView() {
        return new BaseTitleView(mContext) {
            int width = 0;
            int height = 0;

            @Override
            public String titleName() {
                return "efun_ui_title_manager";
            }

            @Override
            public int[] getTitleSize() {
                height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
                width = (int) (height * Constant.ViewSize.TITLE_ACCOUNT_MANAGER_WIDTH[index]);
                return new int[]{width, height};
            }

            @Override
            public int[] getBackSize() {
                // The back area is 6 percent of the screen height in portrait and 9 percent in
                // landscape, twice as wide as it is tall.
                height = (int) (isPortrait ? (mHeight * 0.06) : (mHeight * 0.09));
                width = height * 2;
                return new int[]{width, height};
            }

            @Override
            public int[] getSetSize() {
                // This size is computed even though hasSetButton returns false.
                height = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
                width = height;
                return new int[]{width, height};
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
                return EfunUITextSize.getTextSizeByPX(mContext, 27f);
            }
        };
    }


    public Button getAuthBtn() {
        return mAuthBtn;
    }

    /**
     * Replaces only the stored reference; the button added in init stays in the layout.
     */
    public void setAuthBtn(Button mAuthBtn) {
        this.mAuthBtn = mAuthBtn;
    }

    public Button getResetBtn() {
        return mResetBtn;
    }

    public void setResetBtn(Button mResetBtn) {
        this.mResetBtn = mResetBtn;
    }

    public Button getBindBtn() {
        return mBindBtn;
    }

    public void setBindBtn(Button mBindBtn) {
        this.mBindBtn = mBindBtn;
    }

    public Button getRetrievePasswordBtn() {
        return mRetrievePasswordbtn;
    }

    public void setRetrievePasswordBtn(Button mRetrievePasswordbtn) {
        this.mRetrievePasswordbtn = mRetrievePasswordbtn;
    }

}
