/*
 * Runs a customer-service screen with FAQ, ask, reply and online tabs, and swaps one fragment into
 * a container frame built in onCreate. Each tab click calls cutoverFragment. It creates the
 * fragment and gives changeView the matching second navigation view: the FAQ entry list, the
 * new/old reply bar, or null. It then replaces the container content under the tag "stack". On
 * each resume, if a user is stored, the server is asked about new replies, and a positive count
 * shows a red point on the reply tab. Opening that tab clears the point and the stored flag. A
 * static reference to the reply tab lets simulateClickTrans open it from outside, and certain
 * activity results are passed on to the last ask fragment created.
 */
package com.sydelin.platform.support.cs;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.R;
import com.sydelin.platform.analytics.PlatGoogleAnalytics;
import com.sydelin.platform.base.StackFragment;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.CsReplyStatusRequest;
import com.sydelin.platform.http.response.CsReplyStatusResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.support.cs.adapter.CsSecNacRecyclerViewAdapter;
import com.sydelin.platform.support.cs.fragment.CsAskFragment;
import com.sydelin.platform.support.cs.fragment.CsReplyNewFragment;
import com.sydelin.platform.support.cs.fragment.CsReplyOldFragment;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.support.utils.Transfer;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class csFragmentActivity extends EBaseActivity {

    private FragmentManager manager;
    private FrameLayout container;

    /**
     * Only read and written through its accessors; onBackPressed finishes whatever its value.
     */
    private boolean isCanOnBack = true;

    /**
     * Holds "KEY_TO_FRAGMENT" for addFragment(String) and is written to the saved state under
     * "KEY_COLLECTION" in onSaveInstanceState.
     */
    private HashMap<String, Object> map;

    private StackFragment stack = null;
    private Bundle bundle = null;

    private View replyView;
    private LinearLayout navFAQLay, navAskLay, navOnlineLay;
    /**
     * Static so simulateClickTrans can reach it without an instance; it holds whichever activity
     * created it last, until that activity is destroyed.
     */
    private static LinearLayout navReplyLay;
    /**
     * FAQ entries that feed both the second navigation list and the FAQ tab's URL choice; may be
     * null or empty.
     */
    private ArrayList<ConfigInfoBean> SAQBeans;

    /**
     * URL source for the online tab; when null, that tab shows a web fragment with no URL and an
     * empty title.
     */
    private ConfigInfoBean onlineBean;

    private View SAQView;

    /**
     * Only the ask branch of cutoverFragment sets this, so it stays null until the ask tab has
     * been opened once.
     */
    private Fragment csFragment;

    private String from;

    private ImageView csReplyRedPoint;

    /**
     * createSecondNavTitle compares its input against this exact array object, so it must be
     * assigned before that call.
     */
    private String[] csReplyTitles;
    /**
     * One view per reply title in title order, so changeNavBg index 0 is the new-reply item and 1
     * the old-reply item.
     */
    private View[] mCsReplyViews;

    private View[] mSAQViews;

    private RequestProxy newReplyStatuePro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are loaded before the adapter and the tab listeners that read them are set
        // up.
        onlineBean = ProcessDatasUtils.getCsOnlineInfo();
        SAQBeans = ProcessDatasUtils.getCSSQAInfos();

        manager = getSupportFragmentManager();
        navLayout.addView(LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this, "efun_pd_cs_nav"), null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        navFAQLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_faq"));
        navAskLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_ask"));
        navReplyLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_reply"));
        navOnlineLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_online"));
        csReplyRedPoint = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "item_cs_reply_red_point"));

        // The container takes the child_fragment id because every fragment transaction in this
        // class replaces content by that id.
        container = new FrameLayout(this);
        container.setId(EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        RelativeLayout.LayoutParams paramsLandspace = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        bodyLayout.addView(container, paramsLandspace);


        csReplyTitles = new String[]{
                EfunResourceUtil.findStringByName(this, "efun_pd_cs_new_reply"),
                EfunResourceUtil.findStringByName(this, "efun_pd_cs_old_reply")};


        // Second navigation view for the FAQ tab: a list of FAQ entries, handed to changeView for
        // the "faq" and "web_common" keys.
        secNavLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.eee_nav_recycler, null);

        secNavRecyclerView = (RecyclerView) secNavLinearLayout.findViewById(R.id.eee_nav_recycler_view_id);
        setRecyclerOrientation(secNavRecyclerView);
        csSecNacRecyclerViewAdapter = new CsSecNacRecyclerViewAdapter(this,manager);
        csSecNacRecyclerViewAdapter.setLimitedItemBeanArrayList(SAQBeans);
        secNavRecyclerView.setAdapter(csSecNacRecyclerViewAdapter);

        // Builds the new/old reply bar and, as a side effect, fills mCsReplyViews;
        // createSecondNavTitle also reads screenHelper to choose an orientation.
        replyView = createSecondNavTitle(csReplyTitles);

        newReplyStatuePro = new RequestProxy(this);
        map = new HashMap<>();

        addListeners();
        // Listeners are attached first so this simulated click opens the FAQ tab as the starting
        // tab.
        navFAQLay.performClick();
        // The online tab is shown only for VIP users, and hidden while no user is stored; a stored
        // user's getBaseInfo() must be non-null here.
        if (GameToPlatformParamsSaveUtil.getInstanse().getUser() != null && GameToPlatformParamsSaveUtil.getInstanse().getUser().getBaseInfo().isVip()) {
            navOnlineLay.setVisibility(View.VISIBLE);
        } else {
            navOnlineLay.setVisibility(View.GONE);
        }
    }


    /**
     * Calls finish without super, so back never pops fragment transactions, including those that
     * addFragment(Fragment, String) puts on the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    public boolean isCanOnBack() {
        return isCanOnBack;
    }

    public void setCanOnBack(boolean isCanOnBack) {
        this.isCanOnBack = isCanOnBack;
    }

    /**
     * Returns true only when a child with this tag exists under the stack fragment but is not
     * visible, and false when no such child exists. The fragment tagged "stack" must be a
     * StackFragment for the cast to hold.
     */
    private boolean isVisible(String tag) {
        if ((((StackFragment) manager.findFragmentByTag("stack")).getChildFragmentManager().findFragmentByTag(tag)) != null)
            return !((StackFragment) manager.findFragmentByTag("stack")).getChildFragmentManager().findFragmentByTag(tag).isVisible();
        else
            return false;
    }


    /**
     * Replaces the container content with the given fragment under the caller's tag and adds the
     * swap to the back stack, unlike cutoverFragment, which records no history.
     */
    public void addFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), fragment, tag);
        ft.addToBackStack(null);
        ft.commit();

        Transfer.replaceFragment(this);
    }

    public StackFragment getCurrentStackFragment() {
        return (StackFragment) manager.findFragmentByTag("stack");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static tab only if it is still this screen's own, not a newer screen's.
        if (navReplyLay == view.findViewById(EfunResourceUtil.findViewIdByName(this, "cs_nav_reply"))) {
            navReplyLay = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // requestStatus reads the stored user's token, so it only runs when a user exists; this is
        // checked again on every resume.
        if(GameToPlatformParamsSaveUtil.getInstanse().getUser() != null) {
            requestStatus();
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("platform", "======FragmentContainer:onSaveInstanceState");
        // Saved under the same key that addFragment(String) uses when it puts the map into the
        // fragment arguments.
        outState.putSerializable("KEY_COLLECTION", map);
    }


    /**
     * Each tab selects itself and clears the other three after switching fragments; a new tab must
     * be added to all four handlers to keep the selection consistent.
     */
    private void addListeners() {
        navFAQLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoverFragment("faq", 0);
                navFAQLay.setSelected(true);
                navAskLay.setSelected(false);
                navReplyLay.setSelected(false);
                navOnlineLay.setSelected(false);

            }
        });

        navAskLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoverFragment("ask", 0);
                navFAQLay.setSelected(false);
                navAskLay.setSelected(true);
                navReplyLay.setSelected(false);
                navOnlineLay.setSelected(false);

            }
        });

        navReplyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoverFragment("reply_new", 0);
                navFAQLay.setSelected(false);
                navAskLay.setSelected(false);
                navReplyLay.setSelected(true);
                navOnlineLay.setSelected(false);
                // Opening the reply tab counts as reading the replies, so the red point and the
                // stored flag are cleared together.
                csReplyRedPoint.setVisibility(View.GONE);
                GameToPlatformParamsSaveUtil.getInstanse().setNewCsReplyStatus(false);
            }
        });

        navOnlineLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoverFragment("online", 0);
                navFAQLay.setSelected(false);
                navAskLay.setSelected(false);
                navReplyLay.setSelected(false);
                navOnlineLay.setSelected(true);
            }
        });

    }


    private void addFragment(String to) {
        map.put("KEY_TO_FRAGMENT", to);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("KEY_COLLECTION", map);
        stack.setArguments(bundle);
        Log.e("platform", "id1:" + EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), stack, "stack");
        ft.commit();
    }


    /**
     * Maps a tab key to a fragment and a second navigation view, then replaces the container under
     * tag "stack" without adding to the back stack, so switching tabs builds no history. The int
     * argument is not read.
     */
    private void cutoverFragment(String to, int i) {

        Fragment newFragment = null;
        if (to.equals("faq")) {
            if(SAQBeans != null && !SAQBeans.isEmpty()){
                // The loop keeps going after a match, so the last entry with isSelect 1 wins. If
                // none is selected, the first entry is used; for example, flags 0, 1, 1 load the
                // third URL and flags 0, 0, 0 load the first.
                for (ConfigInfoBean c:SAQBeans){
                    if(c.getIsSelect() == 1){
                        newFragment = new WebCommonFragment(102, c.getUrl());
                    }
                }
                if(newFragment == null){
                    newFragment = new WebCommonFragment(102, SAQBeans.get(0).getUrl());
                }
            }else{
                // With no FAQ data the fragment gets type 0 and no URL, so it shows no page and an
                // empty title.
                newFragment = new WebCommonFragment();
            }

            changeView(secNavLinearLayout);
        } else if (to.equals("ask")) {
            newFragment = new CsAskFragment();
            // Kept so onActivityResult can pass results on to this ask fragment.
            csFragment = newFragment;
            changeView(null);
        } else if (to.equals("reply_new")) {
            newFragment = new CsReplyNewFragment();
            // Index 0 is the new-reply item in mCsReplyViews, so the bar matches the fragment
            // shown.
            changeNavBg(0, mCsReplyViews);
            changeView(replyView);
        } else if (to.equals("reply_old")) {
            newFragment = new CsReplyOldFragment();
            changeNavBg(1, mCsReplyViews);
            changeView(replyView);
        } else if (to.equals("online")) {
            if (onlineBean != null) {
                newFragment = new WebCommonFragment(103, onlineBean.getUrl());
            } else {
                newFragment = new WebCommonFragment();
            }
            changeView(null);
        } else if (to.equals("web_common")) {
            changeView(secNavLinearLayout);
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), newFragment, "stack");
        ft.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("platform","============caAcitivity:result");
        // A result is passed on when the request code is 711, 712 or 714 to 718, or when the
        // result code is 724. Any other result stops here, as does every result while no ask
        // fragment has been created.
        if (requestCode == 711 || requestCode == 712 || requestCode == 714 || requestCode == 715 || requestCode == 716 || requestCode == 717 || requestCode == 718 || resultCode == 724) {
            if (csFragment != null) {
                csFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    private void createNavTitle(String[] titles) {
        // Null or empty titles add nothing to navLayout.
        if (titles == null || titles.length <= 0) return;
        //create ScrollView
        ScrollView mScrollView = new ScrollView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScrollView.setLayoutParams(params);
        //create LinearLayout (ScrollView SubView)
        LinearLayout mNavLayout = new LinearLayout(this);
        ViewGroup.LayoutParams navParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mNavLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mNavLayout, navParams);

        for (int i = 0; i < titles.length; i++) {
            View view = LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this, "efun_pd_person_nav_base"), null);
            ImageView navIcon = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "nav_item_icon"));
            TextView navTitle = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "nav_item_title"));
            navTitle.setText(titles[i]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mNavLayout.addView(view);
        }
        navLayout.addView(mScrollView);
    }

    /**
     * Builds a bar with one text item per title, horizontal in portrait and vertical in landscape,
     * and returns it without attaching it; returns null for null or empty titles.
     */
    private View createSecondNavTitle(String[] titles) {
        if (titles == null || titles.length <= 0) return null;

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params;
        if (screenHelper.isPortrait()) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
        }

        layout.setLayoutParams(params);


        // equals on arrays compares identity, so item views are recorded in mCsReplyViews only
        // when the csReplyTitles array itself is passed in.
        if (titles.equals(csReplyTitles)) {
            mCsReplyViews = new View[csReplyTitles.length];
        }

        for (int i = 0; i < titles.length; i++) {
            final int index = i;

            View view = LayoutInflater.from(this).inflate(R.layout.eee_text_line, null);
            TextView navTitle = (TextView) view.findViewById(R.id.eee_text_line_id);
            navTitle.setText(titles[i]);

            if (titles.equals(csReplyTitles)) {
                mCsReplyViews[i] = view;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatGoogleAnalytics platGoogleAnalytics = new PlatGoogleAnalytics(csFragmentActivity.this);
                    // Routing compares the title text with the resource strings, so an item
                    // reaches a branch only if its text equals one of the two reply strings.
                    if (titles[index].equals(EfunResourceUtil.findStringByName(csFragmentActivity.this, "efun_pd_cs_new_reply"))) {
                        cutoverFragment("reply_new", 0);
                        changeNavBg(index, mCsReplyViews);

                        // Each choice also sends one analytics event with a fixed label.
                        platGoogleAnalytics.googleTrackerEvent_REPLY_LIST("最新回復");
                    } else if (titles[index].equals(EfunResourceUtil.findStringByName(csFragmentActivity.this, "efun_pd_cs_old_reply"))) {
                        cutoverFragment("reply_old", 0);
                        changeNavBg(index, mCsReplyViews);

                        platGoogleAnalytics.googleTrackerEvent_REPLY_LIST("歷史問題");
                    }
                }
            });


            layout.addView(view);
        }
        return layout;
    }


    /**
     * Selects only the view at index and clears the rest; an index outside the array clears all of
     * them. For example, index 1 on the two reply views selects the old-reply item. Null or empty
     * arrays are ignored.
     */
    private void changeNavBg(int index, View[] views) {
        if (views == null || views.length <= 0) return;

        for (int i = 0; i < views.length; i++) {
            if (i == index) {
                views[i].setSelected(true);
            } else {
                views[i].setSelected(false);
            }
        }
    }


    /**
     * Works through the static field, which points at the last created activity's view; does
     * nothing once that activity is destroyed.
     */
    public static void simulateClickTrans() {
        if (navReplyLay != null) {
            navReplyLay.performClick();
        }
    }


    /**
     * Sends request type 62 with the stored user's token. The callback can only turn the red point
     * and stored flag on, and does so only when the data has code "1000" and a count above zero. A
     * missing response or missing data leaves everything unchanged.
     */
    private void requestStatus() {
        CsReplyStatusRequest request = new CsReplyStatusRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken());
        request.setReqType(62);
        newReplyStatuePro.setRequestBean(request);
        newReplyStatuePro.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend reqCm) {
                ResponseProxy res = reqCm.getResponse();
                if (res != null) {
                    // The response bean is cast to CsReplyStatusResponse, and its data code must
                    // be non-null for the comparison below.
                    CsReplyStatusResponse csReplyStatusResponse = (CsReplyStatusResponse) res.getBaseResponseBean();
                    if (csReplyStatusResponse.getData() != null) {
                        if (csReplyStatusResponse.getData().getCode().equals("1000")) {
                            if (csReplyStatusResponse.getData().getCount() > 0) {
                                GameToPlatformParamsSaveUtil.getInstanse().setNewCsReplyStatus(true);
                                if (csReplyRedPoint != null) {
                                    csReplyRedPoint.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Built once in onCreate and handed to changeView whenever the FAQ list should show.
     */
    LinearLayout secNavLinearLayout;
    private RecyclerView secNavRecyclerView;
    CsSecNacRecyclerViewAdapter csSecNacRecyclerViewAdapter;

}
