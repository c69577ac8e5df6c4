/*
 * Lists the gifts the player has taken, with their serials, using the shared gift-list flow with
 * request type 44. Each row shows the title, serial and content.
 */
package com.sydelin.platform.support.person.fragment;

import android.view.View;

import com.sydelin.platform.support.person.bean.GiftBean;
import com.talnora.core.tools.EfunResourceUtil;

/** The player's serials: each gift taken with its serial (request 44). */
public class GiftSerialFragment extends GiftListFragment {

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_person_giftserial");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "person_title_gift_serial_list");
    }

    @Override
    protected String listId() {
        return "paging_listview";
    }

    @Override
    protected int listType() {
        return 44;
    }

    @Override
    protected String rowLayout() {
        return "efun_pd_giftserial_item";
    }

    /**
     * Sets only text, so each bind fully overwrites whatever a recycled row showed.
     */
    @Override
    protected void bind(View row, GiftBean gift) {
        text(row, "gift_serial_type", gift.getTitle());
        text(row, "gift_serial_code", gift.getSerial());
        text(row, "gift_serial_content", gift.getContent());
    }
}
