package com.talnora.platform.login.comm.execute;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.network.EfunTcUiRequest;
import com.talnora.thirdparty.invite.EfunSynfriendsInGame;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the login server commands: posts the parameters to "<url>/<endpoint>" on the preferred
 * login URL, then on the spare one when the first answer is empty.
 */
public abstract class EfunLoginCommand extends EfunCommand {

    private static final long serialVersionUID = 1L;

    private final String endpoint;
    private final HashMap<String, String> params = new HashMap<String, String>();
    private final String configPreferredUrl;
    private final String configSpareUrl;
    /**
     * Optional overrides of the configured URLs; they take effect only if set before execute()
     * runs.
     */
    private String preferredUrl;
    private String sparedUrl;
    /**
     * Null until execute() has run.
     */
    private String response;

    /**
     * Adds the common parameters; the signature is md5(appKey + timestamp + signValue + gameCode).
     */
    protected EfunLoginCommand(Context context, String endpoint, String signValue) {
        this.endpoint = endpoint;
        String gameCode = EfunResConfiguration.getGameCode(context);
        // One timestamp, read when the command is built, is both sent and signed.
        String timestamp = String.valueOf(System.currentTimeMillis());
        put("gameCode", gameCode);
        put("timestamp", timestamp);
        put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + timestamp + signValue + gameCode, false));
        put("language", EfunResConfiguration.getLanguage(context));
        // A subclass that puts "platForm" replaces this value, since the last put of a key wins.
        put("platForm", "android");
        configPreferredUrl = EfunResConfiguration.getLoginPreferredUrl(context);
        configSpareUrl = EfunResConfiguration.getLoginSpareUrl(context);
    }

    /** Sets a request parameter; null is sent as "". */
    protected void put(String key, String value) {
        // A later put of the same key replaces the earlier one, so subclass values override the
        // common ones set here.
        params.put(key, value == null ? "" : value);
    }

    /** Passwords travel as their md5 hex, never in clear text. */
    protected static String password(String password) {
        // Null or empty passwords go as "" rather than as the hash of an empty string.
        return TextUtils.isEmpty(password) ? "" : EfunStringUtil.toMd5(password, false);
    }

    /** The parameters that execute() will post; callers may add to them. */
    protected Map<String, String> params() {
        return params;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    @Override
    public void execute() throws Exception {
        // Empty given URLs fall back to the configured login URLs.
        response = EfunTcUiRequest.doEfunTcUiRequest(params,
                EfunSynfriendsInGame.checkUrl(TextUtils.isEmpty(preferredUrl) ? configPreferredUrl : preferredUrl, endpoint),
                EfunSynfriendsInGame.checkUrl(TextUtils.isEmpty(sparedUrl) ? configSpareUrl : sparedUrl, endpoint));
        EfunLogUtil.logI("efun login cmd", endpoint + " response: " + response);
    }

    @Override
    public String getResponse() {
        return response;
    }
}
