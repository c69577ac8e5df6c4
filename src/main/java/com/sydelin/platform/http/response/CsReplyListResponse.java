/*
 * Answer to request type 66, read by BaseResponse as a ListBean of CsReplyItemBean.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.ListBean;
import com.sydelin.platform.support.cs.bean.CsReplyItemBean;

public class CsReplyListResponse extends BaseResponse<ListBean<CsReplyItemBean>> {
}
