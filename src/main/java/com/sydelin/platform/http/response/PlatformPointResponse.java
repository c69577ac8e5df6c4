/*
 * Answer to type 21, parsed from the whole answer as one PlatformPointBean.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.support.person.bean.PlatformPointBean;

public class PlatformPointResponse extends BaseResponse<PlatformPointBean> {
}
