/*
 * Activity for a summary screen made of a navigation area, a second navigation strip and a body
 * container, with the body content swapped between fragments. onCreate builds the navigation
 * views. Portrait gets two tabs and a popup, and landscape gets a vertical list. onCreate then
 * places a StackFragment in the body and sends an asynchronous request for limited activities,
 * whose results are appended to the list behind the root navigation adapter. Navigation clicks go
 * through itemOnClickListener or the portrait tab listeners. Each picks a WebCommonFragment and
 * hands it to changeFragment, which always replaces the body under the tag "stack".
 */
package com.sydelin.platform.support.summary;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.R;
import com.sydelin.platform.base.StackFragment;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.talnora.platform.http.request.bean.LimitedActivityRequest;
import com.sydelin.platform.http.response.LimitedActivityResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.support.summary.adapter.NormalRecyclerViewAdapter;
import com.sydelin.platform.support.summary.adapter.SecNacRecyclerViewAdapter;
import com.sydelin.platform.support.summary.bean.LimitedItemBean;
import com.sydelin.platform.support.utils.AppUtils;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class summaryFragmentActivity extends EBaseActivity {
    /**
     * Shared by the root adapter, the click listener and the portrait popup. In landscape, index 0
     * is a locally built summary entry with server results after it; in portrait it holds only
     * server results. The isSelect flag of 1 marks the chosen entry.
     */
    private ArrayList<LimitedItemBean> limitedItemBeanArrayList;
    private RecyclerView rootNavRecyclerView;
    private ArrayList<ConfigInfoBean> summarySecBeans;
    private NormalRecyclerViewAdapter normalRecyclerViewAdapter;
    private RequestProxy limitedReqPro;
    LinearLayout limitActivityView;
    PopupWindow pw;
    private RecyclerView secNavRecyclerView;
    private FrameLayout container;
    LinearLayout rootNavLinearLayout;
    LinearLayout secNavLinearLayout;
    /**
     * Exposed through the getter and setter below; onBackPressed in this class finishes without
     * consulting it.
     */
    private boolean isCanOnBack = true;
    private FragmentManager manager;
    TextView summaryView;
    private HashMap<String, Object> map;
    /**
     * Created in onCreate and placed in the body as the first fragment, with arguments built by
     * addFragment.
     */
    private StackFragment stack = null;
    private boolean isSingleBindPhone = false;
    /**
     * Filled lazily in addFragment; the onCreate parameter with the same name shadows it there.
     */
    private Bundle bundle = null;

    /**
     * Clears every selection flag, then marks the clicked entry, so position must be a valid index
     * into the list. In portrait, or at any position other than 0, it opens that entry's activity
     * URL with code 105. At landscape position 0, the summary entry, it defers to goToSummary. For
     * example, with landscape entries [summary, A, B], a click at 2 opens B's URL.
     */
    EBaseActivity.ItemOnClickListener itemOnClickListener = new EBaseActivity.ItemOnClickListener() {
        @Override
        public void itemOnClick(int position, View itemView) {
            if (limitedItemBeanArrayList != null) {
                for (LimitedItemBean limitedItemBean : limitedItemBeanArrayList) {
                    limitedItemBean.setIsSelect(0);
                }
                limitedItemBeanArrayList.get(position).setIsSelect(1);
            }

            Fragment newFragment = null;

            if (limitedItemBeanArrayList != null) {
                if (screenHelper.isPortrait() || position != 0) {
                    newFragment = new WebCommonFragment(105,
                            limitedItemBeanArrayList.get(position).getActivityUrl());
                } else {
                    newFragment = goToSummary(newFragment);
                }
            } else {
                // Only reached when the list is null; it shows an empty web fragment and passes
                // null to changeView.
                newFragment = new WebCommonFragment();
                changeView(null);
            }
            changeFragment(newFragment);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent() != null) {
            // Read once here; onDestroy uses it to decide whether to fire the bind-phone callback.
            isSingleBindPhone = getIntent().getBooleanExtra("isSingleBindPhone", false);
        }
        manager = getSupportFragmentManager();
        summarySecBeans = ProcessDatasUtils.getSummaryFunctions();
        LinearLayout portraitNavLayout = null;
        // limitActivityView and summaryView exist only in portrait, which is why initRootNav is
        // only called on that branch.
        if (screenHelper.isPortrait()) {
            portraitNavLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                    EfunResourceUtil.findLayoutIdByName(this, "efun_pd_summary_nav"), null);
            limitActivityView = (LinearLayout) portraitNavLayout.findViewById(R.id.limit_nav_view_id);
            summaryView = (TextView) portraitNavLayout.findViewById(R.id.summary_nav_view_id);
        }
        // The same layout is inflated twice so that the root and second navigation each get an
        // independent view tree.
        rootNavLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this, "eee_nav_recycler"), null);
        rootNavRecyclerView = (RecyclerView) rootNavLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(this, "eee_nav_recycler_view_id"));
        rootNavRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        secNavLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this, "eee_nav_recycler"), null);
        secNavRecyclerView = (RecyclerView) secNavLinearLayout.findViewById(EfunResourceUtil.findViewIdByName(this, "eee_nav_recycler_view_id"));
        setRecyclerOrientation(secNavRecyclerView);

        limitedItemBeanArrayList = new ArrayList<LimitedItemBean>();
        // This local entry occupies index 0 so that the click listener can treat position 0 as the
        // summary page.
        if (!screenHelper.isPortrait()) {
            LimitedItemBean zixun = new LimitedItemBean();
            zixun.setActivityName(getResources().getString(R.string.efun_pd_summary_text));
            limitedItemBeanArrayList.add(zixun);
        }
        normalRecyclerViewAdapter = new NormalRecyclerViewAdapter(this, manager);
        normalRecyclerViewAdapter.setLimitedItemBeanArrayList(limitedItemBeanArrayList);
        rootNavRecyclerView.setAdapter(normalRecyclerViewAdapter);

        int scrollPosition = 0;
        if (rootNavRecyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) rootNavRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        rootNavRecyclerView.scrollToPosition(scrollPosition);
        SecNacRecyclerViewAdapter secNacRecyclerViewAdapter = new SecNacRecyclerViewAdapter(this, manager);
        secNacRecyclerViewAdapter.setLimitedItemBeanArrayList(summarySecBeans);
        secNavRecyclerView.setAdapter(secNacRecyclerViewAdapter);
        normalRecyclerViewAdapter.setSecNavRecyclerView(secNavLinearLayout);
        normalRecyclerViewAdapter.setItemOnClickListener(itemOnClickListener);
        // secondNavLayout, navLayout, bodyLayout and screenHelper are not declared here and come
        // from EBaseActivity.
        secondNavLayout.addView(secNavLinearLayout);
        if (screenHelper.isPortrait()) {
            // In portrait, rootNavLinearLayout is left unattached so that initRootNav can use it
            // as popup content.
            navLayout.addView(portraitNavLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initRootNav();
        } else {
            navLayout.addView(rootNavLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container = new FrameLayout(this);
        // The container gets the "child_fragment" id so that every replace in changeFragment
        // targets it; it is added to bodyLayout before the first transaction is built.
        container.setId(EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        RelativeLayout.LayoutParams paramsLandspace = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bodyLayout.addView(container, paramsLandspace);

        limitedReqPro = new RequestProxy(this);
        map = new HashMap<>();
        // Stored under KEY_TO_FRAGMENT by addFragment to choose the StackFragment's first page.
        String to = "summary";

        stack = new StackFragment();
        // map must exist before this call because addFragment writes into it. The request is sent
        // afterwards and fills the list asynchronously.
        addFragment(to);
        requestLimited();

    }

    /**
     * Wires the portrait tabs. The limit tab toggles a popup listing the root navigation, and the
     * summary tab starts selected and reloads the summary page.
     */
    private void initRootNav() {
        limitActivityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup only opens once at least one server entry has arrived, since portrait
                // adds no local entry.
                if (limitedItemBeanArrayList != null && limitedItemBeanArrayList.size() >= 1) {
                    limitActivityView.setSelected(true);
                    summaryView.setSelected(false);

                    if (pw == null) {
                        pw = new PopupWindow(summaryFragmentActivity.this);
                    }
                    // A second tap while the popup is showing closes it instead of reopening it.
                    if (pw.isShowing()) {
                        pw.dismiss();
                    } else {
                        //popupWindow 设置基于某一控件之上，先得到该控件坐标
                        int[] location = new int[2];
                        limitActivityView.getLocationOnScreen(location);
                        pw.setOutsideTouchable(true);
                        if (Build.VERSION.SDK_INT >= 21) {
                            pw.setBackgroundDrawable(new ColorDrawable(0));

                        } else {
                            pw.setBackgroundDrawable(new ColorDrawable(0x0));
                        }
                        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Closing the popup clears every selection flag, so reopening
                                // shows no marked entry.
                                for (LimitedItemBean limitedItemBean : limitedItemBeanArrayList) {
                                    limitedItemBean.setIsSelect(0);
                                }
                            }
                        });
                        rootNavLinearLayout.setBackgroundResource(R.drawable.efun_limit_bottom_bg);
                        pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Heights are derived from the tab height. With a measured height of 40,
                        // one entry gives (40+30)*2 = 140, and three entries give (40+60)*3 = 300.
                        if (limitedItemBeanArrayList.size() == 1) {
                            pw.setHeight((limitActivityView.getMeasuredHeight() + 30) * 2);
                        } else {
                            pw.setHeight((limitActivityView.getMeasuredHeight() + 60) * limitedItemBeanArrayList.size());
                        }

                        pw.setContentView(rootNavLinearLayout);

                        Log.d("pw.getHeight()", "pw.getHeight():" + rootNavRecyclerView.getHeight());

                        //showAtLocation带坐标的方法
                        pw.showAtLocation(limitActivityView, Gravity.NO_GRAVITY, location[0] + 20, location[1] - pw.getHeight() - 20);
                        // Reset after showing; the next open recomputes the height before calling
                        // showAtLocation.
                        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        });
        summaryView.setSelected(true);
        summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                summaryView.setSelected(true);
                limitActivityView.setSelected(false);
                changeFragment(goToSummary(null));
            }
        });
    }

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
     * Returns true only when a child fragment with this tag exists in the "stack" fragment's child
     * manager and is not currently visible. It returns false when that fragment is absent or
     * visible.
     */
    private boolean isVisible(String tag) {
        boolean isVisible = false;
        if (((StackFragment) manager.findFragmentByTag("stack")).getChildFragmentManager()
                .findFragmentByTag(tag) != null) {
            if (!((StackFragment) manager.findFragmentByTag("stack")).getChildFragmentManager()
                    .findFragmentByTag(tag).isVisible()) {
                isVisible = true;
            }
        }
        return isVisible;
    }

    /**
     * changeFragment gives the tag "stack" to every fragment it places, so this looks up whichever
     * body fragment is current and casts it.
     */
    public StackFragment getCurrentStackFragment() {
        return ((StackFragment) manager.findFragmentByTag("stack"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EfunLogUtil.logI("platform", "summaryFragmentAct-->destory");
        // The callback fires only for launches flagged as single bind-phone and only when a
        // callback has been registered.
        if (isSingleBindPhone && GameToPlatformParamsSaveUtil.getInstanse().getBindPhoneCallBack() != null) {
            EfunLogUtil.logI("platform", "limited-->callback");
            GameToPlatformParamsSaveUtil.getInstanse().getBindPhoneCallBack().callBack();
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
        // Uses the same KEY_COLLECTION key under which addFragment passes the map to the
        // StackFragment.
        outState.putSerializable("KEY_COLLECTION", map);
    }

    // 使用此方法决定第一层需要显示的Fragment.
    private void addFragment(String to) {
        // The map is updated before being placed in the bundle, so the StackFragment arguments
        // carry the chosen first page.
        map.put("KEY_TO_FRAGMENT", to);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("KEY_COLLECTION", map);
        stack.setArguments(bundle);
        Log.e("platform", "id1:" + EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        changeFragment(stack);
    }

    private void requestLimited() {
        LimitedActivityRequest request = new LimitedActivityRequest(
                GameToPlatformParamsSaveUtil.getInstanse().getServerCode(),
                "103", GameToPlatformParamsSaveUtil.getInstanse().getGameCode(),
                AppUtils.getAppVersionName(this), "tw");
        // The request carries the server code, game code, app version and the fixed values shown,
        // with request type 95.
        request.setReqType(95);
        limitedReqPro.setRequestBean(request);
        limitedReqPro.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend command) {
                ResponseProxy response = command.getResponse();
                // Only a non-null response with code "1000" and a non-empty result list changes
                // anything. Results are appended after any local summary entry, and the adapter is
                // refreshed. Any other outcome leaves the list unchanged.
                if (response != null) {
                    LimitedActivityResponse limitedResponse = (LimitedActivityResponse) response
                            .getBaseResponseBean();
                    if (limitedResponse.getData().getCode().equals("1000")) {
                        ArrayList<LimitedItemBean> beanArrayList = limitedResponse.getData()
                                .getResults();
                        if (beanArrayList != null && !beanArrayList.isEmpty()) {
                            for (LimitedItemBean b : beanArrayList) {
                                limitedItemBeanArrayList.add(b);
                            }
                            normalRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Every body change goes through this method, always under the tag "stack" in the
     * "child_fragment" container; commit schedules the transaction rather than running it at once.
     */
    private void changeFragment(Fragment newFragment) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), newFragment, "stack");
        ft.commit();
    }

    @NonNull
    private Fragment goToSummary(Fragment newFragment) {
        if (summarySecBeans != null && !summarySecBeans.isEmpty()) {
            for (ConfigInfoBean c : summarySecBeans) {
                if (c.getIsSelect() == 1) {
                    newFragment = new WebCommonFragment(104, c.getUrl());
                }
            }
            // Callers pass null, so this fallback applies whenever no entry is flagged.
            if (newFragment == null) {
                newFragment = new WebCommonFragment(104, summarySecBeans.get(0).getUrl());
            }
            changeView(secNavLinearLayout);
        } else {
            newFragment = new WebCommonFragment();
        }
        return newFragment;
    }
}
