package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Title bar of an SDK page: back button on the left, title image or text in the middle and an
 * optional "set" button on the right. Subclasses give the names and sizes; they are usually
 * anonymous classes that read their page's fields, so this class declares no field of its own
 * named like a page field.
 */
public abstract class BaseTitleView extends RelativeLayout {

    private ImageView backIV;
    private Button setBtn;

    public BaseTitleView(Context context) {
        super(context);
        // Abstract methods run from this constructor, before a subclass's own field initializers,
        // so overrides must not rely on the subclass's fields.
        setBackgroundColor(backGroundColor());

        // Each size array is read as {width, height}.
        int[] backSize = getBackSize();
        backIV = new ImageView(context);
        backIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // An empty or unknown drawable name gives 0, which leaves the image empty instead of
        // failing.
        int backRes = drawableId(getBackResName());
        if (backRes != 0) {
            backIV.setImageResource(backRes);
        }
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(backSize[0], backSize[1]);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(backIV, backParams);

        int[] titleSize = getTitleSize();
        int titleRes = drawableId(titleName());
        String text = titleText();
        View title;
        // A non-empty titleText picks a TextView with the title drawable as its background;
        // otherwise an ImageView shows the drawable.
        if (!TextUtils.isEmpty(text)) {
            // A text title drawn on the title image.
            TextView titleTv = new TextView(context);
            titleTv.setText(text);
            titleTv.setSingleLine(true);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setPadding(0, 0, 0, 0);
            titleTv.setTextColor(Color.parseColor("#333333"));
            if (titleTextSize() > 0) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize());
            }
            if (titleRes != 0) {
                titleTv.setBackgroundResource(titleRes);
            }
            title = titleTv;
        } else {
            ImageView titleIv = new ImageView(context);
            titleIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (titleRes != 0) {
                titleIv.setImageResource(titleRes);
            }
            title = titleIv;
        }
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleSize[0], titleSize[1]);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(title, titleParams);

        // Without a set button setBtn stays null, and getSetSize and the set-button names are
        // never called.
        if (hasSetButton()) {
            int[] setSize = getSetSize();
            setBtn = new Button(context);
            setBtn.setPadding(0, 0, 0, 0);
            setBtn.setAllCaps(false);
            setBtn.setGravity(Gravity.CENTER);
            // The background name wins; the image name is the fallback.
            String bgName = getSetBgName();
            int bgRes = drawableId(TextUtils.isEmpty(bgName) ? getSetResName() : bgName);
            if (bgRes != 0) {
                setBtn.setBackgroundResource(bgRes);
            }
            if (!TextUtils.isEmpty(getSetTextName())) {
                setBtn.setText(EfunResourceUtil.findStringByName(context, getSetTextName()));
            }
            // The text colour is a colour selector kept among the drawables.
            int colorRes = drawableId(getTextColorName());
            if (colorRes != 0) {
                setBtn.setTextColor(getResources().getColorStateList(colorRes));
            }
            // Text is 45% of the button height, e.g. 36 px for an 80 px button.
            setBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, setSize[1] * 0.45f);
            RelativeLayout.LayoutParams setParams = new RelativeLayout.LayoutParams(setSize[0], setSize[1]);
            setParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The right margin is a quarter of the height, e.g. 20 px for an 80 px button.
            setParams.rightMargin = setSize[1] / 4;
            addView(setBtn, setParams);
        }
    }

    private int drawableId(String name) {
        // An empty name maps to 0 without a lookup; every caller treats 0 as no resource.
        return TextUtils.isEmpty(name) ? 0 : EfunResourceUtil.findDrawableIdByName(getContext(), name);
    }

    /** Drawable name of the title image; "" for none. */
    public abstract String titleName();

    /** Width and height of the title in px. */
    public abstract int[] getTitleSize();

    /** Width and height of the back button in px. */
    public abstract int[] getBackSize();

    /** Width and height of the set button in px. */
    public abstract int[] getSetSize();

    /**
     * When false, no set button is built and getSetBtn returns null.
     */
    public abstract boolean hasSetButton();

    /** Background colour of the bar (ARGB). */
    public abstract int backGroundColor();

    /** Drawable name of the back button. */
    protected String getBackResName() {
        return "efun_ui_login_stack_back";
    }

    /** Title text shown on the title image; "" shows the image alone. */
    public String titleText() {
        return "";
    }

    /** Title text size in px; 0 keeps the default. */
    public float titleTextSize() {
        return 0;
    }

    /** String name of the set button's label; by default the account manager it opens. */
    public String getSetTextName() {
        return "efun_ui_manager_title";
    }

    /** Drawable name of the set button, used when getSetBgName is empty. */
    public String getSetResName() {
        return "efun_ui_setting_btn";
    }

    /** Drawable name of the set button's background; "" uses getSetResName. */
    public String getSetBgName() {
        return "";
    }

    /** Name of the colour selector (in the drawables) for the set button's text. */
    public String getTextColorName() {
        return "efun_ui_accountmanager_btn_color";
    }

    public ImageView getBackIV() {
        return backIV;
    }

    /** The set button, or null when hasSetButton is false. */
    public Button getSetBtn() {
        return setBtn;
    }
}
