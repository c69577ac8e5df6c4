/*
 * Fills the gift page with the game's gifts (list request type 41) in a grid. Each row shows the
 * title, content, remaining count and a take button. The button is enabled only when the gift has
 * no serial yet and some remain; a tap sends a type 42 request for that gift. When that answer's
 * code is "1000", the activity refreshes the serial list and this list reloads, so the row redraws
 * in its taken state.
 */
package com.sydelin.platform.support.person.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sydelin.platform.bean.CodeBean;
import com.sydelin.platform.http.request.GiftSerialGetRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.person.bean.GiftBean;
import com.sydelin.platform.support.person.personFragmentActivity;
import com.sydelin.platform.support.utils.ToastUtils;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * The game's gifts (request 41) with how many serials remain; a gift not taken yet can be taken
 * (request 42): its serial then waits, marked new, on the serial tab.
 */
public class GiftCenterFragment extends GiftListFragment {

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_person_giftcenter");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "person_title_gift_list");
    }

    @Override
    protected String listId() {
        return "grid_listview";
    }

    @Override
    protected int listType() {
        return 41;
    }

    @Override
    protected String rowLayout() {
        return "efun_pd_gift_item";
    }

    @Override
    protected void bind(View row, final GiftBean gift) {
        text(row, "game_gift_title", gift.getTitle());
        text(row, "game_gift_content", gift.getContent());
        // The remaining count is passed as the format argument of the efun_pd_gift_has_remain
        // string.
        text(row, "game_gift_remain", getString(EfunResourceUtil.findStringIdByName(getActivity(), "efun_pd_gift_has_remain"), gift.getRemain()));
        // A non-empty serial means this gift was already taken; TextUtils.isEmpty treats null and
        // "" alike.
        boolean taken = !TextUtils.isEmpty(gift.getSerial());
        text(row, "game_gift_reward_btn", EfunResourceUtil.findStringByName(getActivity(), taken ? "efun_pd_gift_gift_has_get" : "efun_pd_gift_gift_get"));
        View reward = row.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "game_gift_reward_btn"));
        // Disabled when taken or when remain is 0 or less. For example, remain 0 with no serial
        // shows the "get" label on a disabled button.
        reward.setEnabled(!taken && gift.getRemain() > 0);
        // The listener is set again on every bind, so a recycled row requests the gift it now
        // shows, not an earlier one.
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftSerialGetRequest request = new GiftSerialGetRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken(), gift.getGiftId());
                request.setReqType(42);
                requestData(request);
            }
        });
    }

    @Override
    public void onSuccess(int requestType, BaseResponse<?> response) {
        // The parent handles the list answer (type 41); this override adds only the take answer.
        super.onSuccess(requestType, response);
        if (requestType == 42) {
            CodeBean answer = (CodeBean) response.getData();
            // The server's message is toasted whatever the code, so a failed take is shown to the
            // player too.
            ToastUtils.toast(getActivity(), answer.getMessage());
            if ("1000".equals(answer.getCode())) {
                // Refreshes the serial list through the activity before this list reloads.
                personFragmentActivity.refreshGiftSerial();
                load();
            }
        }
    }
}
