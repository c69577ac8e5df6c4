/*
 * Lists the player's customer-service questions of one reply type in a ListView. create builds the
 * adapter, attaches it, then sends a list request of type 66 with the saved user's token and
 * replyType(). When the answer's code is "1000", its results are appended to the adapter.
 * Subclasses override only replyType() and the title, so the same flow serves another list.
 */
package com.sydelin.platform.support.cs.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sydelin.platform.base.BaseFragment;
import com.sydelin.platform.bean.ListBean;
import com.sydelin.platform.http.request.CsReplyListRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.cs.adapter.ReplyNewAdapter;
import com.sydelin.platform.support.cs.bean.CsReplyItemBean;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.tools.EfunResourceUtil;

/** The player's questions with replies not read yet, from the server (request 66); a row opens its detail. */
public class CsReplyNewFragment extends BaseFragment {

    /**
     * Created in create() before the request is sent, so it exists by the time the answer reaches
     * onSuccess.
     */
    private ReplyNewAdapter adapter;

    /** Which questions the server lists. */
    protected String replyType() {
        return "new";
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_reply");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "cs_reply_new_title");
    }

    @Override
    protected void create(View rootView, Bundle savedInstanceState) {
        adapter = new ReplyNewAdapter(getActivity());
        ((ListView) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "paging_listview"))).setAdapter(adapter);
        // Assumes a logged-in user: a null getUser() throws here.
        CsReplyListRequest request = new CsReplyListRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken(), replyType());
        request.setReqType(66);
        requestData(request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestType, BaseResponse<?> response) {
        super.onSuccess(requestType, response);
        // The cast assumes every answer this page gets is a ListBean of replies; requestType is
        // not checked because this page sends only type 66.
        ListBean<CsReplyItemBean> answer = (ListBean<CsReplyItemBean>) response.getData();
        if ("1000".equals(answer.getCode())) {
            // Appends rather than replaces, so each answer adds its rows after those already
            // shown.
            adapter.appendDatas(answer.getResults());
        }
    }
}
