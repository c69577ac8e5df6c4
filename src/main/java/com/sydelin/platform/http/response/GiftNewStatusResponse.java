package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.CodeBean;

/**
 * Answer to type 43; result is a long because it holds epoch milliseconds.
 */
public class GiftNewStatusResponse extends BaseResponse<GiftNewStatusResponse.Status> {

    /** result: when the newest gift came out (ms since 1970). */
    public static class Status extends CodeBean {
        private long result;

        public long getResult() {
            return result;
        }
    }
}
