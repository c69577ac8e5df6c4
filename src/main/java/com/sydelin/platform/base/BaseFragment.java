package com.sydelin.platform.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.request.BaseRequestBean;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.utils.ToastUtils;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * A page of a platform screen: shows the layout LayoutId(), puts initTitle() in the screen's title
 * bar, then create() sets it up. requestData sends a platform request; its answer comes to
 * onSuccess, a failure shows the network-error toast.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int LayoutId();

    protected abstract String initTitle();

    protected abstract void create(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(LayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Outside an EBaseActivity there is no title bar and the title is not shown.
        if (getActivity() instanceof EBaseActivity) {
            ((EBaseActivity) getActivity()).plat_titleLayout.setText(initTitle());
        }
        // create runs last, after the title is set, with the inflated view.
        create(view, savedInstanceState);
    }

    protected void requestData(final BaseRequestBean request) {
        // A new proxy per call, so several requests may be in flight at once.
        RequestProxy proxy = new RequestProxy(getActivity());
        proxy.setRequestBean(request);
        proxy.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend commend) {
                // The answer arrives later on the UI thread; if the fragment has left its activity
                // by then, the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A missing response counts as a network failure. onSuccess gets the request's own
                // type, so one fragment can tell several requests apart.
                if (commend.getResponse() != null) {
                    onSuccess(request.getReqType(), commend.getResponse().getBaseResponseBean());
                } else {
                    ToastUtils.toast(getActivity(), EfunResourceUtil.findStringByName(getActivity(), "efun_pd_network_error"));
                }
            }
        });
    }

    /** Shows text in the TextView of that id name under root. */
    protected void text(View root, String id, String text) {
        ((TextView) root.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), id))).setText(text);
    }

    /** The answer of a request of this type sent by requestData. */
    public void onSuccess(int requestType, BaseResponse<?> response) {
    }
}
