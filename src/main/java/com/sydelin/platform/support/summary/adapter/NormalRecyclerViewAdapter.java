/*
 * Shows a list of LimitedItemBean entries as navigation rows and marks one of them as selected.
 * The caller supplies the list through setLimitedItemBeanArrayList, which moves the selection to
 * the first row. onBindViewHolder then turns each bean's isSelect flag into the row view's
 * selected state. A tap on a row passes its layout position and view to the registered
 * ItemOnClickListener and then redraws every row. The adapter does not change isSelect when a row
 * is tapped, so the highlight moves only if the listener or other code updates the flags.
 */
package com.sydelin.platform.support.summary.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.R;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.summary.bean.LimitedItemBean;

import java.util.ArrayList;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalTextViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final EBaseActivity eBaseActivity;
    /**
     * Backing list, stored by reference rather than copied; a null list gives zero rows in
     * getItemCount.
     */
    ArrayList<LimitedItemBean> limitedItemBeanArrayList;
    private FragmentManager manager;
    //点击监听
    EBaseActivity.ItemOnClickListener itemOnClickListener;
    private LinearLayout secNavViewLayout;

    /**
     * The click handler reads this field at tap time, so a replacement listener takes effect on
     * the next tap.
     */
    public void setItemOnClickListener(EBaseActivity.ItemOnClickListener itemOnClickListener){
        this.itemOnClickListener = itemOnClickListener;
    }

    public NormalRecyclerViewAdapter(EBaseActivity activity, FragmentManager fragmentManager) {
        eBaseActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        this.manager = fragmentManager;
    }

    /**
     * Mutates the given beans: every isSelect is set to 0 and then the first is set to 1, so three
     * beans end up as 1,0,0 whatever they held before. A null or empty list is stored unchanged.
     * No notify call is made here, so the caller must request a redraw.
     */
    public void setLimitedItemBeanArrayList(ArrayList<LimitedItemBean> limitedItemBeanArrayList) {
        if(limitedItemBeanArrayList!=null&&!limitedItemBeanArrayList.isEmpty()){
            //将之前选中的条目取消选中
            for(LimitedItemBean infoBean : limitedItemBeanArrayList){
                infoBean.setIsSelect(0);
            }
            //选中第一条
            limitedItemBeanArrayList.get(0).setIsSelect(1);
        }
        this.limitedItemBeanArrayList = limitedItemBeanArrayList;
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("efun","onCreateViewHolder");
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are built from it.
        return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.efun_pd_summary_nav_item,parent,false));
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, int position) {
        holder.mTextView.setText(limitedItemBeanArrayList.get(position).getActivityName());
        //由于条目是可变的设置状态，所以会根据状态=1的选中，
        //选中之后需要更新ui，设置文字的模式。
        if(limitedItemBeanArrayList!=null){
            // Only the value 1 counts as selected. Both branches are needed because a recycled row
            // view keeps the selected state from its previous binding.
            if(limitedItemBeanArrayList.get(position).getIsSelect()==1){
                holder.itemParentView.setSelected(true);
            }else{
                holder.itemParentView.setSelected(false);
            }
            Log.d("efun","onBindViewHolder position:"+position);
        }
    }

    @Override
    public int getItemCount() {
        Log.d("efun","getItemCount");
        return limitedItemBeanArrayList == null ? 0 : limitedItemBeanArrayList.size();
    }

    /**
     * ViewHolder 的初始化内容
     */
    public class NormalTextViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        View itemParentView;
        public NormalTextViewHolder(View itemView) {
            super(itemView);
            itemParentView = itemView;
            mTextView = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(eBaseActivity, "summary_nav_title"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("plat", "getLayoutPosition:" + NormalTextViewHolder.this.getLayoutPosition());
                    if(itemOnClickListener != null) {
                        // getLayoutPosition is the row's position in the current layout; the
                        // listener receives the row view itself, not the holder.
                        itemOnClickListener.itemOnClick(getLayoutPosition(), itemView);
                    }
                    // Rebinds every row so that isSelect changes made by the listener become
                    // visible; this runs even when no listener is set.
                    notifyDataSetChanged();

                }
            });


        }

    }

    public void setSecNavRecyclerView(LinearLayout secNavViewLayout) {
        this.secNavViewLayout = secNavViewLayout;
    }



}
