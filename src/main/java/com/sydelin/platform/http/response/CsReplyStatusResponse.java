package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.CodeBean;

/**
 * Answer to type 62; count is read beside the status fields.
 */
public class CsReplyStatusResponse extends BaseResponse<CsReplyStatusResponse.Status> {

    /** The number of replies the player has not read. */
    public static class Status extends CodeBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
