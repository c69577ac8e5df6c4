/*
 * Shows one customer-service question taken from the fragment's arguments. Its title becomes the
 * page title, and its content, reply and formatted last-modified time go into the layout's text
 * views.
 */
package com.sydelin.platform.support.cs.fragment;

import android.os.Bundle;
import android.view.View;

import com.sydelin.platform.base.BaseFragment;
import com.sydelin.platform.support.cs.bean.CsReplyItemBean;
import com.sydelin.platform.utils.TimeFormatUtil;
import com.talnora.core.tools.EfunResourceUtil;

/** One question (argument "KEY_COLLECTION") with its reply and time. */
public class CsReplyDetailFragment extends BaseFragment {

    /**
     * Reads the bean again from the arguments on each call. A CsReplyItemBean must already be
     * stored under "KEY_COLLECTION" before initTitle or create runs; if the fragment has no
     * arguments, getArguments() returns null and this throws.
     */
    private CsReplyItemBean item() {
        return (CsReplyItemBean) getArguments().getSerializable("KEY_COLLECTION");
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_reply_detail");
    }

    @Override
    protected String initTitle() {
        return item().getQuestionsTitle();
    }

    @Override
    protected void create(View rootView, Bundle savedInstanceState) {
        CsReplyItemBean item = item();
        text(rootView, "cs_reply_detail_content", item.getQuestionsContent());
        text(rootView, "cs_reply_detail_answer", item.getReplyContent());
        // The modified time goes through TimeFormatUtil.StringFormatDate2 rather than being shown
        // raw.
        text(rootView, "cs_reply_time", TimeFormatUtil.StringFormatDate2(item.getModifiedTime()));
    }
}
