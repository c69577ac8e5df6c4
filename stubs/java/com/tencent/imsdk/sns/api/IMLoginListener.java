/* Stand-in for the IMSDK framework's login listener: login, bind-information and logout events. */
package com.tencent.imsdk.sns.api;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.sns.base.IMLoginBindResult;
import com.tencent.imsdk.sns.base.IMLoginResult;

public interface IMLoginListener {
    void onLogin(IMLoginResult result);

    void onGetBindInfo(IMLoginBindResult result);

    void onLogout(IMResult result);
}
