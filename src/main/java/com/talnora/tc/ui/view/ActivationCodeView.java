/*
 * Shows an activation code screen: an underlined input box, a red link text below it and a confirm
 * button, all centred and sized from the screen. Depending on a dynamic flag, tapping the link
 * either opens a web page or fills the box with a freshly generated ten-digit code, also kept in
 * jihuoma. Callers read the button through getJihuo and the entered or generated code through the
 * two getters. This screen supplies no title view.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.ui.view.base.BaseUnderlineInputView;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

import java.security.SecureRandom;

/**
 * <p>
 * 激活碼輸入界面
 * </p>
 */
public class ActivationCodeView extends BaseFrameLayout {
    /**
     * 輸入框控件
     */
    private BaseUnderlineInputView inputView;
    /**
     * 激活按鈕
     */
    private Button jihuo;
    /**
     * 激活碼字符串
     */
    private String jihuoma = "";

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public ActivationCodeView(Context context) {
        super(context);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        int height;
        int inputWidth;
        // For example, mWidth 1000 gives a box 700 px wide and 84 px high in portrait, or 500 wide
        // and 50 high in landscape.
        if (isPortrait) {
            inputWidth = (int) (mWidth * 0.7);
            height = (int) (inputWidth * 0.12);
        } else {
            inputWidth = (int) (mWidth * 0.5);
            height = (int) (inputWidth * 0.1);
        }

        inputView = new BaseUnderlineInputView(mContext, height, inputWidth);
        inputView.setHintText(EfunResourceUtil.findStringByName(mContext, "efun_ui_activation_hint_activationcode"));
        inputView.getHintView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 38f));
        inputView.getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 39f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(inputWidth, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The box starts 30 percent of the screen height down in portrait and 25 percent in
        // landscape.
        params.topMargin = isPortrait ? (int) (mHeight * 0.3) : (int) (mHeight * 0.25);
        mContainerLayout.addView(inputView, params);

        TextView getCode = new TextView(mContext);
        getCode.setText(EfunResourceUtil.findStringByName(mContext, "efun_ui_activation_tv_getcode"));
        getCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 38f));
        getCode.setTextColor(Color.parseColor("#ff6867"));
        getCode.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only the exact string "false" takes the web branch; null or any other value
                // generates a code instead.
                if ("false".equals(EfunDynamicHelper.getNewYuReEnable())) {
                    Log.i("efun jihuo", "使用旧版本预热功能");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String yureUrl = EfunResourceUtil.findStringByName(mContext, "yureUrl");
                    // The resource value is used when it is non-empty, and the built-in address
                    // otherwise. The game code is appended in both cases.
                    if (TextUtils.isEmpty(yureUrl)) {
                        yureUrl = "https://www.publisher.example/skipLink/index.html?gameCode=";
                    }
                    Uri content_url = Uri.parse(yureUrl + EfunResConfiguration.getGameCode(mContext));
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                } else {
                    StringBuffer sb = new StringBuffer();
                    SecureRandom random = new SecureRandom();
                    // Makes ten digits, each from 0 to 9. Because the digits are joined as text,
                    // leading zeros are kept.
                    for (int j = 0; j < 10; ++j) {
                        sb.append(random.nextInt(10) + "");
                    }
                    // The code is stored before it is shown, so getJihuoma matches the box right
                    // after a tap until the user edits it.
                    jihuoma = sb.toString();
                    inputView.getInputView().setText(jihuoma);
                }

            }
        });

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.CENTER;
        params.topMargin = marginSize;
        mContainerLayout.addView(getCode, params);

        jihuo = new Button(mContext);
        jihuo.setText(EfunResourceUtil.findStringByName(mContext, "efun_ui_activation_btn_confirm"));
        jihuo.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUITextSize.getTextSizeByPX(mContext, 36f));
        jihuo.setPadding(0, 0, 0, 0);
        jihuo.setTextColor(Color.parseColor("#ffffff"));
        jihuo.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_activationcode_btn"));
        // Button width is 90 percent of the common confirm-button share of the screen width, and
        // its height is that width times a ratio.
        int btnWidth = (int) (mWidth * Constant.ViewSize.EFUN_COMMON_CONFIRM_BTN_WIDTH[index] * 0.9);
        int btnhight = (int) (btnWidth * Constant.ViewSize.CONFIRM_COMMON_CONFIRM_BTN_HEIGHT[index]);
        params = new LinearLayout.LayoutParams(btnWidth, btnhight);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // The gap is larger in landscape: a marginSize of 20 gives 32 in portrait and 40 in
        // landscape.
        if (isPortrait)
            params.topMargin = (int) (this.marginSize * 1.6);
        else
            params.topMargin = this.marginSize * 2;
        mContainerLayout.addView(jihuo, params);
    }

    /**
     * 返回激活按鈕
     *
     * @return Button
     */
    public Button getJihuo() {
        return jihuo;
    }

    /**
     * 返回輸入框内容
     *
     * @return String
     */
    public String getActivationEditText() {
        // Whatever the box holds at this moment, whether typed or generated.
        return inputView.getEditTextContent();
    }

    /**
     * 返回激活碼字符串
     *
     * @return String
     */
    public String getJihuoma() {
        // Empty until a code is generated, and not updated when the user types.
        return jihuoma;
    }

    @Override
    public BaseTitleView getTitleView() {
        // Returns null, so this screen supplies no title view.
        return null;
    }

}
