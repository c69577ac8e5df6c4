/*
 * Inflates the stack layout and, only on the first creation of its view, commits one child page
 * under the tag "page" into the view named "container". The page is a WebCommonFragment, given the
 * chosen summary URL or, by default, none.
 */
package com.sydelin.platform.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A screen's first page, chosen by the arguments' "KEY_COLLECTION" map, key "KEY_TO_FRAGMENT":
 * "summary" is the selected (else the first) summary page of the configuration. The page is a child
 * fragment in the layout efun_pd_fragment_stack.
 */
public class StackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_fragment_stack"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores the "page" fragment itself, so building
        // another would put a second page on top.
        if (getChildFragmentManager().findFragmentByTag("page") != null) {
            return;
        }
        HashMap<?, ?> map = getArguments() == null ? null : (HashMap<?, ?>) getArguments().getSerializable("KEY_COLLECTION");
        Fragment page = new WebCommonFragment();
        // Missing arguments, a missing map, any other key value, and a null or empty summary list
        // all keep the default page.
        if (map != null && "summary".equals(map.get("KEY_TO_FRAGMENT"))) {
            ArrayList<ConfigInfoBean> summaries = ProcessDatasUtils.getSummaryFunctions();
            if (summaries != null && !summaries.isEmpty()) {
                ConfigInfoBean shown = summaries.get(0);
                // The loop does not stop at a match, so the last selected entry wins: for isSelect
                // values 0, 1, 1 the third is shown, and with none selected the first stays.
                for (ConfigInfoBean bean : summaries) {
                    if (bean.getIsSelect() == 1) {
                        shown = bean;
                    }
                }
                page = new WebCommonFragment(104, shown.getUrl());
            }
        }
        getChildFragmentManager().beginTransaction()
                .replace(EfunResourceUtil.findViewIdByName(getActivity(), "container"), page, "page").commit();
    }
}
