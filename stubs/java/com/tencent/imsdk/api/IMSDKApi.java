/* Stand-in for the IMSDK framework's entry API: its lifecycle start and the login module's result. */
package com.tencent.imsdk.api;

import android.app.Activity;

import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginResult;

public class IMSDKApi {

    /** Sets the framework's modules up with the game activity. */
    public static void onCreate(Activity activity) {
        IMLogin.initialize(activity);
    }

    public static class Login {
        /** The current login result; null before a login. */
        public static IMLoginResult getLoginResult() {
            return IMLogin.getLoginResult();
        }
    }
}
