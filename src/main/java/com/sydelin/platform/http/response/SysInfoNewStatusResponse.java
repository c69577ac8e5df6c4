/*
 * Answer to request type 61. Status is not a List, so BaseResponse hands the whole answer to the
 * parser. Status's three counts then sit alongside its CodeBean status.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.CodeBean;

public class SysInfoNewStatusResponse extends BaseResponse<SysInfoNewStatusResponse.Status> {

    /** The numbers of unread system messages of each kind. */
    public static class Status extends CodeBean {
        private int event;
        private int guide;
        private int notice;

        public int getEvent() {
            return event;
        }

        public int getGuide() {
            return guide;
        }

        public int getNotice() {
            return notice;
        }
    }
}
