package com.sydelin.platform.support;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.platform.AndroidScape;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.utils.ScreenHelper;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.ArrayList;

/**
 * Base of the platform's screens (layout efun_pd_fragment_base_container): a title bar with the
 * page title and a close button, the screen's nav, a second nav for the current tab, and the body
 * the pages go in. In landscape they sit side by side; in portrait the second nav is a strip on top
 * and the nav is at the bottom.
 */
public class EBaseActivity extends FragmentActivity {

    /** A tap on a row of one of the screen's lists. */
    public interface ItemOnClickListener {
        void itemOnClick(int position, View itemView);
    }

    protected View view;
    protected LinearLayout navLayout;
    protected LinearLayout secondNavLayout;
    protected ViewGroup bodyLayout;
    protected ScreenHelper screenHelper;
    public TextView plat_titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each screen hands itself to AndroidScape as it is created.
        AndroidScape.setContext(this);
        screenHelper = new ScreenHelper(this);
        // The fields below exist only after this onCreate, so subclasses call super first and then
        // fill bodyLayout and navLayout.
        view = LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this, "efun_pd_fragment_base_container"), null);
        setContentView(view);
        navLayout = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "root_nav"));
        secondNavLayout = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "root_second_nav"));
        bodyLayout = (ViewGroup) view.findViewById(EfunResourceUtil.findViewIdByName(this, "root_body"));
        plat_titleLayout = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "plat_title"));
        // Close ends the whole screen, not just the current page.
        view.findViewById(EfunResourceUtil.findViewIdByName(this, "title_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** A page of videos requested for this screen (EEEReuqestDao): result is the answer, videos null if none. */
    public void onRequestCallBack(String result, ArrayList<VideoInfoBean> videos) {
    }

    /** A second-level list runs along the strip in portrait and down the column in landscape. */
    protected void setRecyclerOrientation(RecyclerView recyclerView) {
        // The direction is picked from the orientation at the time of the call.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                screenHelper.isPortrait() ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
    }

    /** Shows this view as the second nav (null: none). */
    protected void changeView(View secondNav) {
        // Clearing first keeps at most one second nav in the strip.
        secondNavLayout.removeAllViews();
        if (secondNav != null) {
            // A view may have one parent only; addView throws if it is still attached elsewhere,
            // e.g. when shown again.
            if (secondNav.getParent() != null) {
                ((ViewGroup) secondNav.getParent()).removeView(secondNav);
            }
            secondNavLayout.addView(secondNav);
        }
        // GONE, not INVISIBLE, so an empty strip takes no room.
        secondNavLayout.setVisibility(secondNav == null ? View.GONE : View.VISIBLE);
    }
}
