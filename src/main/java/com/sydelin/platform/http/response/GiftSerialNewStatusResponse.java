package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.CodeBean;

/**
 * Answer to type 63, both for op "q" and for op "u".
 */
public class GiftSerialNewStatusResponse extends BaseResponse<GiftSerialNewStatusResponse.Status> {

    /** result: the number of the player's serials not seen yet. */
    public static class Status extends CodeBean {
        private int result;

        public int getResult() {
            return result;
        }
    }
}
