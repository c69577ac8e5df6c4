package com.sydelin.platform.support.cs.fragment;

import com.talnora.core.tools.EfunResourceUtil;

/** The player's earlier questions (already read replies, and those still waiting for one). */
public class CsReplyOldFragment extends CsReplyNewFragment {

    @Override
    protected String replyType() {
        // Same page, layout and request as the parent; only this list type and the title differ.
        return "old";
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "cs_reply_old_title");
    }
}
