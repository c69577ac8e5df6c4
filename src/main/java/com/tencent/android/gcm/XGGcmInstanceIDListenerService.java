/*
 * On an instance ID token refresh, passes a TokenRefreshTask for this service to GcmTaskRunner's
 * instance to run.
 */
package com.tencent.android.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

public class XGGcmInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        GcmTaskRunner.getInstance().execute(new TokenRefreshTask(this));
    }
}
