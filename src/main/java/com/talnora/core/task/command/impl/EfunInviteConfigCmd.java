package com.talnora.core.task.command.impl;

import com.talnora.core.beans.InviteConfigBean;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.network.EfunTcUiRequest;
import com.talnora.thirdparty.invite.EfunSynfriendsInGame;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Fetches the game's invite settings of one kind ("Fb") from the dynamic-URL service: a POST of
 * gameCode and type to "<dynamic url>/dynamic_inviteConfig.shtml", answered with
 * {"code":"1000","fbInviteContent":...}. getResult() is null until a "1000" answer came.
 */
public class EfunInviteConfigCmd extends EfunCommand {

    private static final long serialVersionUID = 1L;
    private static final String PATH = "dynamic_inviteConfig.shtml";

    private final HashMap<String, String> params = new HashMap<String, String>();
    private final String preferredUrl;
    private final String spareUrl;
    /**
     * Starts as "", so getResponse() before execute() is not null.
     */
    private String response = "";
    private InviteConfigBean result;

    public EfunInviteConfigCmd(String gameCode, String preUrl, String spaUrl, String type) {
        params.put("gameCode", gameCode);
        params.put("type", type);
        // Both URLs are built with PATH once, here, and reused by every execute().
        preferredUrl = EfunSynfriendsInGame.checkUrl(preUrl, PATH);
        spareUrl = EfunSynfriendsInGame.checkUrl(spaUrl, PATH);
    }

    @Override
    public void execute() throws Exception {
        // The spare URL is asked only when the preferred one gave no answer.
        response = EfunTcUiRequest.doEfunTcUiRequest(params, preferredUrl, spareUrl);
        try {
            JSONObject json = new JSONObject(response);
            // Any other code leaves result null. An unreadable answer is only logged, so execute()
            // does not throw for it.
            if ("1000".equals(json.optString("code"))) {
                // A missing fbInviteContent still gives a bean, holding "".
                result = new InviteConfigBean(json.optString("fbInviteContent", ""));
            }
        } catch (JSONException e) {
            EfunLogUtil.logE("invite config unreadable: " + response);
        }
    }

    @Override
    public String getResponse() {
        return response;
    }

    public InviteConfigBean getResult() {
        return result;
    }
}
