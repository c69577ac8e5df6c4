/*
 * Builds a fixed-size vertical dialog card in code with a title, a notice text and a row of two
 * side-by-side buttons, exposed through getLogin() and getBind() for click handling. init(), run
 * from the constructor, takes the card width from the inherited screen width mWidth and the flag
 * isPortrait and shrinks it on screens over 6.5 inches. It then derives the card height, and from
 * it every margin and button size. Texts and backgrounds are looked up by resource name while the
 * card is built.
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
 * 对话框，带登陆和绑定两个按钮
 *
 */
public class DialogwithTwoBtnView extends BaseLinearLayout {

    /**
     * Card size in pixels; set once in init() before any child is created.
     */
    private int dWidth;
    private int dHeight;
    private Context mContext;
    private Button login;
    private Button bind;

    /**
     * 构造函数
     * @param context 上下文
     */
    public DialogwithTwoBtnView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
    	if(isPortrait){
			// 竖屏对话框宽为屏幕的0.9
			dWidth= (int) (mWidth * 0.9);
    	}else{
			// 横屏对话框宽为屏幕的0.6
			dWidth= (int) (mWidth * 0.6);
    	}
		// Screens over 6.5 inches scale the width by 6.5/inches; a 5.5-inch portrait screen with
		// mWidth 1080 keeps dWidth 972.
		if(EfunUITextSize.getScreemInch(mContext) > 6.5){
			dWidth = (int) (dWidth * 6.5 / EfunUITextSize.getScreemInch(mContext));
		}
		// Portrait cards are taller relative to their width: dWidth 972 gives dHeight (int)680.4 =
		// 680 in portrait and (int)631.8 = 631 in landscape.
		if(isPortrait){
			// 竖屏对话框的高等于对话框宽度的0.7
			dHeight = (int) (dWidth * 0.7);
		}else{
			dHeight = (int) (dWidth * 0.65);
		}
        // 纵向容器
        setOrientation(LinearLayout.VERTICAL);
        // 内部容器
        LinearLayout mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,
                "efun_ui_dialog_shape"));

        // 标题
        TextView tView = new TextView(mContext);
        tView.setText(EfunResourceUtil.findStringByName(mContext,
                        "efun_ui_dialog_bind_title"));
        tView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 35));
        tView.setBackgroundColor(Color.WHITE);
        tView.setGravity(Gravity.CENTER_HORIZONTAL);
        tView.setTextColor(Color.BLACK);
        // 设置标题
        LayoutParams tvParams = new LayoutParams(
                (int) (dWidth * 0.8), LayoutParams.WRAP_CONTENT);
        // Landscape uses the larger dHeight/6 gap; the same rule sets the gap above the button
        // row.
        tvParams.topMargin = isPortrait ? (dHeight/8):(dHeight/6);
        tvParams.gravity = Gravity.CENTER_HORIZONTAL;
        mLayout.addView(tView, tvParams);

        // 提示信息
        TextView notice = new TextView(mContext);
        notice.setText(EfunResourceUtil.findStringByName(mContext,
                        "efun_ui_dialog_bind_tv_notice"));
        notice.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 37));
        notice.setBackgroundColor(Color.WHITE);
        notice.setTextColor(Color.GRAY);
        // 设置提示参数
        LayoutParams noParams = new LayoutParams(
                (int) (dWidth * 0.8), LayoutParams.WRAP_CONTENT);
        // The notice sits dHeight/12 below the title and shares its 0.8*dWidth width.
        noParams.topMargin = dHeight / 12;
        noParams.gravity = Gravity.CENTER_HORIZONTAL;
        mLayout.addView(notice, noParams);
        
        LinearLayout btnlayout = new LinearLayout(mContext);
        btnlayout.setOrientation(LinearLayout.HORIZONTAL);
        btnlayout.setBackgroundColor(Color.WHITE);
        //登陆
        login = new Button(mContext);
        login.setPadding(0, 0, 0, 0);
        login.setText(EfunResourceUtil.findStringByName(mContext,
                "efun_ui_dialog_bind_btn_left"));
        login.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 37));
        login.setTextColor(Color.WHITE);
        login.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,
        		"efun_ui_dialog_shape_login"));
        
        //绑定
        bind = new Button(mContext);
        bind.setPadding(0, 0, 0, 0);
        bind.setText(EfunResourceUtil.findStringByName(mContext,
                "efun_ui_dialog_bind_btn_right"));
        bind.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                EfunUITextSize.getTextSizeByPX(mContext, 37));
        bind.setTextColor(Color.WHITE);
        bind.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,
        		"efun_ui_dialog_shape_bind"));
        
        // btn 的参数
        int btnHeight = (int) (dHeight * 0.15);
        LayoutParams btnParams = new LayoutParams(
                btnHeight * 4, btnHeight);
        btnParams.weight = 1;
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        btnParams.leftMargin = btnHeight/2;
        btnParams.rightMargin = btnHeight/2;
        // login and bind share one LayoutParams object, so any later change to btnParams affects
        // both buttons. login is added first and therefore sits on the left.
        btnlayout.addView(login,btnParams);
        btnlayout.addView(bind,btnParams);
        
        // A wrap-content width sizes the row to the two buttons and their margins; the row is then
        // centred on the card.
        LayoutParams bLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        bLayoutParams.gravity =Gravity.CENTER_HORIZONTAL;
        bLayoutParams.topMargin = isPortrait ? (dHeight/8):(dHeight/6);
        mLayout.addView(btnlayout,bLayoutParams);
        // The inner card is fixed at dWidth by dHeight and does not grow with its content.
        LayoutParams lp = new LayoutParams(dWidth, dHeight);
        addView(mLayout, lp);

    }
    
    /**
     * Left button, titled from efun_ui_dialog_bind_btn_left; callers attach its click listener
     * here.
     */
    public Button getLogin(){
    	return login;
    }
    
    /**
     * Right button, titled from efun_ui_dialog_bind_btn_right, with its own background.
     */
    public Button getBind(){
    	return bind;
    }

}
