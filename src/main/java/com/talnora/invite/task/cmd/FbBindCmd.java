/*
 * Builds a signed Facebook-bind request for one game account in the constructor and sends it when
 * the command executor calls execute(), which parses the reply into FbBindResponse. The
 * parameters, both URLs and the signature are all fixed at construction. The timestamp sent is
 * therefore the moment the command was built, not when it ran. A caller runs it through the
 * executor, and its callback can then read mFbBindResponse or the raw getResponse() text.
 */
package com.talnora.invite.task.cmd;

import android.app.Activity;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.entity.FullFriends;
import com.talnora.invite.task.response.FbBindResponse;
import com.talnora.tc.network.EfunTcUiRequest;
import com.talnora.thirdparty.invite.EfunSynfriendsInGame;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Binds the game account to a Facebook user on the invite service: a POST of gameCode, userid,
 * fbid, timestamp and signature md5(appKey + timestamp + userid + fbid) to
 * "<fb url>/invite_bindFb.shtml". mFbBindResponse holds the answer, null when none came.
 */
public class FbBindCmd extends EfunCommand {

    private static final long serialVersionUID = 1L;
    private static final String PATH = "invite_bindFb.shtml";

    /**
     * This is null both before execute() runs and when the reply is not a JSON object, so check it
     * for null before reading its code.
     */
    public FbBindResponse mFbBindResponse;

    private final HashMap<String, String> params = new HashMap<String, String>();
    private final String preferredUrl;
    private final String spareUrl;
    /**
     * It starts as "" so that getResponse() has a value before execute() replaces it with what the
     * request helper returns.
     */
    private String response = "";

    public FbBindCmd(Activity activity, FullFriends account, EfunCommandCallBack callBack, String fbUid) {
        // One timestamp reading feeds both the timestamp parameter and the signature, so the
        // server can recompute the same md5 from the posted values.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("gameCode", account.getGameCode());
        params.put("userid", account.getEfunUid());
        params.put("fbid", fbUid);
        params.put("timestamp", timestamp);
        // The parts are joined with no separators in this order: appKey "k", timestamp "123",
        // userid "42" and fbid "9" hash the string "k123429".
        params.put("signature", EfunStringUtil.toMd5(account.getAppKey() + timestamp + account.getEfunUid() + fbUid, false));
        preferredUrl = EfunSynfriendsInGame.checkUrl(EfunResConfiguration.getFBPreferredUrl(activity), PATH);
        spareUrl = EfunSynfriendsInGame.checkUrl(EfunResConfiguration.getFBSpareUrl(activity), PATH);
        setCallback(callBack);
    }

    @Override
    public void execute() throws Exception {
        // The preferred and spare URLs both already end in PATH, because the constructor added it.
        response = EfunTcUiRequest.doEfunTcUiRequest(params, preferredUrl, spareUrl);
        EfunLogUtil.logI("efun fb bind", "response: " + response);
        try {
            // new JSONObject throws JSONException on empty or non-object text, such as an HTML
            // error page. That case is turned into a null response instead of failing the command.
            // Exceptions from the request call itself are not caught here.
            mFbBindResponse = new FbBindResponse(new JSONObject(response));
        } catch (JSONException e) {
            mFbBindResponse = null;
        }
    }

    @Override
    public String getResponse() {
        return response;
    }
}
