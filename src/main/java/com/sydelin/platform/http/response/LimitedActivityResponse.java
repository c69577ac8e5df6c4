/*
 * Answer to request type 95, read by BaseResponse as a ListBean of LimitedItemBean.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.ListBean;
import com.sydelin.platform.support.summary.bean.LimitedItemBean;

public class LimitedActivityResponse extends BaseResponse<ListBean<LimitedItemBean>> {
}
