/*
 * Shows the saved user's uid and platform points. The points field first shows the value cached in
 * GameToPlatformParamsSaveUtil. A type 21 request then goes out with the uid, sign and timestamp.
 * When the answer's code is "0000", the new total is written to the cache and then to the view.
 */
package com.sydelin.platform.support.person.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydelin.platform.base.BaseFragment;
import com.sydelin.platform.http.request.PlaformPointRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.account.bean.User;
import com.sydelin.platform.support.person.bean.PlatformPointBean;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.tools.EfunResourceUtil;

/** The player's own page: the account id and the platform points, as the server counts them (request 21). */
public class PersonFragment extends BaseFragment {

    /**
     * Kept as a field so onSuccess can update the total after the answer arrives.
     */
    private TextView points;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_person_person");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "person_title_nav_person");
    }

    @Override
    protected void create(View rootView, Bundle savedInstanceState) {
        User user = GameToPlatformParamsSaveUtil.getInstanse().getUser();
        text(rootView, "person_uid", user.getUserInfo().getUid());
        points = (TextView) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "person_platform_point"));
        // Shows the last known total at once, so the field is not empty while the request runs.
        points.setText(GameToPlatformParamsSaveUtil.getInstanse().getSumPoint());
        PlaformPointRequest request = new PlaformPointRequest(user.getUserInfo().getUid(), "false", user.getSign(), user.getTimestamp());
        request.setReqType(21);
        requestData(request);
    }

    @Override
    public void onSuccess(int requestType, BaseResponse<?> response) {
        super.onSuccess(requestType, response);
        // The cast assumes this page receives only the points answer; requestType is not checked.
        PlatformPointBean answer = (PlatformPointBean) response.getData();
        if ("0000".equals(answer.getCode())) {
            GameToPlatformParamsSaveUtil.getInstanse().setSumPoint(answer.getSumPoint());
            points.setText(answer.getSumPoint());
        }
    }
}
