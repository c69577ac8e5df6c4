/*
 * Shows a list of ConfigInfoBean entries as second-level navigation rows and loads the page for
 * the row that is tapped. setLimitedItemBeanArrayList moves the selection to the first row, and
 * onBindViewHolder turns each bean's isSelect flag into the row's selected state. A tap first
 * sends the row name to the analytics tracker and moves the single selected flag to the tapped
 * row. It then redraws the list and puts a WebCommonFragment for that row's URL into the container
 * named child_fragment. The swap uses the FragmentManager given at construction.
 */
package com.sydelin.platform.support.summary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.R;
import com.sydelin.platform.analytics.PlatGoogleAnalytics;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.common.WebCommonFragment;

import java.util.ArrayList;

public class SecNacRecyclerViewAdapter extends RecyclerView.Adapter<SecNacRecyclerViewAdapter.SecNavTextViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final EBaseActivity eBaseActivity;
    /**
     * Backing list, which row taps also mutate; a null list gives zero rows.
     */
    ArrayList<ConfigInfoBean> infoBeanArrayList;
    private FragmentManager manager;
    /**
     * Created once per adapter from the activity and used on every tap.
     */
    PlatGoogleAnalytics platGoogleAnalytics;//google分析


    public SecNacRecyclerViewAdapter(EBaseActivity activity, FragmentManager fragmentManager) {
        eBaseActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        this.manager = fragmentManager;

        platGoogleAnalytics =new PlatGoogleAnalytics(activity);


    }

    /**
     * Sets every bean's isSelect to 0 and then the first to 1, so three beans become 1,0,0. A null
     * or empty list is stored unchanged. No redraw is requested here.
     */
    public void setLimitedItemBeanArrayList(ArrayList<ConfigInfoBean> secTitleBeans) {//由于条目是可变的设置状态，所以会根据状态=1的选中
        if(secTitleBeans!=null&&!secTitleBeans.isEmpty()){
            //将之前选中的条目取消选中
            for(ConfigInfoBean infoBean : secTitleBeans){
                infoBean.setIsSelect(0);
            }
            //选中第一条
            secTitleBeans.get(0).setIsSelect(1);
        }
        this.infoBeanArrayList = secTitleBeans;
    }

    @Override
    public SecNavTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("efun","onCreateViewHolder");
        return new SecNavTextViewHolder(mLayoutInflater.inflate(R.layout.eee_text_line,parent,false));
    }

    @Override
    public void onBindViewHolder(SecNavTextViewHolder holder, int position) {
        holder.mTextView.setText(infoBeanArrayList.get(position).getName());
        //由于条目是可变的设置状态，所以会根据状态=1的选中，
        if(infoBeanArrayList!=null){
            // A recycled row keeps its old selected state, so the false branch is needed as much
            // as the true one.
            if(infoBeanArrayList.get(position).getIsSelect()==1){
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
        return infoBeanArrayList == null ? 0 : infoBeanArrayList.size();
    }

    /**
     * ViewHolder 的初始化内容
     */
    public class SecNavTextViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        View itemParentView;
        public SecNavTextViewHolder(View itemView) {
            super(itemView);
            itemParentView = itemView;
            mTextView = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(eBaseActivity, "eee_text_line_id"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("plat", "getLayoutPosition:" + getLayoutPosition());
                    // The tracker event is sent before the selection changes, using the name of
                    // the row at the current layout position.
                    platGoogleAnalytics.googleTrackerEvent_SUMMARY(infoBeanArrayList.get(getLayoutPosition()).getName());




                    if(infoBeanArrayList!=null){
                        // Clearing all flags and then setting the tapped one leaves exactly one
                        // selected row; tapping position 2 when the flags are 1,0,0 gives 0,0,1.
                        for(ConfigInfoBean infoBean : infoBeanArrayList){
                            infoBean.setIsSelect(0);
                        }
                        infoBeanArrayList.get(getLayoutPosition()).setIsSelect(1);
                        notifyDataSetChanged();
                    }

                    Fragment newFragment;

                    if (infoBeanArrayList != null) {
                        // The row's URL goes to the new fragment together with the fixed code 104,
                        // passed through unchanged.
                        newFragment = new WebCommonFragment(104, infoBeanArrayList.get(getLayoutPosition()).getUrl());

                    } else {
                        newFragment = new WebCommonFragment();
                    }
                    // replace removes whatever fragment is currently in child_fragment. Every page
                    // reuses the tag "stack", and the transaction is not added to the back stack,
                    // so pressing Back does not return to the previous page.
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(EfunResourceUtil.findViewIdByName(eBaseActivity, "child_fragment"), newFragment, "stack");
                    ft.commit();
                }
            });
        }

    }

}
