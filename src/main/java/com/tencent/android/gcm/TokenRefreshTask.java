/*
 * A Runnable that, when run, registers again with XGPushManager, using the application context of
 * the service it was given.
 */
package com.tencent.android.gcm;

import android.util.Log;

import com.tencent.android.tpush.XGPushManager;

class TokenRefreshTask implements Runnable {
    final XGGcmInstanceIDListenerService service;

    TokenRefreshTask(XGGcmInstanceIDListenerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.i("XGOtherPush", "GCM onTokenRefresh !!! call xg reigster!!!");
        XGPushManager.registerPush(service.getApplicationContext());
    }
}
