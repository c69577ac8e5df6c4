/*
 * Loads a paged list of videos from the URL of a ConfigInfoBean and feeds them into the adapter
 * supplied through VideoBaseFragment. One VideoRequestBean holds the request URL and paging state
 * across calls: refresh resets its page to 0 and load-more reuses it. onRequestCallBack checks
 * whether the page is 0 to choose between replacing and appending the list. setConfigInfoBean has
 * to be called before the view is created, since the first request is only sent from
 * onFragmentCreateView when a config is present.
 */
package com.sydelin.platform.support.Video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priraren.request.EEEReuqestDao;
import com.priraren.request.VideoRequestBean;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.EEEBaseAdapter;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.widget.EEESwipeRefreshLayout;
import com.sydelin.platform.utils.L;

import java.util.ArrayList;

public class HotVideoFragment extends VideoBaseFragment {
    VideoRequestBean hotVideoRequestBean = new VideoRequestBean();
    EEEReuqestDao eeeReuqestDao = new EEEReuqestDao();
    private ConfigInfoBean configInfoBean;

    @Override
    protected void onRecylerRefresh(VideoBaseFragment videoBaseFragment, EEESwipeRefreshLayout
            eeeSwipeRefreshLayout, EEEBaseAdapter recylerViewAdapter) {
        L.d("OnRefresh");
        // Page 0 makes the next response replace the list instead of being appended to it.
        hotVideoRequestBean.setCurrentPage(0);
        eeeReuqestDao.requestVideoTypeData((EBaseActivity) getActivity(), hotVideoRequestBean);

    }

    @Override
    protected void onLoadMoreData(VideoBaseFragment videoBaseFragment, EEESwipeRefreshLayout
            eeeSwipeRefreshLayout, EEEBaseAdapter recylerViewAdapter) {
        L.d("OnLoadMoreData");
        eeeReuqestDao.requestVideoTypeData((EBaseActivity) getActivity(), hotVideoRequestBean);
    }

    @Override
    public void onRequestCallBack(String result, ArrayList<VideoInfoBean> videoInfoBeens) {
        L.d("fragment onRequestCallBack");
        refreshFinish();
        // At page 0, a non-empty result replaces the data and an empty one leaves the old list
        // untouched. At any other page, items are appended, or set if the adapter has no list yet,
        // and an empty result ends paging through noMoreLoad. For example, a refresh returning 12
        // items replaces the list and passes 12 to increasePage.
        if (hotVideoRequestBean.getCurrentPage() == 0) {
            if (videoInfoBeens != null && !videoInfoBeens.isEmpty()) {
                hotVideoRequestBean.increasePage(videoInfoBeens.size());
                recylerViewAdapter.setDataList(videoInfoBeens);
            }
        } else {
            if (videoInfoBeens != null && !videoInfoBeens.isEmpty()) {
                hotVideoRequestBean.increasePage(videoInfoBeens.size());
                if (recylerViewAdapter.getDataList() != null) {
                    for (VideoInfoBean videoInfoBean : videoInfoBeens)
                        recylerViewAdapter.getDataList().add(videoInfoBean);
                } else recylerViewAdapter.setDataList(videoInfoBeens);
                loadMoreFinish();
            } else {
                noMoreLoad();
            }
        }
        recylerViewAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void onFragmentCreateView(VideoBaseFragment videoBaseFragment, EEESwipeRefreshLayout
            eeeSwipeRefreshLayout, EEEBaseAdapter recylerViewAdapter) {
        // Without a config, no request is made and the list stays as the adapter already holds it.
        if (configInfoBean != null) {
            hotVideoRequestBean.setRequestUrl(configInfoBean.getUrl());
            eeeReuqestDao.requestVideoTypeData((EBaseActivity) getActivity(), hotVideoRequestBean);
        }
    }

    public ConfigInfoBean getConfigInfoBean() {
        return configInfoBean;
    }

    public void setConfigInfoBean(ConfigInfoBean configInfoBean) {
        this.configInfoBean = configInfoBean;
    }
}
