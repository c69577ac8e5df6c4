/*
 * Answer to gift requests 41 and 44, read as a ListBean of GiftBean.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.ListBean;
import com.sydelin.platform.support.person.bean.GiftBean;

public class GiftListResponse extends BaseResponse<ListBean<GiftBean>> {
}
