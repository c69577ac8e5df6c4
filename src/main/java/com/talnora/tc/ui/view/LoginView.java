/*
 * Builds a white login screen whose body holds a two-tab radio bar above a ViewPager that swaps
 * between a LoginPager and a RegisterPager. Both pages share one panel width, computed from the
 * orientation and the screen size in inches. In portrait a top strip shows the logo. In landscape
 * that strip has zero height, and the title view is given a real logo size instead. The tabs and
 * the pager keep each other in sync: tapping a tab moves the pager, and a page change checks the
 * matching tab. Getters expose the pagers and the button fields to outside code.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseInputView;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.EfunUITextSize;

import java.util.ArrayList;

public class LoginView extends BaseFrameLayout {

    private BaseInputView mInputLayoutView;

    private BaseButtonView mFreeBtn;

    private BaseButtonView mFacebookBtn;

    private BaseButtonView mYahooBtn;

    private BaseButtonView googleBtn;

    private BaseButtonView bahaBtn;

    private BaseButtonView mBigPlayerBtn;

    private View retriveIV;

    private View registerIV;

    private ViewPager viewPager;
    
    private LoginPager loginPager;

    private RegisterPager registerPager;

    int i = 0;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginView(Context context) {
        super(context);
        init();
    }

    /**
     * Reads the inherited container, sizes, orientation flag, margin and index, so it runs only
     * from the constructors, after super().
     */
    private void init() {
        int lHeight = 0;
        mContainerLayout.setBackgroundColor(Color.WHITE);
        LinearLayout logoL = new LinearLayout(mContext);
        LinearLayout loginL = new LinearLayout(mContext);
        loginL.setOrientation(LinearLayout.VERTICAL);
        loginL.setGravity(Gravity.CENTER_HORIZONTAL);
        // Landscape gives the logo strip zero height. Portrait reserves 17% of the screen height,
        // e.g. 1920 px tall gives 326.
        if (!isPortrait) {
            lHeight = 0;
        } else {
            if (isPortrait) {
                lHeight = (int) (mHeight * 0.17);
                logoL.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
        LinearLayout.LayoutParams upP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lHeight);
        mContainerLayout.addView(logoL, upP);

        // The body spans the full screen width and fills the height left under the logo strip.
        LinearLayout.LayoutParams downP = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        downP.gravity = Gravity.CENTER_HORIZONTAL;
        mContainerLayout.addView(loginL, downP);

        ImageView logoView = new ImageView(mContext);
        logoView.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_logo"));
        // Both logo dimensions come from per-index ratio tables: height is a fraction of the
        // screen height, and width is that height times the second table's entry.
        int height = (int) (mHeight * Constant.ViewSize.EFUN_LOGO_HEIGHT[index]);
        int width = (int) (height * Constant.ViewSize.EFUN_LOGIN_WIDTH[index]);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(width, height);
        if (!isPortrait) {
            // Half the leftover height, e.g. mHeight 1080 and logo 200 give 440.
            logoParams.bottomMargin = (mHeight - height) / 2;
        }
        logoL.addView(logoView, logoParams);

        final RadioGroup rg = new RadioGroup(mContext);
        rg.setOrientation(RadioGroup.HORIZONTAL);

        final RadioButton login = new RadioButton(mContext);
        // An empty drawable hides the default radio circle, so only the selector background marks
        // the checked tab.
        login.setButtonDrawable(new BitmapDrawable());
        login.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_login_selecter"));

        final RadioButton register = new RadioButton(mContext);
        register.setButtonDrawable(new BitmapDrawable());
        register.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_register_selecter"));

        // Weight 1 on both tabs splits the bar evenly.
        RadioGroup.LayoutParams rgp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
        rg.addView(login, rgp);
        rg.addView(register, rgp);
        // The login tab starts checked to match page 0, which the pager shows first.
        rg.check(login.getId());
        
        // Large screens get a narrower panel than the plain ratio would give
        final float screeminch = EfunUITextSize.getScreemInch(mContext);
        if (isPortrait) {
        	width = (int) (mWidth * 0.85);
        	if (screeminch > 7) {
				// Above 7 inches the panel is scaled down, e.g. mWidth 1080 gives 918; at 10
				// inches that becomes 642.6 + 55.08, so 697.
				width = (int)( 7 * width / screeminch + 0.2 * width * (screeminch -7) / screeminch);
        	}
        } else {
        	width = (int) (mWidth * 0.48);
        	if (screeminch > 8) {
				// Same idea with an 8-inch threshold, e.g. mWidth 1920 gives 921; at 10 inches
				// that becomes 736.8 + 55.26, so 792.
				width = (int)( 8 * width / screeminch + 0.30 * width * (screeminch -8) / screeminch);
        	}
        }
        
        // The tab bar is 70% of the panel and 12% of that tall, e.g. panel 697 gives 487 × 58.
        int rgWidth = (int) (width * 0.7);
        LinearLayout.LayoutParams lrParams = new LinearLayout.LayoutParams(rgWidth, (int) (rgWidth * 0.12));
        lrParams.gravity = Gravity.CENTER_HORIZONTAL;
        lrParams.bottomMargin = marginSize;
        // Portrait halves the gap under the tabs and adds the same margin above them.
        if (isPortrait) {
            lrParams.bottomMargin = marginSize / 2;
            lrParams.topMargin = marginSize;
        }
        loginL.addView(rg, lrParams);

        viewPager = new ViewPager(mContext);
        ArrayList<View> listViews = new ArrayList<View>();

        // Both pages receive the same width, so they line up with the tab bar and the pager.
        loginPager = new LoginPager(mContext, width);
        registerPager = new RegisterPager(mContext, width);
        listViews.add(loginPager);
        listViews.add(registerPager);
        viewPager.setAdapter(new ViewPagerAdapter(listViews));
        // Listed in pager order, so a page position indexes its tab directly.
        final int[] ids = { login.getId(), register.getId() };
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                EfunLogUtil.logI("onPageSelected --> " + position);
                EfunLogUtil.logI("ids[position] --> " + ids[position]);
                EfunLogUtil.logI("rg.getCheckedRadioButtonId() --> " + rg.getCheckedRadioButtonId());
                // check() does not fire the tabs' click listeners, so syncing the tab here never
                // loops back into setCurrentItem.
                rg.check(ids[position]);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guard skips a redundant page change when the tab for the current page is
                // tapped again.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
        register.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // The pager matches the panel width and takes the rest of the body height.
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        pagerParams.gravity = Gravity.CENTER_HORIZONTAL;
        loginL.addView(viewPager, pagerParams);

    }

    @Override
    public BaseTitleView getTitleView() {
        // The width and height fields are scratch values shared by the size methods; each method
        // overwrites them before use.
        return new BaseTitleView(mContext) {
            int width = 0;

            int height = 0;

            @Override
            public String titleName() {
                return "efun_ui_logo";
            }

            @Override
            public int[] getTitleSize() {
                height = (int) (mHeight * 0.13);
                width = 2 * height;
                // Portrait returns {0, 0} because the logo sits in the body strip. Landscape sizes
                // the logo at 13% of the height and twice as wide, e.g. 1080 gives 280 × 140.
                return isPortrait ? new int[2] : new int[] { width, height };
            }

            @Override
            public int[] getBackSize() {
                // e.g. landscape at mHeight 1080 gives 97 tall and 194 wide.
                height = (int) (isPortrait ? (mHeight * 0.06) : (mHeight * 0.09));
                width = 2 * height;
                return new int[] { width, height };
            }

            @Override
            public int[] getSetSize() {
                if (LoginView.this.isPortrait) {
                    height = (int) (mHeight * 0.05);
                } else {
                    height = (int) (mHeight * 0.07);
                }
                // e.g. landscape at mHeight 1080 gives 75 tall and 240 wide.
                width = (int) (3.2 * height);
                return new int[] { width, height };
            }

            @Override
            public boolean hasSetButton() {
                return true;
            }

            @Override
            public int backGroundColor() {
                return Color.WHITE;
            }

            @Override
            protected String getBackResName() {
                return "efun_ui_login_stack_back";
            }
        };
    }

    /**
     * Serves a fixed list of prebuilt views instead of creating pages, so each page keeps its
     * widgets and entered text across swaps.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        ArrayList<View> mListViews;

        public ViewPagerAdapter(ArrayList<View> listViews) {
            mListViews = listViews;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in the list and is re-added unchanged when
            // needed again.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view and returns that same view as the page key.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }
    }

    public BaseInputView getInputLayoutView() {
        return mInputLayoutView;
    }

    public BaseButtonView getFacebookBtn() {
        return mFacebookBtn;
    }

    public BaseButtonView getFreeBtn() {
        return mFreeBtn;
    }

    public BaseButtonView getBigPlayerBtn() {
        return mBigPlayerBtn;
    }

    public View getRetriveIV() {
        return retriveIV;
    }

    public View getRegisterIV() {
        return registerIV;
    }

    public BaseButtonView getYahooBtn() {
        return mYahooBtn;
    }

    public BaseButtonView getGoogleBtn() {
        return googleBtn;
    }

    public void setGoogleBtn(BaseButtonView googleBtn) {
        this.googleBtn = googleBtn;
    }

    public BaseButtonView getBahaBtn() {
        return bahaBtn;
    }

    public void setBahaBtn(BaseButtonView bahaBtn) {
        this.bahaBtn = bahaBtn;
    }

    public LoginPager getLoginPager() {
        return loginPager;
    }

    /**
     * Replacing a pager here does not change what the ViewPager shows, because the adapter still
     * holds the views built in init.
     */
    public void setLoginPager(LoginPager loginPager) {
        this.loginPager = loginPager;
    }

    public RegisterPager getRegisterPager() {
        return registerPager;
    }

    public void setRegisterPager(RegisterPager registerPager) {
        this.registerPager = registerPager;
    }

}
