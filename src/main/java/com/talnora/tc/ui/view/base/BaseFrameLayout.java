package com.talnora.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.tc.util.res.drawable.EfunUITextSize;
import com.talnora.tc.util.res.drawable.EfunUiScreenUtil;

/**
 * Base of the SDK pages: a frame holding an optional title bar above a vertical container that the
 * subclass fills. Every field is set, and the title built, before the subclass constructor's own
 * code runs.
 */
public abstract class BaseFrameLayout extends FrameLayout {

    /** Screen classes: portrait phone, portrait tablet, landscape phone, landscape tablet. */
    private static final int INDEX_PORTRAIT_PHONE = 0;
    private static final int INDEX_PORTRAIT_TABLET = 1;
    private static final int INDEX_LANDSCAPE_PHONE = 2;
    private static final int INDEX_LANDSCAPE_TABLET = 3;

    /** Screens from this diagonal (inches) up count as tablets. */
    private static final float TABLET_INCH = 7f;

    protected Context mContext;
    /** Vertical container below the title; subclasses add their views here. */
    protected LinearLayout mContainerLayout;
    /** Screen size in px. */
    protected int mWidth;
    protected int mHeight;
    /** Index into the Constant.ViewSize arrays, one of the INDEX_ values. */
    protected int index;
    protected boolean isPortrait;
    protected int marginSize;
    /** Scratch layout params for subclasses. */
    protected LinearLayout.LayoutParams params;
    /** True when the page is shown from inside the game rather than the login flow. */
    protected boolean inGameFlag;

    private BaseTitleView mTitleView;

    public BaseFrameLayout(Context context) {
        this(context, null, false);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public BaseFrameLayout(Context context, boolean ingame) {
        this(context, null, ingame);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, boolean ingame) {
        // All fields are set before initFrame, because subclass getTitleView and getTitleHeight
        // run from there and read them.
        super(context, attrs);
        mContext = context;
        inGameFlag = ingame;
        // The views size themselves from the real screen, so the context must be an Activity.
        EfunUiScreenUtil screenUtil = new EfunUiScreenUtil((Activity) context);
        mWidth = screenUtil.getPxWidth();
        mHeight = screenUtil.getPxHeight();
        isPortrait = screenUtil.isPortrait();
        marginSize = screenUtil.getMarginSize();
        // For example, a 6 inch phone in landscape gets index 2, and an 8 inch tablet in portrait
        // gets index 1.
        boolean tablet = EfunUITextSize.getScreemInch(context) >= TABLET_INCH;
        if (isPortrait) {
            index = tablet ? INDEX_PORTRAIT_TABLET : INDEX_PORTRAIT_PHONE;
        } else {
            index = tablet ? INDEX_LANDSCAPE_TABLET : INDEX_LANDSCAPE_PHONE;
        }
        // Last step of the constructor. The subclass's own fields are still unset while this runs.
        initFrame();
    }

    private void initFrame() {
        int[] size = getLayoutSize();
        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);

        mTitleView = getTitleView();
        if (mTitleView != null) {
            body.addView(mTitleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, getTitleHeight()));
        }

        mContainerLayout = new LinearLayout(mContext);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        if (mTitleView != null) {
            // The gap is added only when there is a title above.
            containerParams.topMargin = getTitleMargins();
        }
        body.addView(mContainerLayout, containerParams);

        // The white body is sized by getLayoutSize and centred in the frame, so a smaller size
        // leaves the frame around it showing.
        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(size[0], size[1]);
        bodyParams.gravity = Gravity.CENTER;
        addView(body, bodyParams);
    }

    /**
     * The title bar shown above the container, or null for none. Called from the base
     * constructor, so it may only use the base fields.
     */
    public abstract BaseTitleView getTitleView();

    /** Width and height of the page (title plus container); fills the parent by default. */
    protected int[] getLayoutSize() {
        return new int[] { LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT };
    }

    /** Height of the title bar in px. */
    protected int getTitleHeight() {
        // For example, 1920 px high in portrait gives 153 px, and 1080 px high in landscape gives
        // 151 px (fraction dropped).
        return (int) (mHeight * (isPortrait ? 0.08 : 0.14));
    }

    /** Gap between the title bar and the container in px. */
    protected int getTitleMargins() {
        // Integer division, so a marginSize of 25 gives 12.
        return marginSize / 2;
    }

    /** The title's back button, or null without a title. */
    public ImageView getBackIV() {
        // Null when getTitleView returned null, so callers must check before setting a listener.
        return mTitleView == null ? null : mTitleView.getBackIV();
    }

    /** The title's set button, or null without one. */
    public Button getSetBtn() {
        return mTitleView == null ? null : mTitleView.getSetBtn();
    }

    /** Activity results forwarded by the host; nothing to do by default. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
