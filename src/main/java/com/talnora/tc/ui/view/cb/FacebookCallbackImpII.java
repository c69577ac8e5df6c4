package com.talnora.tc.ui.view.cb;

import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.ui.view.AccountManagerInGame;
import com.facebook.efun.EfunFacebookProxy;

/**
 * Facebook login of the in-game account manager's bind: the signed-in Facebook id goes on as a
 * Facebook bind result (1003, the id in "data"), as FacebookActivity answers the bind page.
 */
public class FacebookCallbackImpII implements EfunFacebookProxy.EfunFbLoginCallBack {

    private final Context context;

    public FacebookCallbackImpII(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(EfunFacebookProxy.User user) {
        EfunLogUtil.logI("efun fb bind ingame", "facebook_uid --> " + user.getUserId());
        // The id goes in the "data" extra, as the bind page expects it.
        AccountManagerInGame.onActivityResultInGame(context, 4033, 1003, new Intent().putExtra("data", user.getUserId()));
    }

    @Override
    public void onError(String message) {
        // Errors and cancel are only logged; the bind page gets no result.
        EfunLogUtil.logE("efun fb bind ingame error --> " + message);
    }

    @Override
    public void onCancel() {
        EfunLogUtil.logI("efun fb bind ingame", "facebook login cancel");
    }
}
