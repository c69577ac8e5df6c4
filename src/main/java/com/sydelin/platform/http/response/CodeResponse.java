package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.CodeBean;

/** An answer that carries only its status. */
public class CodeResponse extends BaseResponse<CodeBean> {
}
