/*
 * Base for the video list screens: it inflates a swipe-to-refresh recycler, wires it to an adapter
 * handed in from outside, and leaves the actual data requests to subclasses through three hooks.
 * Pull-to-refresh calls onRecylerRefresh, reaching the end of the list calls onLoadMoreData, and
 * onFragmentCreateView runs once the list is wired so a subclass can start its first load.
 * Subclasses report results through onRequestCallBack and then call refreshFinish, loadMoreFinish
 * or noMoreLoad to update the loading indicators.
 */
package com.sydelin.platform.support.Video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.R;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.EEEBaseAdapter;
import com.sydelin.platform.support.Video.adapter.SpaceItemDecoration;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.utils.ToastUtils;
import com.sydelin.platform.support.widget.EEESwipeRefreshLayout;
import com.sydelin.platform.utils.L;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public abstract class VideoBaseFragment extends Fragment {
    protected EEESwipeRefreshLayout eeeSwipeRefreshLayout;
    protected EEEBaseAdapter recylerViewAdapter;

    /**
     * Ordering index set from outside; defaults to 0.
     */
    private int orderPosition = 0;

    public int getOrderPosition() {
        return orderPosition;
    }

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.d("onCreateView");
        LinearLayout rootLinearLayout = (LinearLayout) inflater.inflate(R.layout.eee_swiperefresh_recycler, container
                , false);
        eeeSwipeRefreshLayout = (EEESwipeRefreshLayout) rootLinearLayout.findViewById(R.id
                .eee_swipelayout_recycler_view_id);
        // The host activity must be an EBaseActivity or this cast fails. The title is only set
        // when that activity has a title view.
        if (((EBaseActivity) getActivity()).plat_titleLayout != null)
            ((EBaseActivity) getActivity()).plat_titleLayout.setText(initTitleName());

        return rootLinearLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("onViewCreated" + getTag());
        // Nothing is wired, and no subclass hook runs, unless setRecylerViewAdapter was called
        // before the view was created and the layout contains the refresh view.
        if (recylerViewAdapter != null && eeeSwipeRefreshLayout != null) {
            // Items are laid out two per row.
            eeeSwipeRefreshLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));
            eeeSwipeRefreshLayout.setSwipeEnable(true);
            eeeSwipeRefreshLayout.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
                @Override
                public void onLoadMoreItems() {
                    onLoadMoreData(VideoBaseFragment.this, eeeSwipeRefreshLayout, recylerViewAdapter);
                }
            });
            eeeSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRecylerRefresh(VideoBaseFragment.this, eeeSwipeRefreshLayout, recylerViewAdapter);
                }
            });
            eeeSwipeRefreshLayout.addItemDecoration(new SpaceItemDecoration(30, 55));
            eeeSwipeRefreshLayout.setAdapter(recylerViewAdapter);
            eeeSwipeRefreshLayout.onFinishLoading(true, false);
            recylerViewAdapter.notifyDataSetChanged();
            L.d("setAdapter");
            // Called last, after the adapter is attached and paging is enabled, so the response to
            // a subclass's first request already has a list to fill.
            onFragmentCreateView(VideoBaseFragment.this, eeeSwipeRefreshLayout, recylerViewAdapter);
        }
    }

    /**
     * 回调函数之后，需要刷新数据
     *
     * @param videoInfoBeens
     */
    public abstract void onRequestCallBack(String result, ArrayList<VideoInfoBean> videoInfoBeens);

    public void setRecylerViewAdapter(EEEBaseAdapter mRecylerViewAdapter) {
        this.recylerViewAdapter = mRecylerViewAdapter;
    }

    protected abstract void onLoadMoreData(VideoBaseFragment videoBaseFragment, EEESwipeRefreshLayout
            eeeSwipeRefreshLayout, EEEBaseAdapter recylerViewAdapter);

    protected abstract void onRecylerRefresh(VideoBaseFragment videoBaseFragment, EEESwipeRefreshLayout
            eeeSwipeRefreshLayout, EEEBaseAdapter recylerViewAdapter);

    protected abstract void onFragmentCreateView(VideoBaseFragment videoBaseFragment, EEESwipeRefreshLayout
            eeeSwipeRefreshLayout, EEEBaseAdapter recylerViewAdapter);

    /**
     * Redraws the list, stops the refresh spinner and re-enables paging. It does nothing if the
     * view or the adapter is missing.
     */
    public void refreshFinish() {
        if (recylerViewAdapter != null && eeeSwipeRefreshLayout != null) {
            recylerViewAdapter.notifyDataSetChanged();
            eeeSwipeRefreshLayout.setOnRefreshComplete();
            eeeSwipeRefreshLayout.onFinishLoading(true, false);
        }
    }

    public void loadMoreFinish() {
        if (recylerViewAdapter != null && eeeSwipeRefreshLayout != null) {
            recylerViewAdapter.notifyDataSetChanged();
            eeeSwipeRefreshLayout.onFinishLoading(true, false);
        }
    }


    /**
     * Passes false where the other finishers pass true as the first onFinishLoading flag, marking
     * the list as having no more items to load, and shows a short notice.
     */
    public void noMoreLoad() {
        if (eeeSwipeRefreshLayout != null) {
            ToastUtils.toast(getContext(), "no data any more");
            eeeSwipeRefreshLayout.onFinishLoading(false, false);
        }
    }

    /**
     * Looks the title string up by resource name. Subclasses may override it to show a different
     * title.
     */
    public String initTitleName() {
        return EfunResourceUtil.findStringByName(getActivity(), "web_title_video");
    }
}
