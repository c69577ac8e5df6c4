/*
 * Gives RecyclerView adapters a shared frame: onCreateViewHolder and onBindViewHolder just forward
 * to the two abstract methods, and the row count comes from a raw list set from outside. The click
 * listener is only stored here and never called by this class, so each subclass has to fire it
 * from its own bindings.
 */
package com.sydelin.platform.support;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.platform.support.callback.RecylerViewItemClickListener;

import java.util.ArrayList;

/**
 * Base of the platform's list adapters: a data list (no rows while it is null), the item click
 * listener subclasses report to, and the view holders made by getItemViewHolder.
 */
public abstract class EEEBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Activity activity;
    protected final Fragment fragment;
    private ArrayList dataList;
    private RecylerViewItemClickListener recylerViewItemClickListener;

    public EEEBaseAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public abstract ItemViewHolder getItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onEEEBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onEEEBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached to its list before any data
        // arrives.
        return dataList == null ? 0 : dataList.size();
    }

    public ArrayList getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList dataList) {
        // Only the reference is replaced and the adapter is not notified, so the caller has to
        // call notifyDataSetChanged or a similar method for the rows to change.
        this.dataList = dataList;
    }

    public RecylerViewItemClickListener getRecylerViewItemClickListener() {
        return recylerViewItemClickListener;
    }

    public void setRecylerViewItemClickListener(RecylerViewItemClickListener listener) {
        this.recylerViewItemClickListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
