/*
 * Backs a RecyclerView of text lines, one per ConfigInfoBean, and marks the chosen line through
 * each bean's isSelect flag. setItemData stores the list and selects the first entry. Binding
 * copies the name and sets the row's selected state from the flag. A tap rewrites the flags so
 * only the tapped position is 1, redraws every row, then reports the position to the optional
 * listener. The list is kept by reference, so the flags change on the caller's own beans.
 */
package com.sydelin.platform.support.person.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.platform.R;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;

import java.util.ArrayList;

/**
 * The personal centre's second nav (the shop's or the system messages' pages): one line per page,
 * the first selected at the start. A tap selects its page (isSelect 1, the others 0), then tells
 * the item listener.
 */
public class SecRecyclerViewAdapter extends RecyclerView.Adapter<SecRecyclerViewAdapter.LineHolder> {

    private final LayoutInflater inflater;
    /**
     * Null until setItemData is called; getItemCount then reports 0, so no row binds against it.
     */
    private ArrayList<ConfigInfoBean> items;
    private EBaseActivity.ItemOnClickListener itemOnClickListener;

    public SecRecyclerViewAdapter(EBaseActivity activity, FragmentManager manager) {
        inflater = LayoutInflater.from(activity);
    }

    public void setItemData(ArrayList<ConfigInfoBean> items) {
        this.items = items;
        if (items != null && !items.isEmpty()) {
            select(0);
        }
    }

    public void setItemOnClickListener(EBaseActivity.ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    /**
     * Sets isSelect to 1 at position and 0 everywhere else. For example, position 2 of four items
     * gives 0,0,1,0; a position past the end leaves every flag at 0.
     */
    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIsSelect(i == position ? 1 : 0);
        }
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(inflater.inflate(R.layout.eee_text_line, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        holder.text.setText(items.get(position).getName());
        // Reapplied on every bind so a recycled holder does not keep the selected state of the row
        // it showed before.
        holder.itemView.setSelected(items.get(position).getIsSelect() == 1);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(final View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.eee_text_line_id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(getLayoutPosition());
                    // Redraws the whole list because the row that was selected before, wherever it
                    // is, must lose its selected state.
                    notifyDataSetChanged();
                    if (itemOnClickListener != null) {
                        itemOnClickListener.itemOnClick(getLayoutPosition(), itemView);
                    }
                }
            });
        }
    }
}
