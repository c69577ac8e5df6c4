/*
 * Fills the base screen: a FrameLayout added to the body holds one HotVideoFragment at a time, and
 * the nav holds a list of the video categories from ProcessDatasUtils. Choosing a category builds
 * a fresh fragment and adapter and replaces the previous ones; so does opening the screen with at
 * least one category. Tapping a video sets result 201 with its URL and finishes. Video pages
 * delivered to onRequestCallBack go to whichever fragment show made last.
 */
package com.sydelin.platform.support.Video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sydelin.platform.R;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.Video.adapter.HotVideoAdapter;
import com.sydelin.platform.support.Video.adapter.VideoRecylerViewAdapter;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.Video.fragment.HotVideoFragment;
import com.sydelin.platform.support.callback.RecylerViewItemClickListener;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.ArrayList;

/**
 * The video screen (the float button's video item starts it for a result): the video categories of
 * the platform configuration in the nav, the chosen one's videos in a grid. Tapping a video's play
 * button ends the screen with result 201 and the video's URL in EEE_VIDEO_PLAY_URL_EXTRA. Pages of
 * videos come back here (onRequestCallBack) and go on to the grid.
 */
public class VideoInfoActivity extends EBaseActivity {

    /**
     * The fragment made by the latest show call, and the only one onRequestCallBack forwards to.
     */
    private HotVideoFragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container takes the child_fragment id so that the transaction in show can find it by
        // that same id.
        container.setId(EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        bodyLayout.addView(container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // This list may be null or empty; then no category is shown at start (checked below).
        final ArrayList<ConfigInfoBean> categories = ProcessDatasUtils.getVideoFunctions();
        LinearLayout nav = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.eee_nav_recycler, null);
        RecyclerView list = (RecyclerView) nav.findViewById(R.id.eee_nav_recycler_view_id);
        setRecyclerOrientation(list);
        VideoRecylerViewAdapter adapter = new VideoRecylerViewAdapter(this, getSupportFragmentManager());
        adapter.setInfoBeanArrayList(categories);
        adapter.setRecylerViewItemClickListener(new RecylerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, View view) {
                // position indexes the same categories list that was handed to the adapter.
                show(categories.get(position));
            }
        });
        list.setAdapter(adapter);
        navLayout.addView(nav, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (categories != null && !categories.isEmpty()) {
            show(categories.get(0));
        }
    }

    private void show(ConfigInfoBean category) {
        current = new HotVideoFragment();
        HotVideoAdapter videos = new HotVideoAdapter(this, current);
        videos.setRecylerViewItemClickListener(new RecylerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, View view) {
                VideoInfoBean video = (VideoInfoBean) ((HotVideoAdapter) adapter).getDataList().get(position);
                // The URL travels back in the result instead of being played here.
                setResult(201, new Intent().putExtra("EEE_VIDEO_PLAY_URL_EXTRA", video.getVideoUrl()));
                finish();
            }
        });
        current.setRecylerViewAdapter(videos);
        current.setConfigInfoBean(category);
        // replace drops the previous category's fragment, and commit runs the change later, not at
        // once.
        getSupportFragmentManager().beginTransaction()
                .replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), current, "video").commit();
    }

    @Override
    public void onRequestCallBack(String result, ArrayList<VideoInfoBean> videos) {
        // current is null until the first category is shown, and a page arriving before then is
        // dropped.
        if (current != null) {
            current.onRequestCallBack(result, videos);
        }
    }
}
