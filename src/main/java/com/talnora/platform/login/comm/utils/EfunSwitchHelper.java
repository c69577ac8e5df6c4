/*
 * Sends one signed switch request per call through the shared command executor and saves a
 * non-empty raw answer under one key in Efun.db. The answer is then turned into a SwitchParameters
 * for the caller's callback. Saving happens inside execute(), before the callback parses, and
 * cleanUnifySwitch overwrites the same key with "". An empty or non-JSON answer gives a
 * SwitchParameters whose three beans are all null.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.SwitchLoginBean;
import com.talnora.platform.login.comm.bean.SwitchManagementBean;
import com.talnora.platform.login.comm.bean.SwitchNoticeBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.execute.EfunLoginCommand;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the remote switches (notice, login, management) from the login server's switch service.
 */
public class EfunSwitchHelper {

    /** The last switch answer, kept in Efun.db. */
    private static final String KEY_UNIFY_SWITCH = "EFUN_UNIFY_SWITCH";

    /** Forgets the switch answer of an earlier request. */
    public static void cleanUnifySwitch(Context context) {
        // Overwrites the key with "" instead of deleting it, so the saved value no longer holds
        // switch JSON.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", KEY_UNIFY_SWITCH, "");
    }

    /**
     * Requests the comma-separated switch types off the UI thread and calls back once on the UI
     * thread; a type the server did not answer gives a null bean.
     */
    public static void switchInitByTypeNames(final Context context, final String typeNames, final OnEfunSwitchCallBack callBack) {
        // An anonymous subclass reuses the base signing and posting with typeNames as the
        // signValue; for example, "notice,login" signs md5(appKey + timestamp + "notice,login" +
        // gameCode).
        EfunLoginCommand command = new EfunLoginCommand(context, "login_switch.shtml", typeNames) {
            private static final long serialVersionUID = 1L;

            {
                // The instance initializer runs after the base constructor, so typeNames joins the
                // common parameters that are already signed.
                put("typeNames", typeNames);
            }

            @Override
            public void execute() throws Exception {
                // super.execute() sets the response first. Only a non-empty answer is stored, so
                // an empty reply leaves the earlier saved answer in place.
                super.execute();
                if (!TextUtils.isEmpty(getResponse())) {
                    EfunDatabase.saveSimpleInfo(context, "Efun.db", KEY_UNIFY_SWITCH, getResponse());
                }
            }
        };
        // These dynamic URLs are used only when non-empty; otherwise the base execute() uses the
        // configured login URLs.
        command.setPreferredUrl(EfunDynamicHelper.getEfunLoginPreferredUrl(context));
        command.setSparedUrl(EfunDynamicHelper.getEfunLoginSpareUrl(context));
        // Without a callback the request still runs and still saves the answer; only the parsing
        // is skipped.
        if (callBack != null) {
            command.setCallback(new EfunCommandCallBack() {
                @Override
                public void cmdCallBack(EfunCommand cmd) {
                    // Parsing happens in the callback, and parse always returns an object, so the
                    // listener never receives a null SwitchParameters.
                    callBack.switchCallBack(parse(cmd.getResponse()));
                }
            });
        }
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    /** The answer is one JSON object per type: {"notice":{...},"login":{...},"management":{...}}. */
    private static SwitchParameters parse(String response) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                EfunLogUtil.logE("efun switch answer is not JSON: " + response);
            }
        }
        // A null, empty or unparsable answer has the same shape as a valid answer that lacks every
        // type.
        if (json == null) {
            return new SwitchParameters(null, null, null);
        }
        // optJSONObject returns null when the key is missing or its value is not an object; for
        // example, {"login":"off"} gives a null login bean.
        JSONObject notice = json.optJSONObject("notice");
        JSONObject login = json.optJSONObject("login");
        JSONObject management = json.optJSONObject("management");
        return new SwitchParameters(notice == null ? null : new SwitchNoticeBean(notice),
                login == null ? null : new SwitchLoginBean(login),
                management == null ? null : new SwitchManagementBean(management));
    }
}
