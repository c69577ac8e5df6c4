/*
 * Base for pages that list gifts. create builds an ArrayAdapter whose rows are inflated from
 * rowLayout() and filled by the subclass's bind, attaches it to the ListView named listId(), then
 * calls load. load sends a gift list request of type listType() with the saved user's token. When
 * the matching answer's code is "1000", the adapter's contents are replaced by its results.
 * Subclasses supply the ids, layout, type and binding, and can call load again to refresh.
 */
package com.sydelin.platform.support.person.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydelin.platform.base.BaseFragment;
import com.sydelin.platform.bean.ListBean;
import com.sydelin.platform.http.request.GiftListRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.person.bean.GiftBean;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.tools.EfunResourceUtil;

/** A personal-centre page listing gifts from the server (request listType()), one row each. */
public abstract class GiftListFragment extends BaseFragment {

    private ArrayAdapter<GiftBean> adapter;

    protected abstract String listId();

    protected abstract int listType();

    protected abstract String rowLayout();

    protected abstract void bind(View row, GiftBean gift);

    @Override
    protected void create(View rootView, Bundle savedInstanceState) {
        // Resource id 0 is passed because getView inflates every row itself.
        adapter = new ArrayAdapter<GiftBean>(getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, so bind must set every view it uses or stale
                // values stay visible.
                View row = convertView != null ? convertView : LayoutInflater.from(getContext())
                        .inflate(EfunResourceUtil.findLayoutIdByName(getContext(), rowLayout()), parent, false);
                bind(row, getItem(position));
                return row;
            }
        };
        ((ListView) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), listId()))).setAdapter(adapter);
        load();
    }

    protected void load() {
        // Assumes a logged-in user: a null getUser() throws here.
        GiftListRequest request = new GiftListRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken());
        request.setReqType(listType());
        requestData(request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestType, BaseResponse<?> response) {
        super.onSuccess(requestType, response);
        // Answers of any other type are left to subclasses, which call this method first.
        if (requestType == listType()) {
            ListBean<GiftBean> answer = (ListBean<GiftBean>) response.getData();
            if ("1000".equals(answer.getCode())) {
                // Clearing before addAll makes a reload replace the rows instead of duplicating
                // them.
                adapter.clear();
                adapter.addAll(answer.getResults());
            }
        }
    }
}
