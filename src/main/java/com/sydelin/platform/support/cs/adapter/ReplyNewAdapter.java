/*
 * Backs a list of customer-service replies. Each row shows a reply's question title and its
 * modified time, formatted by TimeFormatUtil. A tap opens a CsReplyDetailFragment that carries
 * that reply. Data only grows through appendDatas, since nothing here removes items. The Context
 * passed in must be a csFragmentActivity, because a tap casts it to that type to add the detail
 * fragment.
 */
package com.sydelin.platform.support.cs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.AndroidScape;
import com.sydelin.platform.support.cs.bean.CsReplyItemBean;
import com.sydelin.platform.support.cs.csFragmentActivity;
import com.sydelin.platform.support.cs.fragment.CsReplyDetailFragment;
import com.sydelin.platform.utils.TimeFormatUtil;

import java.util.ArrayList;

public class ReplyNewAdapter extends BaseAdapter{
    /**
     * The adapter owns this list, and it starts empty, so getCount is 0 before the first append.
     */
    private ArrayList<CsReplyItemBean> csReplys = new ArrayList<CsReplyItemBean>();
    private Context context;
    public ReplyNewAdapter(Context context) {
        this.context = context;
    }
    /**
     * Null input is ignored and triggers no redraw. Any other input is added at the end without
     * filtering duplicates, so 10 rows plus 5 gives 15.
     */
    public void appendDatas(ArrayList<CsReplyItemBean> datas){
        if (datas != null) {
            csReplys.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws the rows from the current list without changing the list.
     */
    public void refresh(){
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return csReplys.size();
    }

    @Override
    public Object getItem(int position) {
        return csReplys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new view is inflated only when there is nothing to recycle. Its two TextViews are
        // cached in the tag so that reused views skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    EfunResourceUtil.findLayoutIdByName(context, "efun_pd_cs_reply_new_item"), null);
            viewHolder.csReplyContent = (TextView) convertView
                    .findViewById(AndroidScape.E_id.cs_reply_content);
            viewHolder.csReplyTime = (TextView) convertView
                    .findViewById(AndroidScape.E_id.cs_reply_time);
           convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind because it captures the final position, so a
        // recycled view opens the reply it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReplydetail(position);
            }
        });
        CsReplyItemBean csReply = csReplys.get(position);

        viewHolder.csReplyContent
                .setText(csReply.getQuestionsTitle());
        viewHolder.csReplyTime.setText(TimeFormatUtil.StringFormatDate2(csReply.getModifiedTime()));
        return convertView;
    }

    /**
     * Puts the reply into the bundle as a Serializable under KEY_COLLECTION, where the detail
     * fragment can read it. The fragment is added under the tag "reply_detail".
     */
    private void openReplydetail(int position) {
        CsReplyDetailFragment mCsReplyDetailsFragment = new CsReplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COLLECTION", csReplys.get(position));
        mCsReplyDetailsFragment.setArguments(bundle);
        ((csFragmentActivity) context).addFragment(mCsReplyDetailsFragment, "reply_detail");

    }

    public static class ViewHolder {
        private TextView csReplyContent, csReplyTime;
    }
}
