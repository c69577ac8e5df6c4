/*
 * Gives BaseFragment the online-service title string and the efun_pd_cs_online layout, both looked
 * up by resource name at runtime. create adds no behavior, so the screen shows only what that
 * layout holds.
 */
package com.sydelin.platform.support.cs.fragment;

import android.os.Bundle;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.base.BaseFragment;

public class CsOnlineFragment extends BaseFragment {

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_online");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "cs_title_online_cs");
    }

    @Override
    protected void create(View view, Bundle savedInstanceState) {

    }
}
