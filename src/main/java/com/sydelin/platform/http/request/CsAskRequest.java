/*
 * Builds a customer-service question (request type 65). The four form fields come from the caller.
 * Token, uid, game, server and role are copied from the shared GameToPlatformParamsSaveUtil
 * instance when the bean is built.
 */
package com.sydelin.platform.http.request;

import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** A question to customer service from the current role (request type 65). */
public class CsAskRequest extends BaseRequestBean {
    private String token;
    private String uid;
    private String gameCode;
    private String serverCode;
    private String roleId;
    private String questionsType;
    private String questionsContent;
    private String email;
    private String phone;

    public CsAskRequest(String questionsType, String questionsContent, String email, String phone) {
        // The ids are read once, here, so a bean built before the role changes still carries the
        // old role.
        GameToPlatformParamsSaveUtil saved = GameToPlatformParamsSaveUtil.getInstanse();
        this.token = saved.getUser().getToken();
        this.uid = saved.getUser().getUserInfo().getUid();
        this.gameCode = saved.getGameCode();
        this.serverCode = saved.getServerCode();
        this.roleId = saved.getRoleId();
        this.questionsType = questionsType;
        this.questionsContent = questionsContent;
        this.email = email;
        this.phone = phone;
    }
}
