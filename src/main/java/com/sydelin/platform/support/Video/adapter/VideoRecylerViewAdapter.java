/*
 * Lists ConfigInfoBean entries as single text lines and keeps one of them marked as selected
 * through each bean's isSelect flag, which is 1 for selected and 0 otherwise. setInfoBeanArrayList
 * marks the first entry, and a tap moves the mark to the tapped row and tells the registered
 * listener. Binding turns the flag into the row view's selected state.
 */
package com.sydelin.platform.support.Video.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.platform.R;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.callback.RecylerViewItemClickListener;

import java.util.ArrayList;

public class VideoRecylerViewAdapter extends RecyclerView.Adapter<VideoRecylerViewAdapter.VideoRecylerViewHolder> {
    private final EBaseActivity eBaseActivity;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<ConfigInfoBean> infoBeanArrayList;
    private RecylerViewItemClickListener recylerViewItemClickListener;
    private FragmentManager manager;

    public VideoRecylerViewAdapter(EBaseActivity context, FragmentManager fragmentManager) {
        this.eBaseActivity = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.manager = fragmentManager;
    }

    @Override
    public VideoRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoRecylerViewHolder(mLayoutInflater.inflate(R.layout
                .eee_text_line_video, parent, false));
    }

    /**
     * Resets every flag, then selects the first entry, so a list of three ends as 1, 0, 0. The
     * caller's list itself is stored and its beans are changed in place. A null list is stored as
     * is and gives an item count of zero.
     */
    public void setInfoBeanArrayList(ArrayList<ConfigInfoBean> infoBeanArrayList) {
        if (infoBeanArrayList != null) {
            for (ConfigInfoBean infoBean : infoBeanArrayList)
                infoBean.setIsSelect(0);
            if (!infoBeanArrayList.isEmpty())
                infoBeanArrayList.get(0).setIsSelect(1);
        }
        this.infoBeanArrayList = infoBeanArrayList;
    }

    @Override
    public void onBindViewHolder(VideoRecylerViewHolder holder, int position) {
        holder.mTextView.setText(infoBeanArrayList.get(position).getName());
        // Both branches are needed because holders are reused: without the else, a recycled row
        // could keep the selected look of an earlier item.
        if (infoBeanArrayList.get(position).getIsSelect() == 1) holder.itemParentView.setSelected(true);
        else holder.itemParentView.setSelected(false);
    }

    @Override
    public int getItemCount() {
        return infoBeanArrayList == null ? 0 : infoBeanArrayList.size();
    }


    public void setRecylerViewItemClickListener(RecylerViewItemClickListener recylerViewItemClickListener) {
        this.recylerViewItemClickListener = recylerViewItemClickListener;
    }

    public class VideoRecylerViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        View itemParentView;

        public VideoRecylerViewHolder(View itemView) {
            super(itemView);
            itemParentView = itemView;

            mTextView = (TextView) itemView.findViewById(R.id.eee_video_text_line_id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewClick) {
                    // Clears all flags before marking the tapped row, then redraws the whole list
                    // so the previously selected row loses its highlight.
                    if (infoBeanArrayList != null) {
                        for (ConfigInfoBean infoBean : infoBeanArrayList)
                            infoBean.setIsSelect(0);
                        infoBeanArrayList.get(getLayoutPosition()).setIsSelect(1);
                        recylerViewItemClickListener.onItemClick(VideoRecylerViewAdapter.this, getLayoutPosition(
                        ), itemView);
                    }
                    VideoRecylerViewAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
