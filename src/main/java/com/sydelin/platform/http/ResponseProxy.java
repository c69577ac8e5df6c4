package com.sydelin.platform.http;

import com.sydelin.platform.http.response.BaseResponse;

/** A request's answer, read as the response class of its type. */
public class ResponseProxy {

    /**
     * Raw BaseResponse: the class it holds depends on the request type.
     */
    private final BaseResponse baseResponseBean;

    public ResponseProxy(BaseResponse baseResponseBean) {
        this.baseResponseBean = baseResponseBean;
    }

    public BaseResponse getBaseResponseBean() {
        return baseResponseBean;
    }
}
