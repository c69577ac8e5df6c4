/*
 * Drives the list of section titles on the customer-service screen. Each row shows a
 * ConfigInfoBean name. Tapping a row logs an analytics event, moves the single selection flag to
 * that row, redraws the list and puts a WebCommonFragment for the row's URL into the container
 * named child_fragment. setLimitedItemBeanArrayList supplies the list that binding and taps read,
 * and until it is called getItemCount reports zero rows.
 */
package com.sydelin.platform.support.cs.adapter;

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

public class CsSecNacRecyclerViewAdapter extends RecyclerView.Adapter<CsSecNacRecyclerViewAdapter.CsSecNavTextViewHolder>{

    private final EBaseActivity eBaseActivity;
    private final LayoutInflater mLayoutInflater;
    ArrayList<ConfigInfoBean> infoBeanArrayList;

    /**
     * Every tap begins its fragment transaction on this manager, so it must own the container
     * named child_fragment.
     */
    private FragmentManager manager;
    PlatGoogleAnalytics platGoogleAnalytics ;

    /**
     * The activity serves three purposes here: it builds the inflater, it backs the analytics
     * tracker, and it resolves the container id by name when a row is tapped.
     */
    public CsSecNacRecyclerViewAdapter(EBaseActivity activity, FragmentManager manager) {
        this.eBaseActivity = activity;
        mLayoutInflater = LayoutInflater.from(eBaseActivity);
        this.manager = manager;
        this.platGoogleAnalytics =  new PlatGoogleAnalytics(activity);

    }

    /** Stores the items and marks only the first one as selected. */
    public void setLimitedItemBeanArrayList(ArrayList<ConfigInfoBean> secTitleBeans) {

        // The loop clears every flag before the first item is set to 1.
        if (secTitleBeans != null && !secTitleBeans.isEmpty()){
            for (ConfigInfoBean infoBean : secTitleBeans){
                infoBean.setIsSelect(0);
            }
            secTitleBeans.get(0).setIsSelect(1);
        }
        // Only the reference is stored, not a copy, so the selection flags changed on later taps
        // also change the caller's beans.
        infoBeanArrayList = secTitleBeans;
    }

    /**
     * The click listener is set once per holder and reads getLayoutPosition at tap time, so a
     * recycled holder acts on whichever row it shows at that moment.
     */
    public class CsSecNavTextViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        View itemParentView;
        public CsSecNavTextViewHolder(View itemView) {
            super(itemView);
            itemParentView = itemView;
            mTextView = (TextView)itemView.findViewById(R.id.eee_text_line_id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
                	Log.d("plat", "getLayoutPosition:" + getLayoutPosition());
                    platGoogleAnalytics.googleTrackerEvent_COMMON_PROBLEM(infoBeanArrayList.get(getLayoutPosition()).getName());
            		if (infoBeanArrayList != null){
            			// Every flag is cleared before the tapped one is set, so exactly one row
            			// holds 1. For example, tapping row 2 of four rows gives 0,0,1,0.
            			// notifyDataSetChanged then rebinds every row so the selected look follows
            			// the flag.
            			for (ConfigInfoBean bean : infoBeanArrayList){
            				bean.setIsSelect(0);
            			}
            			infoBeanArrayList.get(getLayoutPosition()).setIsSelect(1);
            			notifyDataSetChanged();
            		}

                    Fragment newFragment ;
            		if ( infoBeanArrayList != null) {
                        newFragment = new WebCommonFragment(
                                102, infoBeanArrayList.get(getLayoutPosition()).getUrl());
                    }else{
                        newFragment = new WebCommonFragment();
                    }
                    // replace removes whatever fragment sits in the child_fragment container and
                    // adds the new one under the tag "stack". The container id is looked up by
                    // name at runtime.
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(EfunResourceUtil.
                            findViewIdByName(eBaseActivity,"child_fragment"), newFragment, "stack");
                    ft.commit();

                }
            });
        }
    }

    @Override
	public CsSecNavTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	Log.d("efun", "onCreateViewHolder");
        // The row is inflated against the parent so it gets the parent's layout params, but it is
        // not attached, because RecyclerView attaches it itself.
        return new CsSecNavTextViewHolder(mLayoutInflater.inflate(R.layout.eee_text_line, parent, false));
    }

    @Override
	public void onBindViewHolder(CsSecNavTextViewHolder holder, int position) {
        holder.mTextView.setText(infoBeanArrayList.get(position).getName());
        if (infoBeanArrayList != null){
	        // A flag of 1 maps to selected, and any other value maps to not selected. Both
	        // branches are needed because a recycled view still carries the state of its previous
	        // row.
	        if (infoBeanArrayList.get(position).getIsSelect()==1 ){
	        	holder.itemParentView.setSelected(true);
	        }else{
	        	holder.itemParentView.setSelected(false);
	        }
        	Log.d("efun", "onBindViewHolder position:" + position);
        }

    }

    @Override
    public int getItemCount() {
    	Log.d("efun", "getItemCount");
        // A list that was never set, or was set to null, yields zero rows.
        return infoBeanArrayList == null?0: infoBeanArrayList.size();
    }
}
