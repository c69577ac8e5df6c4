/*
 * Shows video entries as grid cells, each with a title and a cover image, on top of the shared
 * EEEBaseAdapter, which holds the data list and the item-click listener. The base adapter asks for
 * holders through getItemViewHolder and for binding through onEEEBindViewHolder. Each holder finds
 * its views by resource name and reports taps on the play button back through the base adapter's
 * listener.
 */
package com.sydelin.platform.support.Video.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.R;
import com.sydelin.platform.image.ImageManager;
import com.sydelin.platform.support.EEEBaseAdapter;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;

public class HotVideoAdapter extends EEEBaseAdapter {

    /**
     * Kept so the inner holder can inflate its layout and resolve view ids by name from this
     * activity.
     */
    Activity activity;

    public HotVideoAdapter(Activity context, Fragment fragment) {
        super(context, fragment);
        activity = context;
    }

    @Override
    public ItemViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new HotVideoAdapterHolder(activity.getLayoutInflater().inflate(R.layout.eee_grid_item, null));
    }

    @Override
    public void onEEEBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items in the base list are cast to VideoInfoBean, so only that type may be stored in it.
        // A failed image load is caught and printed, and the title set just before stays in place.
        VideoInfoBean videoInfoBean = (VideoInfoBean) getDataList().get(position);
        ((HotVideoAdapterHolder) holder).titleTextView.setText(videoInfoBean.getVideoTitle());
        try {
            ImageManager.displayImage(videoInfoBean.getVideoImagePath(), ((HotVideoAdapterHolder) holder).bgImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class HotVideoAdapterHolder extends ItemViewHolder {
        public TextView titleTextView;
        public ImageView bgImageView;
        public ImageView playImageView;

        public HotVideoAdapterHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(activity,
                    "efun_eee_video_title"));
            bgImageView = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(activity,
                    "efun_eee_video_image"));
            playImageView = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(activity,
                    "efun_eee_video_button_play"));
            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the play button reacts to taps, and nothing happens if no listener was
                    // set. getLayoutPosition gives the row's current place in the list.
                    if (getRecylerViewItemClickListener() != null)
                        getRecylerViewItemClickListener().onItemClick(HotVideoAdapter.this, getLayoutPosition()
                                , playImageView);
                }
            });
        }
    }
}
