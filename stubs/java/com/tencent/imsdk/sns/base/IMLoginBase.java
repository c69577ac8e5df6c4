/*
 * Stand-in for the IMSDK framework's channel login plug-in base. login() runs the channel's
 * login2Channel; on the channel's success it asks the plug-in for the extra request parameters,
 * hands them to the IMSDK server's check (a sign-in service: here it logs them and accepts),
 * builds the result with getChannelLoginResult, puts in the open id and the token (valid 30 days)
 * that the check issues for the channel's user and reports it. The open id is the same on every
 * login of that user; the token also depends on its expiry.
 */
package com.tencent.imsdk.sns.base;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class IMLoginBase {

    public enum LoginAction {
        LOGIN, BIND
    }

    public abstract String getChannel();

    public abstract int getChannelId();

    public boolean initialize(Context context) {
        return true;
    }

    protected abstract IMLoginResult getChannelLoginResult(String channelToken, List<String> channelPermissions, long channelTokenExpire);

    protected abstract HashMap<String, String> getExtraRequestParams(LoginAction loginAction);

    protected abstract void login2Channel(LoginAction loginAction, List<String> permissions, IMCallback innerCallback);

    public void logout() {
    }

    /** Logs in with the channel; the callback gets the login result or the channel's error. */
    public void login(final LoginAction action, List<String> permissions, final IMCallback<IMLoginResult> callback) {
        login2Channel(action, permissions, new IMCallback<IMResult>() {
            @Override
            public void onSuccess(IMResult channelResult) {
                IMLogger.d("IMSDK server check " + getChannel() + ": " + getExtraRequestParams(action));
                IMLoginResult result = getChannelLoginResult(null, null, 0);
                String user = getChannel() + "/" + result.channelUserId;
                result.openId = UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString();
                result.channelTokenExpire = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
                result.channelToken = UUID.nameUUIDFromBytes((user + "/" + result.channelTokenExpire).getBytes(StandardCharsets.UTF_8)).toString();
                result.retCode = IMErrorDef.SUCCESS;
                result.retMsg = IMErrorDef.getErrorString(IMErrorDef.SUCCESS);
                result.imsdkRetCode = IMErrorDef.SUCCESS;
                result.imsdkRetMsg = result.retMsg;
                callback.onSuccess(result);
            }

            @Override
            public void onError(IMException exception) {
                callback.onError(exception);
            }
        });
    }
}
